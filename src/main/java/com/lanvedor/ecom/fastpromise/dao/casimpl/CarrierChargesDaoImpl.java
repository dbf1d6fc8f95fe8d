/*
 * Reads and writes per-carrier charge and rate-card rows in Cassandra, and keeps an in-memory
 * index of the carrierdcratemap table keyed by carrier and DC type. initStatements must run first.
 * It takes the session and reloads carriers through CarrierDaoImpl. For each carrier it prepares
 * select and insert statements against that carrier's tables, adding the RATES_EXTENSION suffix
 * when set, and then loads the DC rate map. The ship-mode and rate-card lookups read only that
 * map, while getCharges and getCharge query the charges table by a "dcUnitId:toZip" key and parse
 * the chargeinfo JSON. The save methods bind beans to the prepared inserts.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.ResultSetFuture;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierChargesBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierChargesDetailsBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierDcRateMapBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierRatesBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ShipmodeRatecardBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZoneWeightCostBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CarrierChargesDaoImpl {
	private static final Logger LOG = Logger.getLogger(CarrierChargesDaoImpl.class);

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	
	@Autowired
	CarrierDaoImpl carrierDaoImpl;
	
	/**
	 * Set only by initStatements; the charge reads use it, while the save methods ask the template
	 * for a session each time.
	 */
	private Session cassandraSession;
    /**
     * Key is carrier + ":" + dctype, and the value lists that pair's rows in scan order. It stays
     * null until initCarrierDcRateMapCache first runs.
     */
    private Map<String, List<CarrierDcRateMapBean>> carrierDcRateMapCache = null;
	/**
	 * Keyed by carrier name. queryMap selects by chargeid, querySaveMap inserts chargeid,
	 * chargeinfo and zone, and queryRatecardSaveMap inserts into the rate-card table. A failed
	 * prepare stores null under that carrier.
	 */
	private Map<String,PreparedStatement> queryMap;
	private Map<String,PreparedStatement> querySaveMap;
	private Map<String,PreparedStatement> queryRatecardSaveMap;
	
    /**
     * Shared parser for the chargeinfo JSON arrays in rowToChargesObjectBean.
     */
    private static Gson gson=new GsonBuilder().create();
    
	
	public void initStatements() {
		// Without the template the method only logs, and every map and the session stay null.
		if (cassandraOperations == null){
			LOG.error("Cassandra not available");
		}
		else{
			cassandraSession = cassandraOperations.getSession();
			// Reloading carriers here means the loop below sees the current carrier table on each
			// call.
			carrierDaoImpl.init();
			queryMap = new HashMap<String, PreparedStatement>();
			querySaveMap = new HashMap<String, PreparedStatement>();
			queryRatecardSaveMap = new HashMap<String, PreparedStatement>();
			// For example, rates "rates_a" with RATES_EXTENSION "b" gives table "rates_a_b"; with
			// the property unset, "rates_a" is used as is.
			String extension = System.getProperty("RATES_EXTENSION");
			Map<String, CarrierBean> carriers = carrierDaoImpl.getCarrierInfoCache();
            for (Map.Entry<String, CarrierBean> carrierEntry : carriers.entrySet()) {
            	CarrierBean carrierBean = carrierEntry.getValue();
            	// A carrier with no rates table gets no select or insert entry, so charge calls
            	// for it find a null statement.
            	if(carrierBean.getRates()!= null){
                String tableName = carrierBean.getRates();
                if(extension!= null){
                	tableName = tableName + "_" + extension;
                }
                LOG.info("Table Name for Rates: "+tableName);
                LOG.info("Preparing select/insert statements for the rates carrier: " + carrierBean.getCarrierName());
                queryMap.put(carrierBean.getCarrierName(), getPreparedStatement(tableName));
                querySaveMap.put(carrierBean.getCarrierName(), getSavePreparedStatement(tableName));
            	}
            	// The rate-card insert is prepared independently, so a carrier can have one
            	// without the charge statements.
            	if(carrierBean.getRcName()!= null){
            		String tableName = carrierBean.getRcName();
                    if(extension!= null){
                    	tableName = tableName + "_" + extension;
                    }
                 LOG.info("Table Name for Rate Cards: "+tableName);
                 queryRatecardSaveMap.put(carrierBean.getCarrierName(), getSaveRatecardsPreparedStatement(tableName));
            	}
            }
            // The DC map loads only while null, so repeated initStatements calls keep the first
            // load.
            initCarrierDcRateMapCache();
            printCarrierDcRateMapCache();
		}
	}
	
	public CarrierDaoImpl getCarrierDaoImpl() {
		return carrierDaoImpl;
	}

	private void initCarrierDcRateMapCache(){
		// Guards against a rebuild; the map is created before the query, so a failed query leaves
		// it empty and never retried.
		if(carrierDcRateMapCache == null){

        	carrierDcRateMapCache = new HashMap<>();
    		try {
    			ResultSet resultSet = cassandraOperations.query("select * from carrierdcratemap");
                CarrierDcRateMapBean cb = null;
                // Rows sharing carrier and dctype are appended to one list.
                // rowToCarrierDcRateMapBean catches its own read errors, so a bad row still lands,
                // possibly under "null:null".
                for (Row row : resultSet) {
                    try {
                    	List<CarrierDcRateMapBean> lst = new ArrayList<>();
                        cb = rowToCarrierDcRateMapBean(row);
                        String cacheKey = cb.getCarrier()+":"+cb.getDctype();
                        if(carrierDcRateMapCache.containsKey(cacheKey)) lst = carrierDcRateMapCache.get(cacheKey);
                        lst.add(cb);
                        carrierDcRateMapCache.put(cacheKey, lst);
                    } catch (Exception e) {
                    	  LOG.error("Error occured with carrierbean " + e.getMessage());
                    }
                }
    		}catch(Exception he){
    			LOG.error("Failed to fetch the details from carrierdcratemapbean "+he.getMessage());
    		}
		}
	}
	
	/**
	 * Returns null, not an empty list, for an unknown pair; e.g. carrier "X" and dcType "Y" read
	 * key "X:Y". Needs initStatements to have built the map.
	 */
	public List<CarrierDcRateMapBean> getCarrierDcRateMap(String carrier, String dcType){
		String cacheKey = carrier+":"+dcType;
		return carrierDcRateMapCache.get(cacheKey);
	}

	

	
	/**
	 * Scans the pair's list in load order and returns the first entry whose shipmode matches, or
	 * null if none or the pair is unknown.
	 */
	public CarrierDcRateMapBean getCarrierDcRateMap(String carrier, String dcType, String shipmode){
		CarrierDcRateMapBean result = null;
		List<CarrierDcRateMapBean> beans = getCarrierDcRateMap(carrier ,dcType);
		if(beans != null){
        	for(CarrierDcRateMapBean bean: beans){
        		if(bean.getShipmode().equals(shipmode)){ 
        			result = bean;
        			break;
        		}
        	}
		}
		return result;
	}
	//maps each rate card to its shipmode
	public Map<String,String> getMapRateCardToShipmode(String carrier,String dcType){
		// Null rather than an empty map for an unknown pair; if two rows share a rate card, the
		// later row's shipmode wins.
		Map<String,String> rateCards = null;
		List<CarrierDcRateMapBean> beans = getCarrierDcRateMap(carrier ,dcType);
		if(beans != null){
			rateCards = new HashMap<>();
        	for(CarrierDcRateMapBean bean: beans){
        		rateCards.put(bean.getRatecard(),bean.getShipmode());
        	}
		}
		return rateCards;
	}
	
	/**
	 * Null when no entry matches the carrier, DC type and shipmode.
	 */
	public String getRateCardToShipmode(String carrier,String dcType,String shipmode){
		CarrierDcRateMapBean bean = getCarrierDcRateMap(carrier ,dcType,shipmode);
		if(bean != null) return bean.getRatecard();
		return null;
	}
	//gives the shipmodes for a carrier and dc type
	public List<String> getShipModes(String carrier,String dcType){
		// Null for an unknown pair; duplicates are kept in load order.
		List<String> shipModes = null;
		List<CarrierDcRateMapBean> beans = getCarrierDcRateMap(carrier ,dcType);
		if(beans != null){
			shipModes = new ArrayList<>();
        	for(CarrierDcRateMapBean bean: beans){
        		shipModes.add(bean.getShipmode());
        	}
		}
		return shipModes;
	}
	//gives list of shipmodes
	public List<String> getShipModes(String carrier){
		// Every key is scanned because the map is keyed by carrier and DC type; the set merges
		// shipmodes repeated across DC types, and the list order is the set's.
		Set<String> shipmodes = null;
			shipmodes = new HashSet<String>();
			for(Map.Entry<String, List<CarrierDcRateMapBean>>  entry : carrierDcRateMapCache.entrySet()){
				for(CarrierDcRateMapBean carrierDcRateBean : entry.getValue()){
					if(carrier.equals(carrierDcRateBean.getCarrier())) shipmodes.add(carrierDcRateBean.getShipmode());
				}
			}
		return new ArrayList<String>(shipmodes);
	}
	
	public List<String> getRateCards(){
		// Distinct rate-card names over every carrier and DC type, in no fixed order.
		Set<String> ratecards = new HashSet<String>();;
		for(Map.Entry<String, List<CarrierDcRateMapBean>>  entry : carrierDcRateMapCache.entrySet()){
			for(CarrierDcRateMapBean carrierDcRateBean : entry.getValue()){
				ratecards.add(carrierDcRateBean.getRatecard());
			}
		}
	return new ArrayList<String>(ratecards);
	}

	/**
	 * For DC units {"D1","D2"} and zip "12345" it queries keys "D1:12345" and "D2:12345" and
	 * returns all rows found. A null or empty set returns an empty list without touching the
	 * database.
	 */
	public List<CarrierChargesDetailsBean> getCharges(Set<String> dcUnitIdList, String toZip,String carrier) {
		LOG.debug("Inside method getCharges");
		List<CarrierChargesDetailsBean> carrierChargesBeanList = new ArrayList<CarrierChargesDetailsBean>();
		if(null != dcUnitIdList && dcUnitIdList.size() > 0){
		try {
			
			CarrierChargesDetailsBean carrierChargesBean =  null;
			String chargeIdColumnName = "chargeid";
			
		
			PreparedStatement fetchRates = queryMap.get(carrier);
			List<ResultSetFuture> futures = new ArrayList<ResultSetFuture>();
			for(String dcUnitId : dcUnitIdList){
				StringBuilder multipleKey = new StringBuilder();
				multipleKey.append(dcUnitId).append(":").append(toZip);
				ResultSetFuture resultSetFuture =  cassandraSession.executeAsync(fetchRates.bind(multipleKey.toString()));
				futures.add(resultSetFuture);
				
			}
			// All queries are submitted before any wait, so they run concurrently; result order
			// follows the set's iteration order.
			for(ResultSetFuture future : futures ){
				ResultSet resultSet = future.getUninterruptibly();
					for (Row row : resultSet) {
						carrierChargesBean = rowToChargesObjectBean(row, chargeIdColumnName);
						carrierChargesBeanList.add(carrierChargesBean);
					}
				}
			}
		catch (Exception e)	{
			// The exception is logged and rethrown, so the caller gets no partial list.
			LOG.error("Error while fetch data from DB", e);
			throw e;
		}
		}
		LOG.debug("Exiting method getRates");
		return carrierChargesBeanList;
	}

	/**
	 * One blocking select on "dcUnitId:toZip"; if several rows come back the last wins. Null
	 * arguments or no row give an empty bean rather than null.
	 */
	public CarrierChargesDetailsBean getCharge(String dcUnitId, String toZip,String carrier) {
		LOG.debug("Inside method getCharge");
		CarrierChargesDetailsBean carrierRatesBean = new CarrierChargesDetailsBean();
		if(null != dcUnitId && null != toZip){
	    StringBuilder key = new StringBuilder();
		key.append(dcUnitId).append(":").append(toZip);
		try {
			PreparedStatement fetchRate = queryMap.get(carrier);
			String chargeIdColumnName = "chargeid";
			ResultSet resultSet = cassandraSession.execute(fetchRate.bind(key.toString()));
			for (Row row : resultSet) {
				carrierRatesBean = rowToChargesObjectBean(row, chargeIdColumnName);
			}
		}
		catch (Exception e) {
			LOG.error("Error while fetch data from DB", e);
			throw e;
		
		}
		}
		LOG.debug("Exiting method getCharge");
		return carrierRatesBean;
	}


	

	/**
	 * Binds chargeId unchanged, so the caller supplies the full "dc:zip" key; the last-row and
	 * empty-bean rules match the other getCharge.
	 */
	public CarrierChargesDetailsBean getCharge(String chargeId,String carrier) {
		LOG.debug("Inside method getCharge");
		CarrierChargesDetailsBean carrierChargesBean = new CarrierChargesDetailsBean();
		if(null != chargeId && null != carrier){
		try {
			PreparedStatement fetchRate = queryMap.get(carrier);
			String rateIdColumnName = "chargeid";
			ResultSet resultSet = cassandraSession.execute(fetchRate.bind(chargeId));
			for (Row row : resultSet) {
				carrierChargesBean = rowToChargesObjectBean(row,rateIdColumnName);
			}
		}
		catch (Exception e) {
			LOG.error("Error while fetch data from DB", e);
			throw e;		
		}
		}
		LOG.debug("Exiting method getCharge");
		return carrierChargesBean;
	}
	
	/**
	 * Copies chargeinfo as a raw string; a read error is logged and the partly filled bean
	 * returned.
	 */
	private CarrierChargesBean rowToChargesBean(Row row, String chargeIdColumnName) {
		
		
		
		CarrierChargesBean carrierchargesBean = new CarrierChargesBean();
		try {
			carrierchargesBean.setChargeId(row.getString(chargeIdColumnName));
			carrierchargesBean.setChargeInfo(row.getString("chargeinfo"));
			carrierchargesBean.setZone(row.getString("zone"));
		} catch (Exception e) {
			LOG.error("Error in rowToRatesBean ",e);
			LOG.error("Error in rowToRatesBean "+row);
			if(row != null) LOG.error("Error in rowToRatesBean for rateid "+ row.getString(chargeIdColumnName));
		}
		return carrierchargesBean;
	}
	
	
	
	/**
	 * The chargeid column fills destZip, and chargeinfo must be a JSON array of
	 * ShipmodeRatecardBean. On a failure, the fields after the failing step stay unset and the
	 * bean is still returned.
	 */
	private CarrierChargesDetailsBean rowToChargesObjectBean(Row row, String chargeIdColumnName) {
		
		CarrierChargesDetailsBean carrierchargesBean = new CarrierChargesDetailsBean();
		try {
			carrierchargesBean.setDestZip(row.getString(chargeIdColumnName));
			ShipmodeRatecardBean[] data = gson.fromJson(row.getString("chargeinfo"), ShipmodeRatecardBean[].class);  
			carrierchargesBean.setShipmodeRatecardBeanList(Arrays.asList(data));
			carrierchargesBean.setZone(row.getString("zone"));
		} catch (Exception e) {
			LOG.error("Error in rowToRatesObjectBean ",e);
			LOG.error("Error in rowToRatesObjectBean "+row);
			if(row != null) LOG.error("Error in rowToRatesBean for rateid "+ row.getString(chargeIdColumnName));
		}
		return carrierchargesBean;
	}
	
	@Transactional
	public void saveToCharges(List<CarrierChargesBean> chargesList,String carrier) {
		LOG.debug("Inside method saveToCharges");
		// Null when the carrier has no rates table in initStatements.
		PreparedStatement saveRates = querySaveMap.get(carrier);
		// The loop is inside the try, so the first failed insert stops the rest and the error is
		// logged and rethrown to the caller.
		try {
			for(CarrierChargesBean bean : chargesList){
				cassandraOperations.getSession().execute(
						saveRates.bind(bean.getChargeId(), bean.getChargeInfo() ,bean.getZone()));
			}
			
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToRates");
	}
	
	@Transactional
	public void saveToRates(CarrierRatesBean rate,String carrier) {
		LOG.debug("Inside method saveToRates");
		PreparedStatement saveRates = querySaveMap.get(carrier);
		try {
			cassandraOperations.getSession().execute(
					saveRates.bind(rate.getRateId(), rate.getChargeInfo()));
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToRates");
	}
	
	/**
	 * On a failed prepare it logs and returns null, which initStatements stores under the carrier.
	 */
	private PreparedStatement getPreparedStatement(String chargesPersistence) {
		PreparedStatement fetchRates = null;
		try{
		String rateIdColumnName = "chargeid";
		fetchRates = cassandraSession.prepare("select * from  "
				+ chargesPersistence + " where " + rateIdColumnName + " =?");
		}catch(Exception error){
			LOG.error("Error in getPreparedStatement for "+chargesPersistence+":"+error.getMessage());
		}
		return fetchRates;
	}

	private PreparedStatement getSavePreparedStatement(String chargesPersistence) {
		PreparedStatement saveRates = null;
		try{
		String rateIdColumnName = "chargeid";
		StringBuilder sb = new StringBuilder();
		// Column order chargeid, chargeinfo, zone is the bind order saveToCharges relies on.
		sb.append("insert into  ").append(chargesPersistence)
				.append(" (").append(rateIdColumnName)
				.append(",").append("chargeinfo")
				.append(",").append("zone").append(")").append(" values(?,?,?);");
		saveRates = cassandraSession.prepare(sb.toString());
		}catch(Exception error){
			LOG.error("Error in getSavePreparedStatement for "+chargesPersistence+":"+error.getMessage());
		}
		return saveRates;
	}
	private PreparedStatement getSaveRatecardsPreparedStatement(String ratecardPersistence) {
		PreparedStatement saveRates = null;
		try{
		StringBuilder sb = new StringBuilder();
		// Bind order zone, ratecard_name, weight, cost matches saveToRateCards.
		sb.append("insert into  ").append(ratecardPersistence)
				.append(" (").append("zone")
				.append(",").append("ratecard_name")
				.append(",").append("weight")
				.append(",").append("cost").append(")").append(" values(?,?,?,?);");
		saveRates = cassandraSession.prepare(sb.toString());
		// LOCAL_ONE acknowledges a rate-card write once one replica in the local data centre has
		// it.
		saveRates.setConsistencyLevel(ConsistencyLevel.LOCAL_ONE);
		}catch(Exception error){
			LOG.error("Error in getSavePreparedStatement for "+ratecardPersistence+":"+error.getMessage());
		}
		return saveRates;
	}


	/**
	 * A read error is logged and the partly filled bean is returned and cached.
	 */
	private CarrierDcRateMapBean rowToCarrierDcRateMapBean(Row row) {
		
		CarrierDcRateMapBean cb = new CarrierDcRateMapBean();
		try {
			cb.setCarrier(row.getString("carrier"));
			cb.setDctype(row.getString("dctype"));
			cb.setShipmode(row.getString("shipmode"));
			cb.setDcunitid(row.getString("dcunitid"));
            cb.setExcludedc(row.getList("excludedc", String.class));
            cb.setRatecard(row.getString("ratecard"));

		} catch (Exception e) {
			LOG.error("Error in rowToRatesBean ",e);
			LOG.error("Error in rowToRatesBean "+row);
			if(row != null) LOG.error("Error in rowToCarrierDcRateMapBean. " );
		}
		return cb;
	}
	
	  public void dumpRowFamilyCount(String tableName) {
			// Uses the same suffix rule as initStatements, so it counts the table actually read.
			String extension = System.getProperty("RATES_EXTENSION");
	        if(extension!= null){
	        tableName = tableName + "_" + extension;
	        }
	        // A read timeout of 0 turns the timeout off for this count only.
	        Long count = cassandraOperations.getSession().execute(QueryBuilder.select().countAll().from(tableName).setReadTimeoutMillis(0)).one().getLong(0);
	        LOG.error(tableName + " COUNT=" + count);
	    }
	  
	  /**
	   * initStatements then replaces all three statement maps and reloads carriers, but the DC
	   * rate map keeps its first load because it is no longer null.
	   */
	  public void clearCarrierRates(){
		  queryMap.clear();
		  initStatements();
	  }
	  
	  private void printCarrierDcRateMapCache(){
		  if(carrierDcRateMapCache != null){
			  for(String key: carrierDcRateMapCache.keySet()){
				  System.out.println(key +"-->" + carrierDcRateMapCache.get(key).toString());
			  }
		  }
	  }
	  
	  public void saveToUpscharges(List<ZoneWeightCostBean> list){
		  // Goes through the template's entity mapping, with no per-carrier table or prepared
		  // statement.
		  cassandraOperations.insert(list);
	  }
	  
	  @Transactional
		public void saveToRateCards(List<ZoneWeightCostBean> list,String carrier) {
			LOG.debug("Inside method saveToRates");
			// Null when the carrier had no rcName in initStatements.
			PreparedStatement saveRates = queryRatecardSaveMap.get(carrier);
			// Inserts are fired asynchronously, then all awaited; a failed bind, submit or write
			// is rethrown to the caller.
			List<ResultSetFuture> futures = new ArrayList<ResultSetFuture>();
			for(ZoneWeightCostBean bean :list){
			try {
				futures.add(cassandraOperations.getSession().executeAsync(
						saveRates.bind(bean.getZone(), bean.getRatecard_name(),bean.getWeight(),bean.getCost())));
			} catch (Exception e) {
				LOG.error("Error while loading data to DB " + e.getMessage());
				throw e;
			}}
			for(ResultSetFuture future : futures){
				future.getUninterruptibly();
			}
			LOG.debug("Exiting method saveToRates");
		}
	
}
