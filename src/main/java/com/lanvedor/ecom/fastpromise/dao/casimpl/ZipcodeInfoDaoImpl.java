/*
 * Reads and writes rows of the zipcodeinfo Cassandra table through a Spring CassandraOperations
 * template. Reads either filter by zipcode with an IN clause or scan the whole table and map each
 * row field by field in rowToZipcodeBean. Writes, updates and deletes pass beans or a built DELETE
 * statement straight to the template. Each public method logs entry at debug level, logs the
 * message of a failing template call and rethrows it, and logs exit only when that call succeeds.
 * The injected template and the logger are the only state shared between calls.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipcodeInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO for the zipcodeinfo table. A failed query, read or write, is logged and rethrown.
 */
@Component
public class ZipcodeInfoDaoImpl {
	/**
	 * Used as the prefix of the debug entry and exit messages in every public method.
	 */
	private static final String CLASS_NAME = ZipcodeInfoDaoImpl.class
			.getName();
	/**
	 * The qualifier selects which CassandraOperations bean is injected when the context holds more
	 * than one.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	private static final Logger log = Logger
			.getLogger(ZipcodeInfoDaoImpl.class);
	
	/**
	 * Fetches the given zipcodes; an empty or null list fetches every row.
	 */
	@Transactional
	public List<ZipcodeInfoBean> fetchById(List<String> zip) {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		List<ZipcodeInfoBean> zipCodeInfoBean = new ArrayList<ZipcodeInfoBean>();
		// Null and empty lists both take the full-scan branch: [] returns every mapped row, while
		// ["12345"] runs an IN query for that single zipcode.
		if (zip != null && zip.size() > 0) {
			// The list is copied into a String array because QueryBuilder.in takes its values as
			// varargs; a three-element list yields an IN clause with three values.
			String zipcodes[] = new String[zip.size()];
			zipcodes=zip.toArray(zipcodes);
			try {
				Select select = QueryBuilder
						.select()
						.from("zipcodeinfo");
				select.where(QueryBuilder.in(
						"zipcode", zipcodes));
				// In this branch the template maps rows to ZipcodeInfoBean itself, so
				// rowToZipcodeBean is not used.
				zipCodeInfoBean = cassandraOperations
						.select(select, ZipcodeInfoBean.class);
			} catch (Exception e) {
				log.error("Error while fetching data from zipcodeinfo "
						+ e.getMessage());
				// This compiles without a throws clause because the try block throws only
				// unchecked exceptions, so the rethrow keeps that type.
				throw e;
			}
		} else {
			try {
				// This is the same scan as fetchAllZipCodes, with its own log text.
				ResultSet resultSet = cassandraOperations
						.query("select * from zipcodeinfo");
				ZipcodeInfoBean zipcodeBean = null;
				for (Row row : resultSet) {
					// A failure on one row is logged and the loop moves on, so the result can hold
					// fewer beans than the table has rows.
					try {
						zipcodeBean = rowToZipcodeBean(row);
						zipCodeInfoBean.add(zipcodeBean);
					} catch (Exception e) {
						log
								.error("Error while iterating through zipcodeBean "
										+ e.getMessage());
					}
				}
			} catch (Exception e) {
				log.error("Error while fetching data from zipcodeinfo "
						+ e.getMessage());
				throw e;
			}
		}
		// This is reached only when no exception escaped, so a failed call leaves an entry log
		// without an exit log.
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
		return zipCodeInfoBean;
	}

	/**
	 * Full-table scan. The result holds every row that could be mapped; a failed query is
	 * rethrown.
	 */
	@Transactional
	public List<ZipcodeInfoBean> fetchAllZipCodes() {
		String METHOD_NAME = "fetchAllZipCodes";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		List<ZipcodeInfoBean> zipCodeInfoBean = new ArrayList<ZipcodeInfoBean>();

		try {
			ResultSet resultSet = cassandraOperations
					.query("select * from zipcodeinfo");
			ZipcodeInfoBean zipcodeBean = null;
			for (Row row : resultSet) {
				try {
					zipcodeBean = rowToZipcodeBean(row);
					zipCodeInfoBean.add(zipcodeBean);
				} catch (Exception e) {
					log
							.error("Error while iterating through zipcodeBean from fetchAllZipCodes() "
									+ e.getMessage());
				}
			}
		} catch (Exception e) {
			log
					.error("Error while fetching data from zipcodeinfo from fetchAllZipCodes() "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
		return zipCodeInfoBean;
	}

	/**
	 * The whole list goes to the template in one insert call; an exception from it is logged and
	 * rethrown to the caller.
	 */
	@Transactional
	public void saveToZipCodeInfo(List<ZipcodeInfoBean> zipCodeInfoDetails) {
		String METHOD_NAME = "saveToZipCodeInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The list is passed to the template as one call. A failure is logged and rethrown.
			cassandraOperations.insert(zipCodeInfoDetails);
		} catch (Exception e) {
			log
					.error("Error while loading data to zipcodeinfo from saveToZipCodeInfo() "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void saveToZipCodeInfoByBean(ZipcodeInfoBean zipCodeInfoBean) {
		String METHOD_NAME = "saveToZipCodeInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The row written is the one identified by the bean's mapped primary key.
			cassandraOperations.insert(zipCodeInfoBean);
		} catch (Exception e) {
			log
					.error("Error while loading data to zipcodeinfo from saveToZipCodeInfoByBean() "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void removeFromZipCodeInfo(String zipcode) {
		String METHOD_NAME = "removeFromZipCodeInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// Builds DELETE FROM zipcodeinfo WHERE zipcode = the given value and runs it through
			// the template.
			Delete delete = QueryBuilder
					.delete()
					.from("zipcodeinfo");
			delete.where(QueryBuilder.eq(
					"zipcode", zipcode));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			log
					.error("Error while removing data from zipcodeinfo from removeFromZipCodeInfo() "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void removeFromZipCodeInfoByBean(ZipcodeInfoBean zipCodeBean) {
		String METHOD_NAME = "removeFromZipCodeInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The template removes the row that the bean's mapped key identifies.
			cassandraOperations.delete(zipCodeBean);
		} catch (Exception e) {
			log
					.error("Error while removing data from zipcodeinfo from removeFromZipCodeInfoByBean() "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void removeFromZipCodeInfoByBeanList(
			List<ZipcodeInfoBean> zipCodeBean) {
		String METHOD_NAME = "removeFromZipCodeInfoByBeanList";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The whole list is passed in one delete call.
			cassandraOperations.delete(zipCodeBean);
		} catch (Exception e) {
			log
					.error("Error while removing data from zipcodeinfo from removeFromZipCodeInfoByBeanList() "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void updateZipCodeInfo(List<ZipcodeInfoBean> zipCodeDetails) {
		String METHOD_NAME = "updateZipCodeInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// A failure is logged and rethrown.
			cassandraOperations.update(zipCodeDetails);
		} catch (Exception e) {
			log
					.error("Error while updating zipcodeinfo from updateZipCodeInfo(List<ZipcodeInfoBean> zipCodeDetails) "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void updateZipCodeInfoByBean(ZipcodeInfoBean zipCodeInfoBean) {
		String METHOD_NAME = "updateZipCodeInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The single bean's mapped columns are written for the row its key identifies.
			cassandraOperations.update(zipCodeInfoBean);
		} catch (Exception e) {
			log
					.error("Error while updating zipcodeinfo from updateZipCodeInfoByBean(ZipcodeInfoBean zipCodeInfoBean) "
							+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	/**
	 * Reads all five columns as text, latitude and longitude included. If one getString throws,
	 * the setters after it are skipped and the partly filled bean is still returned. For example,
	 * a failure on "city" leaves zipcode and state set, while city, latitude and longitude keep
	 * their initial values.
	 */
	private ZipcodeInfoBean rowToZipcodeBean(Row row) {
		ZipcodeInfoBean zipCodeBean = new ZipcodeInfoBean();
		try {
			zipCodeBean.setZipcode(row.getString("zipcode"));
			zipCodeBean.setState(row.getString("state"));
			zipCodeBean.setCity(row.getString("city"));
			zipCodeBean.setLatitude(row.getString("latitude"));
			zipCodeBean.setLongitude(row.getString("longitude"));
		} catch (Exception e) {
			log.error("Error in rowToZipcodeBean " + e.getMessage());
			log.error("Error in rowToZipcodeBean " + row);
			// For a null row, the first getString already threw a NullPointerException; this check
			// keeps the catch block from throwing again.
			if (row != null) {
				log.error("Error in rowToZipcodeBean for zipcode " + row.getString("zipcode"));
			}
		}
		return zipCodeBean;
	}
}
