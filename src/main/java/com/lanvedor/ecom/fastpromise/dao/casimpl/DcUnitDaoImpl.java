package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO for the dcunitinfo table, using the Cassandra template qualified as "cassandraNewTemplate".
 * Reads log and swallow exceptions, so callers get an empty list or null; a failed write is logged
 * and rethrown to the caller.
 */
@Component
public class DcUnitDaoImpl {

	/**
	 * Prefix for the entry and exit debug messages.
	 */
	private static final String CLASS_NAME = DcUnitDaoImpl.class.getName();
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private static final Logger log = Logger.getLogger(DcUnitDaoImpl.class);

	/**
	 *
	 * Method Name: fetchDcUnitInfoById Description: This method returns the
	 * details of DC given list of DC ids
	 * 
	 * @param dcUnitId
	 * @return List<DcUnitBean>
	 */
	@Transactional
	public List<DcUnitBean> fetchDcUnitInfoById(List<String> dcUnitId) {
		log.debug("Inside fetchDcUnitInfoById");
		List<DcUnitBean> dcUnitInfoBean = new ArrayList<DcUnitBean>();
		DcUnitBean dcUnitBean = null;
		// Null or empty input means "all rows": the whole table is read. The list overload of
		// removeFromDcUnitInfo treats the same input as a no-op.
		if (dcUnitId != null && dcUnitId.size() > 0) {
			// Passed as the varargs array to QueryBuilder.in, so each id becomes a separate IN
			// value.
			String[] dcUnitIds = new String[dcUnitId.size()];
			dcUnitIds = dcUnitId.toArray(dcUnitIds);

			try {
				Select select = QueryBuilder.select().from("dcunitinfo");
				select.where(QueryBuilder.in("dcunitid", dcUnitIds));
				// If the query throws, the empty list from above is returned, which looks the same
				// as "no match".
				dcUnitInfoBean = cassandraOperations.select(select, DcUnitBean.class);
			} catch (Exception e) {
				log.error("Error while fetching datas from dcunitbean "
						+ e.getMessage());
			}
		} else {
			// Rows are converted one by one; a row whose conversion throws here is logged and
			// skipped, and the rest are kept.
			try{
				ResultSet rs = cassandraOperations.query("select * from dcunitinfo");
				for(Row row : rs){
					try {
						dcUnitBean = rowToDcUnitBean(row);
						dcUnitInfoBean.add(dcUnitBean);
					} catch (Exception e) {
						log.error("Error while iterating dcunitbean "
								+ e.getMessage());
					}
				}
			}catch (Exception e) {
			log.error("Error while fetching datas from dcunitinfo " + e.getMessage());
			}
		}
		log.debug("Exiting fetchDcUnitInfoById");
		return dcUnitInfoBean;
	}

	/**
	 *
	 * Method Name: fetchDcUnitInfoById Description: This method returns the
	 * details of DC given DCCode
	 * 
	 * @param dcUnitId
	 * @return DcUnitBean
	 */
	@Transactional
	public DcUnitBean fetchDcUnitInfoById(String dcUnitId) {
		log.debug("Inside fetchDcUnitInfoBySingleId");
		DcUnitBean dcUnitInfoBean = null;
		try {
			Select select = QueryBuilder.select().all().from("dcunitinfo");
			select.where(QueryBuilder.eq("dcunitid", dcUnitId));
			// Stays null if the query throws.
			dcUnitInfoBean = cassandraOperations.selectOne(select, DcUnitBean.class);
		} catch (Exception e) {
			log.error("Error while fetching datas from dcunitinfo "
					+ e.getMessage());
		}
		return dcUnitInfoBean;
	}

	/**
	 *
	 * Method Name: saveToDcUnitInfo Description: This method used to insert the
	 * DC details to table
	 * 
	 * @param dcUnitDetails
	 */
	@Transactional
	public void saveToDcUnitInfo(List<DcUnitBean> dcUnitDetails) {
		final String METHOD_NAME = "saveDcUnitInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			cassandraOperations.insert(dcUnitDetails);
		} catch (Exception e) {
			log.error("Error while inserting data to DcUnitInfo "
					+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	/**
	 *
	 * Method Name: saveToDcUnitInfoByBean Description: This method used to
	 * insert the DC details to table
	 * 
	 * @param dcUnitBean
	 */
	@Transactional
	public void saveToDcUnitInfoByBean(DcUnitBean dcUnitBean) {
		final String METHOD_NAME = "saveToDcUnitInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			cassandraOperations.insert(dcUnitBean);
		} catch (Exception e) {
			log.error("Error while loading data to DcUnitInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	/**
	 *
	 * Method Name: removeFromDcUnitInfo Description: This method will delete
	 * the DC details given DCCode
	 * 
	 * @param dcUnitId
	 */
	@Transactional
	public void removeFromDcUnitInfo(String dcUnitId) {
		final String METHOD_NAME = "removeFromDcUnitInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			Delete delete = QueryBuilder.delete().from("dcunitinfo");
			delete.where(QueryBuilder.eq("dcunitid", dcUnitId));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			log.error("Error while removing data from DcUnitInfo "
					+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	/**
	 *
	 * Method Name: removeFromDcUnitInfo Description: This method will delete
	 * the DC details given the list of DCCodes
	 * 
	 * @param dcUnitIdList
	 */
	@Transactional
	public void removeFromDcUnitInfo(List<String> dcUnitIdList) {
		final String METHOD_NAME = "removeFromDcUnitInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		// Null or empty input deletes nothing.
		if (dcUnitIdList != null && dcUnitIdList.size() > 0) {
			String[] dcUnitIds = new String[dcUnitIdList.size()];
			dcUnitIds = dcUnitIdList.toArray(dcUnitIds);

			try {
				Delete delete = QueryBuilder.delete().from("dcunitinfo");
				delete.where(QueryBuilder.in("dcunitid", dcUnitIds));
				cassandraOperations.execute(delete);
			} catch (Exception e) {
				log.error("Error while removing data from DcUnitInfo "
						+ e.getMessage());
				throw e;
			}
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	/**
	 *
	 * Method Name: updateDcUnitInfo Description: This method updates the DC
	 * details
	 * 
	 * @param dcUnitDetails
	 */
	@Transactional
	public void updateDcUnitInfo(List<DcUnitBean> dcUnitDetails) {
		final String METHOD_NAME = "updateDcUnitInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			cassandraOperations.update(dcUnitDetails);
		} catch (Exception e) {
			log.error("Error while updating data to DcUnitInfo "
					+ e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	/**
	 *
	 * Method Name: updateDcUnitInfoByBean Description: This method updates the
	 * DC details using DcUnitBean
	 * 
	 * @param dcUnitBean
	 */
	@Transactional
	public void updateDcUnitInfoByBean(DcUnitBean dcUnitBean) {
		final String METHOD_NAME = "updateDcUnitInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			cassandraOperations.update(dcUnitBean);
		} catch (Exception e) {
			log.error("Error while loading data to DcUnitInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	/**
	 *
	 * Method Name: fetchDcUnitInfoById Description: This method returns the
	 * details of DC which matches the filter criteria like storeType, status,
	 * type, MaxOrderCount
	 * 
	 * @param dcUnitId
	 * @param storeType
	 * @param status
	 * @param type
	 * @param isMaxOrderCountAboveZero
	 * @return List<DcUnitBean>
	 */
	public List<DcUnitBean> fetchDcUnitInfoById(ArrayList<String> dcUnitId,
			String storeType, String status, String type,
			boolean isMaxOrderCountAboveZero) {
		log.debug("Inside fetchDcUnitInfoById");
		List<DcUnitBean> dcUnitInfoBeanList = null;
		try {
			// A null or empty id list makes this read every row of dcunitinfo before filtering.
			dcUnitInfoBeanList = fetchDcUnitInfoById(dcUnitId);
		} catch (Exception e) {
			log.error("Error while fetching data from dcunitinfo "
					+ e.getMessage());
		}
		List<DcUnitBean> dcUnitInfoFilteredBeanList = new ArrayList<DcUnitBean>();

		// Check for storeType
		for (DcUnitBean dcBean : dcUnitInfoBeanList) {
			if (storeType != null
					&& storeType.equalsIgnoreCase(dcBean.getStoreType())) {
				dcUnitInfoFilteredBeanList.add(dcBean);
			}
		}

		// Check for status; the full list is the start only when no storeType was given
		if (storeType == null) {
			for (DcUnitBean dcBean : dcUnitInfoBeanList) {
				if (status != null
						&& status.equalsIgnoreCase(dcBean.getStatus())) {
					dcUnitInfoFilteredBeanList.add(dcBean);
				}
			}
		} else {
			List<DcUnitBean> dcUnitInfoFilteredBeanListNew = new ArrayList<DcUnitBean>();
			for (DcUnitBean dcBean : dcUnitInfoFilteredBeanList) {
				if (status != null
						&& status.equalsIgnoreCase(dcBean.getStatus())) {
					dcUnitInfoFilteredBeanListNew.add(dcBean);
				}
			}
			// A null status leaves the current result as is, instead of clearing it.
			if (status != null) {
				dcUnitInfoFilteredBeanList.clear();
				dcUnitInfoFilteredBeanList.addAll(dcUnitInfoFilteredBeanListNew);
			}
		}

		// Check for type
		if (storeType == null && status == null) {
			for (DcUnitBean dcBean : dcUnitInfoBeanList) {
				if (type != null && type.equalsIgnoreCase(dcBean.getType())) {
					dcUnitInfoFilteredBeanList.add(dcBean);
				}
			}
		} else {
			List<DcUnitBean> dcUnitInfoFilteredBeanListNew = new ArrayList<DcUnitBean>();
			for (DcUnitBean dcBean : dcUnitInfoFilteredBeanList) {
				if (type != null && type.equalsIgnoreCase(dcBean.getType())) {
					dcUnitInfoFilteredBeanListNew.add(dcBean);
				}
			}
			if (type != null) {
				dcUnitInfoFilteredBeanList.clear();
				dcUnitInfoFilteredBeanList.addAll(dcUnitInfoFilteredBeanListNew);
			}
		}

		// Check for max order count above zero
		if (storeType == null && status == null && type == null) {
			for (DcUnitBean dcBean : dcUnitInfoBeanList) {
				// When the flag is false this step adds nothing to an empty list and leaves a
				// non-empty list unchanged.
				if (isMaxOrderCountAboveZero && dcBean.getMaxOrderCount() > 0) {
					dcUnitInfoFilteredBeanList.add(dcBean);
				}
			}
		} else {
			List<DcUnitBean> dcUnitInfoFilteredBeanListNew = new ArrayList<DcUnitBean>();
			for (DcUnitBean dcBean : dcUnitInfoFilteredBeanList) {
				if (isMaxOrderCountAboveZero && dcBean.getMaxOrderCount() > 0) {
					dcUnitInfoFilteredBeanListNew.add(dcBean);
				}
			}
			if (isMaxOrderCountAboveZero) {
				dcUnitInfoFilteredBeanList.clear();
				dcUnitInfoFilteredBeanList.addAll(dcUnitInfoFilteredBeanListNew);
			}
		}
		log.debug("DCUnitSize : "+dcUnitInfoFilteredBeanList.size());
		return dcUnitInfoFilteredBeanList;
	}

	/**
	 * Method to prepare the dc unit bean, from the Cassandra Row
	 * 
	 * @param row 
	 * 
	 * @return dcUnitBean
	 */
	private DcUnitBean rowToDcUnitBean(Row row) {
		log.debug("Start method rowToDcUnitBean ");
		// Columns are read in this order. If one throws, the bean keeps the fields set so far and
		// is still returned with the rest left at defaults.
		DcUnitBean dc = new DcUnitBean();
		try {
			dc.setDcUnitId(row.getString("dcunitid"));
			dc.setApofpo(row.getBool("apofpo"));
			dc.setCarrier(row.getMap("carrier", String.class, String.class));
			dc.setCutoff(row.getString("cutoff"));
			dc.setDccloseddays(row.getList("dccloseddays", String.class));
			dc.setDcholidays(row.getList("dcholidays", String.class));
			dc.setFacilityWeight(row.getDecimal("facilityweight"));
			dc.setFfm(row.getString("ffm"));
			dc.setGiftMessage(row.getBool("gm"));
			dc.setGiftReceipt(row.getBool("gr"));
			dc.setGiftWrap(row.getBool("gw"));
			dc.setHazardous(row.getBool("hazardous"));
			dc.setLayaway(row.getBool("layaway"));
			dc.setLocaldelvelig(row.getBool("localdelvelig"));
			dc.setLtl(row.getBool("ltl"));
			// The driver reads a null int column as 0, so such a row fails the max order count
			// filter.
			dc.setMaxOrderCount(row.getInt("maxordercount"));
			dc.setPresell(row.getBool("presell"));
			dc.setPriority(row.getInt("priority"));
			dc.setRegion(row.getString("region"));
			dc.setSemihazardous(row.getBool("semihazardous"));
			dc.setShipelig(row.getBool("shipelig"));
			dc.setSopt(row.getInt("sopt"));
			dc.setStatus(row.getString("status"));
			dc.setStoreType(row.getString("storetype"));
			dc.setSurepost(row.getBool("surepost"));
			dc.setType(row.getString("type"));
			dc.setZip(row.getString("zip"));
			dc.setTypeSupported(row.getList("typesupported", String.class));
			// The name is unquoted, so the driver matches the column ignoring case.
			dc.setBoxAvail(row.getMap("boxAvail", String.class, Boolean.class));
			
		} catch (Exception e) {
			log.error("Error in rowToDcUnitBean " + e.getMessage());
			log.error("Error in rowToDcUnitBean " + row);
			if (row != null) {
				log.error("Error in rowToDcUnitBean for dcunitid "
						+ row.getString("dcunitid"));
			}
		}
		log.debug("End method rowToDcUnitBean");
		return dc;
	}
	
}
