/*
 * Caches the carriers_dcpl table in memory by carrier name and wraps single-row reads, inserts,
 * updates and deletes on it. init, which clearCache and getCarrierInfoCache also reach, prepares
 * the select and delete statements. It then scans the whole table into a new map that replaces
 * carriersInfo. fetchCarrierByName and removeFromCarriers need those prepared statements, so init
 * must run first. Inserts and updates go through the template's entity mapping and leave the cache
 * as it was until the next reload.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Access to data base is done through the Data Access Object Implementation
 * The Data Base interaction operations are done in this class
 * 
 */
@Component
public class CarrierDaoImpl {
	private static final Logger LOG = Logger.getLogger(CarrierDaoImpl.class);

	private PreparedStatement fetchCarrierStatement;
	/**
	 * volatile so other threads see the map loadCache publishes; keyed by carrier name, where a
	 * later row with the same name replaces the earlier.
	 */
	volatile Map<String,CarrierBean> carriersInfo = new HashMap<String,CarrierBean>();
	
    private PreparedStatement deleteCarrierStatement;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	public void init() {
		LOG.debug("Inside method init");
    	loadCache();
		LOG.debug("Exiting method init");
	}

	@Transactional
	private void loadCache()
	{
		LOG.debug("Inside method loadCache");
		if (cassandraOperations == null){
			LOG.error("Cassandra not available");
		}
		else{
			// Filled into a new map, published when complete, so readers keep the old map meanwhile
			// and carriers deleted from the table drop out on reload.
			Map<String,CarrierBean> carriersInfo = new HashMap<String,CarrierBean>();
			// Prepared outside the try, so a failure here propagates out of init and leaves the
			// old map in place.
			fetchCarrierStatement = cassandraOperations.getSession().prepare("select * from  \"carriers_dcpl\" where carriername=?");
			try {
				ResultSet resultSet = cassandraOperations.query("select * from carriers_dcpl");
                CarrierBean cb = null;
                for (Row row : resultSet) {
                    try {
                            cb = rowToCarrierBean(row);
                            // A row that rowToCarrierBean read only partly still goes in, under a
                            // null key if the name was not read.
                            carriersInfo.put(cb.getCarrierName(), cb);
                    } catch (Exception e) {
                    	  LOG.error("Error occured with carrierbean " + e.getMessage());
                    }
                }
			}catch(Exception he){
				LOG.error("Failed to fetch the details from CarrierBean "+he.getMessage());
			}
			// Also assigned when the scan fails, giving an empty map, which makes
			// getCarrierInfoCache call init again.
			this.carriersInfo = carriersInfo;
			deleteCarrierStatement = cassandraOperations.getSession().prepare("delete from  \"carriers_dcpl\" where carriername=?");
		}
		
		LOG.debug("Exiting method loadCache");
	}
	
	@Transactional
	public CarrierBean fetchCarrierByName(String name) {
		LOG.debug("Inside method fetchCarrierByName");
		CarrierBean carrierBean = null;
		try {

			ResultSet resultSet = cassandraOperations.getSession().execute(fetchCarrierStatement.bind(name));
			for (Row row : resultSet)
			{
				carrierBean = rowToCarrierBean(row);
			}
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB " + e.getMessage());
			return carrierBean;
		}
		LOG.debug("Exiting method fetchCarrierByName");
		return carrierBean;
	}
	
	@Transactional
	public void saveToCarriersByBean(CarrierBean carrierBean) {
		final String METHOD_NAME = "saveToCarriersByBean";
		LOG.debug(" Entering method " + METHOD_NAME);
		try 
		{
			// Writes through the template's mapping of CarrierBean; carriersInfo is not updated.
			cassandraOperations.insert(carrierBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to carriers " + e.getMessage());
			throw e;
		}
		LOG.debug("Exit method " + METHOD_NAME);
	}
	
	@Transactional
	public void removeFromCarriers(String name) {
		final String METHOD_NAME = "removeFromCarriers";
		LOG.debug(" Entering method " + METHOD_NAME);
		try {

			// Deletes by carrier name; the cached entry stays until the next reload.
			cassandraOperations.getSession().execute(deleteCarrierStatement.bind(name));

		} catch (Exception e) {
			LOG.error("Error while removing data from Carriers " + e.getMessage());
			throw e;
		}
		LOG.debug(" Exit method " + METHOD_NAME);
	}

	@Transactional
	public void updateCarriersByBean(CarrierBean carrierBean) {
		final String METHOD_NAME = "updateCarriersByBean";
		LOG.debug(" Entering method " + METHOD_NAME);
		try {
			cassandraOperations.update(carrierBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to Carriers " + e.getMessage());
			throw e;
		}
		LOG.debug(" Exit method " + METHOD_NAME);
	}

	private CarrierBean rowToCarrierBean(Row row) 
	{
		LOG.debug("Inside method rowToCarrierBean");
		CarrierBean carrierBean = new CarrierBean();
		
		try {
			carrierBean.setCarrierName(row.getString("carriername"));
			carrierBean.setRates(row.getString("rates"));
			carrierBean.setRcName(row.getString("rcname"));
			carrierBean.setType(row.getList("type", String.class));
			carrierBean.setTnt(row.getString("tnt"));
			carrierBean.setZiplen(row.getInt("ziplen"));
			carrierBean.setTypeSupported(row.getList("typesupported", String.class));
			carrierBean.setZmn(row.getString("zmn"));
			
		} catch (Exception e) {
			LOG.error("Error in rowToCarrierBean " +e.getMessage());
			LOG.error("Error in rowToCarrierBean "+row);
			if(row != null) LOG.error("Error in rowToCarrierBean for carrier "+row.getString("carriername"));
		}
		
		LOG.debug("Exiting method rowToCarrierBean");
		return carrierBean;
	}
	
	public Map<String,CarrierBean> getCarrierInfoCache(){
		// An empty map triggers a reload on every call, so a failed scan is retried here. A reload
		// replaces the map with a new full one; the map returned is not changed by it.
		if(carriersInfo == null || carriersInfo.size()==0) init();
		return carriersInfo;
	}
	
	/**
	 * Null for an unknown carrier; may trigger a reload through getCarrierInfoCache.
	 */
	public CarrierBean getCarrierInfoCache(String carrier){
		
		return getCarrierInfoCache().get(carrier);
	}
	
	public void clearCache(){
	    // Forces a full reload, even when the map is not empty.
	    init();
	}
}
