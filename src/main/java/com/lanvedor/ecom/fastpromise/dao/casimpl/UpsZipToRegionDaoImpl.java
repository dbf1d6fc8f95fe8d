package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UPSZipToRegionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is responsible for all the operations related to "upsziptoregionus" table.
 */
@Component
public class UpsZipToRegionDaoImpl {

	/**
	 * Every method in this class goes through this template, so it decides which cluster and
	 * keyspace "upsziptoregionus" is read from.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private static final Logger LOG = Logger.getLogger(UpsZipToRegionDaoImpl.class);

	/**
	 * This method will fetch UPSZipToRegion records from table for a particular zip code.
	 * 
	 * @param zipCode
	 * @return UPSZipToRegionBean
	 */
	@Transactional
	public UPSZipToRegionBean fetchUPSZipToRegionByZipCode(String zipCode) {

		LOG.debug("Inside method fetchUPSZipToRegionByZipCode");
		// This stays null when no row matches, so callers must check for null. A failed query is
		// logged and rethrown.
		UPSZipToRegionBean upsZipToRegionBean = null;
		try {
			Select select = QueryBuilder.select().all().from("upsziptoregionus");
			select.where(QueryBuilder.eq("postcode", zipCode));
			upsZipToRegionBean = cassandraOperations.selectOne(select, UPSZipToRegionBean.class);
		} catch (Exception e) {

			LOG.error("Error while fetch data from DB" + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method fetchUPSZipToRegionByZipCode");
		return upsZipToRegionBean;
	}

	/**
	 * This method will fetch UPSZipToRegion records from table for a particular slic.
	 * 
	 * @param slic
	 * @return List<UPSZipToRegionBean>
	 */
	@Transactional
	public List<UPSZipToRegionBean> fetchUPSZipToRegionBySlic(String slic) {

		LOG.debug("Inside method fetchUPSZipToRegionBySlic");
		// A failed query is logged and rethrown.
		List<UPSZipToRegionBean> upsZipToRegionBean = null;
		try {
			Select select = QueryBuilder.select().all().from("upsziptoregionus");
			select.where(QueryBuilder.eq("slic", slic));
			upsZipToRegionBean = cassandraOperations.select(select, UPSZipToRegionBean.class);
		} catch (Exception e) {

			LOG.error("Error while fetch data from DB" + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method fetchUPSZipToRegionBySlic");
		return upsZipToRegionBean;
	}

	/**
	 * This method will fetch UPSZipToRegion records from table for a particular zip code,
	 * or all records when the zip code is null.
	 * 
	 * @param zipCode
	 * @return List<UPSZipToRegionBean>
	 */
	@Transactional
	public List<UPSZipToRegionBean> fetchListUPSZipToRegionByZipCode(String zipCode) {

		LOG.debug("Inside method fetchUPSZipToRegionByZipCode");
		// A failure, even partway through a full scan, is logged and rethrown, so no partial list
		// is returned.
		List<UPSZipToRegionBean> upsZipToRegionBeanList = new ArrayList<UPSZipToRegionBean>();
		try {
			// A null zip code means no filter, and the whole table is read.
			if (zipCode != null) {

				Select select = QueryBuilder.select().all().from("upsziptoregionus");
				select.where(QueryBuilder.eq("postcode", zipCode));
				upsZipToRegionBeanList = cassandraOperations.select(select, UPSZipToRegionBean.class);
			} else {
				// The full scan uses a raw query and maps each row by hand through
				// rowToZipToRegionBean.
				ResultSet resultSet = cassandraOperations.query("select * from upsziptoregionus");
				UPSZipToRegionBean upsBean = null;
				for (Row row : resultSet) {
					upsBean = rowToZipToRegionBean(row);
					upsZipToRegionBeanList.add(upsBean);
				}

			}

		} catch (Exception e) {

			LOG.error("Error while fetch data from DB" + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method fetchUPSZipToRegionByZipCode");
		return upsZipToRegionBeanList;
	}

	/**
	 * This method will fetch UPSZipToRegion records from table.
	 * 
	 * @return List<UPSZipToRegionBean>
	 */

	@Transactional
	public List<UPSZipToRegionBean> fetchUPSZipToRegion() {

		LOG.debug("Inside method fetchUPSZipToRegion");
		// A failure, even during iteration, is logged and rethrown, so no partial list is returned.
		List<UPSZipToRegionBean> upsZipToRegionBean = new ArrayList<UPSZipToRegionBean>();
		try {
			ResultSet resultSet = cassandraOperations.query("select * from upsziptoregionus");
			UPSZipToRegionBean upsBean = null;
			for (Row row : resultSet) {
				upsBean = rowToZipToRegionBean(row);
				upsZipToRegionBean.add(upsBean);
			}
		} catch (Exception e) {

			LOG.error("Error while fetch data from DB" + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method fetchUPSZipToRegionByZipCode");
		return upsZipToRegionBean;
	}

	/**
	 * This method will fetch UPSZipToRegion records from table and maps it in a key-value pair.
	 * 
	 * @return Map<String, UPSZipToRegionBean>
	 */
	@Transactional
	public Map<String, UPSZipToRegionBean> fetchUPSZipToRegionMap() {

		LOG.debug("Inside method fetchUPSZipToRegionMap");
		Map<String, UPSZipToRegionBean> map = new HashMap<String, UPSZipToRegionBean>();
		try {
			ResultSet resultSet = cassandraOperations.query("select * from upsziptoregionus");
			UPSZipToRegionBean upsBean = null;
			for (Row row : resultSet) {

				upsBean = rowToZipToRegionBean(row);
				// Duplicate postcodes overwrite earlier entries.
				map.put(upsBean.getPostcode(), upsBean);
			}

		} catch (Exception e) {

			LOG.error("Error while fetch data from DB" + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method fetchUPSZipToRegionMap");
		return map;
	}

	/**
	 * This method will save records in the bulk in the upsziptoregionus table.
	 * 
	 * @param upsZipToRegionBean
	 */
	@Transactional
	public void saveToUPSZipToRegion(List<UPSZipToRegionBean> upsZipToRegionBean) {
		LOG.debug("Inside method saveToUPSTNT");

		try {

			// The whole list goes in one call. A failure is logged and rethrown.
			cassandraOperations.insert(upsZipToRegionBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToUPSTNT");
	}

	/**
	 * This method will save an instance of UPSZipToRegionBean.
	 * 
	 * @param upsZipToRegionBean
	 */
	@Transactional
	public void saveToUPSZipToRegionByBean(UPSZipToRegionBean upsZipToRegionBean) {

		LOG.debug("Inside method saveToUPSZipToRegionByBean");
		try {

			cassandraOperations.insert(upsZipToRegionBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToUPSZipToRegionByBean");
	}

	/**
	 * This method will remove the records of UPSZipToRegion Bean. using pos code
	 * 
	 * @param zipCode
	 */
	@Transactional
	public void removeFromUPSZipToRegion(String zipCode) {
		LOG.debug("Inside method removeFromUPSZipToRegion");
		try {
			Delete delete = QueryBuilder.delete().from("upsziptoregionus");
			delete.where(QueryBuilder.eq("postcode", zipCode));
			// Every row with this postcode is deleted; a failure is logged and rethrown.
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method removeFromUPSZipToRegion");
	}

	/**
	 * This method will remove the records of UPSZipToRegion Bean. using UPSZipToRegionBean instance.
	 * 
	 * @param upsZipToRegionBean
	 */
	@Transactional
	public void removeFromUPSZipToRegionByBean(UPSZipToRegionBean upsZipToRegionBean) {
		LOG.debug("Inside method removeFromUPSZipToRegionByBean");
		try {
			// The mapped entity's key fields select the row to delete.
			cassandraOperations.delete(upsZipToRegionBean);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method removeFromUPSZipToRegionByBean");
	}

	/**
	 * This method will remove the records of UPSZipToRegion Bean. using UPSZipToRegionBean List instance.
	 * 
	 * @param upsZipToRegionBean
	 */
	@Transactional
	public void removeFromUPSZipToRegionByBeanList(List<UPSZipToRegionBean> upsZipToRegionBean) {
		LOG.debug("Inside method removeFromUPSZipToRegionByBeanList");
		try {
			cassandraOperations.delete(upsZipToRegionBean);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method removeFromUPSZipToRegionByBeanList");
	}

	/**
	 * This method will update UPSZipToRegion records in table.
	 * 
	 * @param upsZipToRegionBean
	 */

	@Transactional
	public void updateUPSZipToRegion(List<UPSZipToRegionBean> upsZipToRegionBean) {

		LOG.debug("Inside method updateUPSZipToRegion");
		try {
			// Each bean is written through the entity mapping; errors are logged and rethrown.
			cassandraOperations.update(upsZipToRegionBean);
		} catch (Exception e) {

			LOG.error("Error while Updating data to DB" + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method updateUPSZipToRegion");
	}

	/**
	 * This method will update UPSZipToRegion records in table with Bean.
	 * 
	 * @param upsZipToRegionBean
	 */

	@Transactional
	public void updateUPSZipToRegionByBean(UPSZipToRegionBean upsZipToRegionBean) {

		LOG.debug("Inside method updateUPSZipToRegionByBean");
		try {
			cassandraOperations.update(upsZipToRegionBean);
		} catch (Exception e) {

			LOG.error("Error while Updating data to DB " + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method updateUPSZipToRegionByBean");
	}

	/**
	 * This never returns null. If one column fails to read, the later setters are skipped and a
	 * partly filled bean is returned.
	 */
	private UPSZipToRegionBean rowToZipToRegionBean(Row row) {

		UPSZipToRegionBean upsBean = new UPSZipToRegionBean();
		try {
			upsBean.setPostcode(row.getString("postcode"));
			upsBean.setBuilding(row.getString("building"));
			upsBean.setDistrict(row.getString("district"));
			upsBean.setRegion(row.getString("region"));
			upsBean.setSlic(row.getString("slic"));
		} catch (Exception e) {
			LOG.error("Error in rowToZipToRegionBean " + e.getMessage());
			LOG.error("Error in rowToZipToRegionBean " + row);
			// A null row makes the first getString throw; this guard stops a second exception
			// inside the catch.
			if (row != null) {
				LOG.error("Error in rowToZipToRegionBean for postcode " + row.getString("postcode"));
			}

		}
		return upsBean;
	}
}
