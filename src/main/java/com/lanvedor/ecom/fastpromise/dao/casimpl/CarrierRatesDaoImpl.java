/*
 * Prepares one select and one insert statement per carrier against that carrier's rates table,
 * then uses them to read and write rate rows keyed by a rate id. initStatements must run first: it
 * takes the session, loads the carrier cache through CarrierDaoImpl, and fills queryMap and
 * querySaveMap keyed by carrier name. Every read and save looks up its statement in those maps by
 * its carrier argument. Table names come from each carrier's rates value, with an optional suffix
 * from the RATES_EXTENSION system property. Rows become CarrierRatesBean through rowToRatesBean,
 * with the id column switching to upsrateid for upsrates tables.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.ResultSetFuture;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierRatesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class works on the business objects associated with CarrierRatesBean
 * 
 *
 */
@Component
public class CarrierRatesDaoImpl {
	private static final Logger LOG = Logger.getLogger(CarrierRatesDaoImpl.class);

	/**
	 * If this template is not injected, initStatements logs and returns, and both statement maps
	 * stay null.
	 */
	@Autowired@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	
	@Autowired
	CarrierDaoImpl carrierDaoImpl;
	
	/**
	 * Taken from the template in initStatements and used by the read methods; the save methods ask
	 * the template for its session again on each call.
	 */
	private Session cassandraSession;
	
	/**
	 * Carrier name to prepared select, filled by initStatements; a carrier whose preparation
	 * failed maps to null.
	 */
	private Map<String, PreparedStatement> queryMap ;
	
	/**
	 * Carrier name to prepared insert, built the same way as queryMap.
	 */
	private Map<String,  PreparedStatement> querySaveMap;
	
	public void initStatements(){
		if (this.cassandraOperations == null){
			LOG.error("Cassandra not available");
			return;
		}
		this.cassandraSession = this.cassandraOperations.getSession();

		// The carrier cache must be loaded before getCarrierInfoCache is read below, since the
		// loop builds statements only for carriers found there.
		carrierDaoImpl.init();
		// Fresh maps on each call, so a carrier no longer in the cache loses its statements after
		// a reinitialisation.
		queryMap = new HashMap<>();
		querySaveMap = new HashMap<>();
		// Example: rates value "upsrates" with the property set to "v2" gives table "upsrates_v2";
		// without the property the table is "upsrates".
		String ext = System.getProperty("RATES_EXTENSION");
		Map<String, CarrierBean> carrierMap = carrierDaoImpl.getCarrierInfoCache();
		for (Map.Entry<String, CarrierBean> entry : carrierMap.entrySet()) {
			CarrierBean carrierBean = entry.getValue();
			// Carriers with no rates table get no statements, so later lookups for them find null
			// in both maps.
			if (carrierBean.getRates() != null) {
				String carrierRates = carrierBean.getRates();

				if (ext != null) {
					carrierRates = carrierRates + "_" + ext;
				}

				LOG.info("Table Name for Rates: " + carrierRates);
				LOG.info("Preparing select/insert statements for the rates carrier: " + carrierBean.getCarrierName());
				queryMap.put(carrierBean.getCarrierName(),
				   getPreparedStatement(carrierRates));
				querySaveMap.put(carrierBean.getCarrierName(), 
				   getSavePreparedStatement(carrierRates));

			}
		}
	}
	
	public CarrierDaoImpl getCarrierDaoImpl() {
		return this.carrierDaoImpl;
	}

	
	/**
	 * Get a collection of rates and return as CarrierRatesBean
	 * @param dcUnitIdList
	 * @param zip
	 * @param carrier
	 * @return List<CarrierRatesBean>
	 * 
	 * TODO : Rate lookup collection level query ..??
	 */
	public List<CarrierRatesBean> getRates(Set<String> dcUnitIdList, String zip, String carrier) {	
		
		LOG.debug("Inside method getRates");		
		CarrierBean carrierBean = carrierDaoImpl.getCarrierInfoCache(carrier);
        String ratesPersistence = carrierBean.getRates();
        
		final List<CarrierRatesBean> carrierRatesBeanList = new ArrayList<CarrierRatesBean>();
		
		// A null or empty set returns an empty list without touching the database.
		if(null!=dcUnitIdList && dcUnitIdList.size()>0){
			
			try{
			    String rateIdColumnName = "rateid";
				String key;
				// This compares the unsuffixed name exactly, while the prepared statements test
				// startsWith on the suffixed name; both pick upsrateid for upsrates and
				// upsrates_v2.
				if ("upsrates".equalsIgnoreCase(ratesPersistence)) {
					rateIdColumnName = "upsrateid";
				}
				PreparedStatement fetchRates = this.queryMap.get(carrier);
				
				List<ResultSetFuture> futures = new ArrayList<ResultSetFuture>();
				// Every query is sent before any result is awaited, so the lookups run
				// concurrently.
				for (String dcUnitId : dcUnitIdList) {
					// Example: unit "DC1" and zip "30301" give the key "DC1:30301", which is bound
					// to the rate id column.
					key = dcUnitId+":"+zip;
					ResultSetFuture resultSetFuture = cassandraSession.executeAsync(fetchRates.bind(key));
					futures.add(resultSetFuture);
				}
				
				ResultSet resultSet = null;
				// Results are gathered in the order the futures were created, which follows the
				// set's iteration order; a failing future ends the loop and the exception reaches
				// the caller.
				for (ResultSetFuture future : futures) {
					resultSet = future.getUninterruptibly();
					for (Row row : resultSet) {
						CarrierRatesBean carrierRatesBean = rowToRatesBean(row, rateIdColumnName);
						carrierRatesBeanList.add(carrierRatesBean);
					} 
				}
				
			} catch(Exception e){
				LOG.error("Error while fetch data from DB",e);
				throw e;
			}
		}
		
		LOG.debug("Exiting method getRates");
		return carrierRatesBeanList;
	}


	/**
	 * Get a rate from rates table and return as CarrierRatesBean
	 * @param dcUnitId
	 * @param zip
	 * @param carrier
	 * @return CarrierRatesBean
	 * 
	 * TODO : remove hardcoding
	 */
	public CarrierRatesBean getRate(String dcUnitId, String zip, String carrier){
		LOG.debug("Inside method getRate");
		CarrierBean carrierBean = carrierDaoImpl.getCarrierInfoCache(carrier);
        String ratesPersistence = carrierBean.getRates();
        
		// An empty bean, not null, comes back when either argument is null or no row matches.
		CarrierRatesBean carrierRatesBean = new CarrierRatesBean();
		
		if(null!=dcUnitId && null!=zip){
			String key = dcUnitId+":"+zip;
			try{
				PreparedStatement fetchRate = this.queryMap.get(carrier);
			    String rateIdColumnName = "rateid";
				if ("upsrates".equalsIgnoreCase(ratesPersistence)) {
					rateIdColumnName = "upsrateid";
				}
				ResultSet resultSet = cassandraSession.execute(fetchRate.bind(key));
				
				// If several rows come back, the last one wins.
				for (Row row : resultSet){
					carrierRatesBean = rowToRatesBean(row, rateIdColumnName);
				}
			} catch(Exception e){
				LOG.error("Error while fetch data from DB",e);
				throw e;
			}
		}
		
		LOG.debug("Exiting method getRate");
		return carrierRatesBean; 
	}

	/**
	 * Get a rate from rates table and return as CarrierRatesBean
	 * @param rateId
	 * @param carrier
	 * @return CarrierRatesBean
	 */
	public CarrierRatesBean getRate(String rateId, String carrier){
		LOG.debug("Inside method getRate");	
		CarrierBean carrierBean = carrierDaoImpl.getCarrierInfoCache(carrier);
        String ratesPersistence = carrierBean.getRates();
        
		CarrierRatesBean carrierRatesBean = new CarrierRatesBean();
		
		if(null!=rateId && null!=carrier){
			try{
				PreparedStatement fetchRate = this.queryMap.get(carrier);
				
			    String rateIdColumnName = "rateid";				
				if ("upsrates".equalsIgnoreCase(ratesPersistence)) {
					rateIdColumnName = "upsrateid";
				}
				ResultSet resultSet = cassandraSession.execute(fetchRate.bind(rateId));
				
				for (Row row : resultSet){
					carrierRatesBean = rowToRatesBean(row, rateIdColumnName);
				} 
			} catch(Exception e){
				LOG.error("Error while fetch data from DB",e);
				throw e;
			}
		}
		
		LOG.debug("Exiting method getRate");
		return carrierRatesBean; 
	}

	/**
	 * Map the values from db row to CarrierRatesBean
	 * @param row
	 * @param rateIdColumnName
	 * @return CarrierRatesBean
	 */
	private CarrierRatesBean rowToRatesBean(Row row, String rateIdColumnName) {
		CarrierRatesBean carrierRatesBean = new CarrierRatesBean();
		// A failing getter is logged and the partly filled bean is still returned.
		try {
			carrierRatesBean.setRateId(row.getString(rateIdColumnName)); 
			carrierRatesBean.setChargeInfo(row.getString("chargeinfo"));
		} catch (Exception e) {
			LOG.error("Error in rowToRatesBean ", e);
			LOG.error("Error in rowToRatesBean "+ row);
			if(row!=null) {
				LOG.error("Error in rowToRatesBean for rateid " + row.getString(rateIdColumnName));
			}
		
		}
		return carrierRatesBean;
	}
	
	
	/**
	 * Example: "upsrates_v2" gives "select * from  upsrates_v2 where upsrateid =?", and any other
	 * name uses rateid; a failed prepare is logged and null is returned.
	 */
	private PreparedStatement getPreparedStatement(String ratesPersistence){
		PreparedStatement fetchRates = null;
		try {				
			String rateIdColumnName = "rateid";
			if (ratesPersistence.startsWith("upsrates")) {
				rateIdColumnName = "upsrateid";
			}
			fetchRates = this.cassandraSession
					.prepare("select * from  " + ratesPersistence + " where " + rateIdColumnName + " =?");
		} 
		catch (Exception error) {
			LOG.error("Error in getPreparedStatement for "+ratesPersistence+":"+ error.getMessage());
		}
		return fetchRates;
	}
	
	/**
	 * Errors are logged and rethrown. The first failing row ends the loop, and rows written
	 * before it stay written.
	 */
	@Transactional
	public void saveToRates(List<CarrierRatesBean> rateList, String carrier){
		
		LOG.debug("Inside method saveToRates");
		// The values are bound in the insert's column order: rate id first, then chargeinfo.
		PreparedStatement saveRates =   this.querySaveMap.get(carrier);

		try {
			for (CarrierRatesBean bean : rateList) {
				this.cassandraOperations.getSession().execute(saveRates.bind(bean.getRateId(), bean.getChargeInfo()));
			}
		} catch(Exception e){
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToRates");
	}
	
	/**
	 * Single-row form of the list save above, with the same statement lookup and rethrow on error.
	 */
	@Transactional
	public void saveToRates(CarrierRatesBean rate, String carrier){
		LOG.debug("Inside method saveToRates");
		PreparedStatement saveRates =  this.querySaveMap.get(carrier);

		try {
			this.cassandraOperations.getSession().execute(saveRates.bind(rate.getRateId(), rate.getChargeInfo()));
		} catch(Exception e){
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToRates");
	}
	
	private PreparedStatement getSavePreparedStatement(String ratesPersistence){
		PreparedStatement saveRates = null;
		try {
			String rateIdColumnName = "rateid";
			if (ratesPersistence.startsWith("upsrates")) {
				rateIdColumnName = "upsrateid";
			}
			// Example: table "rates" gives "insert into  rates (rateid,chargeinfo) values(?,?);".
			StringBuilder sb = new StringBuilder();
			sb.append("insert into  ").append(ratesPersistence).append(" (").append(rateIdColumnName).append(",").
					append("chargeinfo").append(")")
			  .append(" values(?,?);");

			saveRates = this.cassandraSession.prepare(sb.toString());
		} catch (Exception error) {
			LOG.error("Error in getSavePreparedStatement for "+ratesPersistence+":"+ error.getMessage());
		}
		return saveRates;
	}
	
	/**
	 * Applies the same RATES_EXTENSION suffix rule as initStatements, so it counts the table that
	 * the statements use.
	 */
	public void dumpRowFamilyCount(String rowFamilyTableName) {
		String ext = System.getProperty("RATES_EXTENSION");
		String carrierRates = rowFamilyTableName;
		if (ext != null) {
			carrierRates = carrierRates + "_" + ext;
		}
		// 0 turns the driver's read timeout off for this count only.
		Long count = this.cassandraOperations.getSession().execute(QueryBuilder.select().countAll().from(carrierRates).setReadTimeoutMillis(0)).one().getLong(0);
		// The count is written at error level.
		LOG.error(carrierRates+" COUNT=" + count);

	}
	
	public void clearCarrierRates() {
		// initStatements then reloads the carrier cache and assigns new select and insert maps, so
		// both are rebuilt.
		this.queryMap.clear();
		initStatements();
	}
}
