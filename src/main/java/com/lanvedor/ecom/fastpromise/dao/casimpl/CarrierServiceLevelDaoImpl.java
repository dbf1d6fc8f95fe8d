/*
 * Caches every row of carrierservicelevel_dcpl by service level and derives two orderings of
 * service levels from their pdatedependon dependency: one for levels whose supported types include
 * LTL, one for the rest. loadCache reads the table, replaces cacheMap whole, and then builds both
 * orderings from it. init and clearCache run it, as does the single-level getter when the cache is
 * empty. Each ordering maps positions 0, 1, ... to levels that have a dependency. It lists first
 * those whose dependency has none of its own or lies outside the group, then breadth-first the
 * levels depending on each one placed. fetchByServiceLevelAndCarrier skips the cache and uses a
 * statement prepared during the load.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierServiceLevelBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class works on the business objects associated with
 * CarrierServiceLevelBeans
 * 
 *
 */
@Component
public class CarrierServiceLevelDaoImpl {

	private static final Logger LOG = Logger.getLogger(CarrierServiceLevelDaoImpl.class);

	/**
	 * Prepared in loadCache; null until the first load.
	 */
	private PreparedStatement fetchServiceLevelStatement;

	/**
	 * volatile so that a map assigned by a reload becomes visible to other threads.
	 */
	private volatile Map<String, CarrierServiceLevelBean> cacheMap = new HashMap<String, CarrierServiceLevelBean>();
	
	/**
	 * Position to service level for levels without LTL support.
	 */
	private volatile Map<Integer,String> sortedCacheMap = new HashMap<Integer,String>();
	
	/**
	 * Position to service level for levels that support LTL.
	 */
	private volatile Map<Integer,String> ltlSortedCacheMap = new HashMap<Integer,String>();

	@Autowired@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	public void init() {
		LOG.debug("Inside method init");
		loadCache();
		LOG.debug("Exiting method init");
	}

	@Transactional
	private void loadCache() {

		LOG.debug("Inside method loadCache");

		if (cassandraOperations == null){
			LOG.error("Cassandra not available");
			return;
		}
		
		// This prepare sits outside the try, so a failure here propagates out of init.
		fetchServiceLevelStatement = this.cassandraOperations.getSession()
				.prepare("select * from  \"carrierservicelevel_dcpl\" where servicelevel=?");

		try {

			ResultSet resultSet = cassandraOperations.query("select * from carrierservicelevel_dcpl");
			CarrierServiceLevelBean cb = null;

			// A new map, published only after the query succeeded and the rows are in, so a failed
			// query leaves the previous cache and sorted maps in place and readers never see it
			// half filled.
			Map<String, CarrierServiceLevelBean> cacheMap = new HashMap<String, CarrierServiceLevelBean>();

			for (Row row : resultSet) {
				try {
					cb = rowToCarrierServiceLevelBean(row);
					// A later row with the same service level replaces the earlier entry.
					cacheMap.put(cb.getServiceLevel(), cb);
				} catch (Exception e) {
					LOG.error("Error occured with carrierServiceLevelBean " + e.getMessage());
					e.printStackTrace();
				}
			}
			this.cacheMap = cacheMap;
			// Both orderings read this.cacheMap, so they must run after the assignment above.
			loadSortedMap();
			loadLTLSortedMap();
		} catch (Exception he) {
			LOG.error("Failed to fetch the details from carrierServiceLevelBean " + he.getMessage());
			he.printStackTrace();
		}

		LOG.debug("Exiting method loadCache");
	}

	private void loadSortedMap() {
		
		// A new instance is built on each reload and published once filled; callers holding the
		// old map keep the old ordering.
		Map<Integer,String> sortedCacheMap = new HashMap<Integer,String>();
		Map<String, String> inputMap = new HashMap<String, String>();

		try
		{
		// A bean with a null type list throws here; the catch below keeps what was collected and
		// the ordering is built from that.
		for (String ServiceLevel : cacheMap.keySet()) {
			if(!cacheMap.get(ServiceLevel).getTypeSupported().contains("LTL"))
			{
			if(cacheMap.get(ServiceLevel).getPdatedependon()==null){
				// A missing dependency is stored as the string "null", which isNull treats as
				// absent; this also keeps null out of the reversed map's keys.
				inputMap.put(ServiceLevel, "null");
			}else{
				inputMap.put(ServiceLevel, cacheMap.get(ServiceLevel).getPdatedependon());
			}}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<Integer, String> result = new HashMap<Integer, String>();
		setInitialMaster(inputMap, result);

		Map<String, List<String>> reverseInputMap = getRevesedMap(inputMap);
		
		buildDependencyResult(reverseInputMap, result, getEffectiveSize(inputMap));
		sortedCacheMap.putAll(result);
		this.sortedCacheMap = sortedCacheMap;
	}

	/**
	 * Same steps as loadSortedMap, restricted to the levels whose types include LTL.
	 */
	private void loadLTLSortedMap() {
		
		Map<Integer,String> ltlSortedCacheMap = new HashMap<Integer,String>();
		Map<String, String> inputMap = new HashMap<String, String>();

		try
		{
		for (String ServiceLevel : cacheMap.keySet()) {
			if(cacheMap.get(ServiceLevel).getTypeSupported().contains("LTL"))
			{
			if(cacheMap.get(ServiceLevel).getPdatedependon()==null){
				inputMap.put(ServiceLevel, "null");
			}else{
				inputMap.put(ServiceLevel, cacheMap.get(ServiceLevel).getPdatedependon());
			}}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<Integer, String> result = new HashMap<Integer, String>();
		setInitialMaster(inputMap, result);

		Map<String, List<String>> reverseInputMap = getRevesedMap(inputMap);
		
		buildDependencyResult(reverseInputMap, result, getEffectiveSize(inputMap));
		ltlSortedCacheMap.putAll(result);
		this.ltlSortedCacheMap = ltlSortedCacheMap;
	}
	
	/**
	 * Example: A→none, B→A, C→B gives roots {0:B} and size 2. At i=0 B's dependents [C] go to the
	 * first free slot, giving {0:B, 1:C}. A, having no dependency, is never placed.
	 */
	public static void buildDependencyResult(Map<String, List<String>> reverseInputMap,
			Map<Integer, String> result, int size) {

		int j=0;
		for (int i = 0; i < size; i++) {
			// A missing position yields null; the reversed map holds no null key, so that position
			// is skipped.
			if (reverseInputMap.containsKey(result.get(i))) {
				for (String s : reverseInputMap.get(result.get(i))) {

					// j moves past occupied slots, so dependents are appended after every entry
					// placed so far.
					while (result.containsKey(j)){
						j++;
					}
					result.put(j, s);
				}
			}
		}

	}

	/**
	 * Counts levels whose dependency is not null, empty or "null"; this bounds the loop in
	 * buildDependencyResult.
	 */
	public static int getEffectiveSize(Map<String, String> inputMap) {
		int i = 0;
		for (String s : inputMap.keySet()) {
			if (!isNull(inputMap.get(s))) {
				i++;
			}
		}
		return i;
	}

	/**
	 * Reverse the map
	 * 
	 */
	private Map<String, List<String>> getRevesedMap(Map<String, String> inputMap) {
		// Groups levels by what they depend on. Example: {B:"A", C:"A"} becomes {"A":[B, C]}, with
		// list order following the map's iteration.
		Map<String, List<String>> reversedMap = new HashMap<String, List<String>>();

		for (Iterator<Map.Entry<String, String>> it = inputMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (reversedMap.containsKey(entry.getValue())) {
				List<String> oldList = reversedMap.get(entry.getValue());
				oldList.add(entry.getKey());
				reversedMap.put(entry.getValue(), oldList);

			} else {
				List<String> newList = new LinkedList<String>();
				newList.add(entry.getKey());
				reversedMap.put(entry.getValue(), newList);
			}
		}
		return reversedMap;
	}

	/**
	 * Set the initial master
	 * 
	 */
	public void setInitialMaster(Map<String, String> inputMap, Map<Integer, String> result) {

		// load the initial setup
		int i = 0;
		for (String s : inputMap.keySet()) {
			if (!isNull(inputMap.get(s)) && isNull(inputMap.get(inputMap.get(s)))) {
				result.put(i, s);
				i++;
			}
		}
	}
	
	/**
	 * Treats null, the empty string and the literal "null" alike as no value.
	 */
	public static boolean isNull(String value){
        boolean isnull=false;
        if(value==null || value.equals("") || value.isEmpty() || value.equals("null"))
        isnull=true;
        return isnull;
    }

	public void loadCarrierServiceLevelCache() {
	}

	/**
	 * Get the CarrierServiceLevel data for a service level from the database
	 * 
	 * @param servicelevel
	 * @return CarrierServiceLevelBean
	 */
	@Transactional
	public CarrierServiceLevelBean fetchByServiceLevelAndCarrier(String servicelevel) {

		LOG.debug("Inside method fetchByServiceLevelAndCarrier");

		CarrierServiceLevelBean cslBean = null;
		try {
			ResultSet resultSet = this.cassandraOperations.getSession()
					.execute(fetchServiceLevelStatement.bind(servicelevel));

			for (Row row : resultSet) {
				cslBean = rowToCarrierServiceLevelBean(row);
			}

		} catch (Exception e) {
			LOG.error("Error while fetch data from DB " + e.getMessage());
			return cslBean;
		}

		LOG.debug("Exiting method fetchCarrierByName");
		return cslBean;

	}

	/**
	 * Mapping the values from db row to CarrierServiceLevelBean
	 * 
	 * @param row
	 * @return CarrierServiceLevelBean
	 */
	private CarrierServiceLevelBean rowToCarrierServiceLevelBean(Row row) {

		LOG.debug("Inside method rowToCarrierBean");

		// On a mapping error this logs and then throws from the catch, since the table has no
		// carrier column; the load skips the row.
		CarrierServiceLevelBean cslBean = new CarrierServiceLevelBean();
		try {
			cslBean.setServiceLevel(row.getString("servicelevel"));
			cslBean.setAutoupgrade(row.getBool("autoupgrade"));
			cslBean.setCanmonetize(row.getBool("canmonetize"));
			cslBean.setPromisedays(row.getInt("promisedays"));
			cslBean.setShipmodeconsidered(row.getList("shipmodeconsidered", String.class));
			cslBean.setTypeSupported(row.getList("typesupported", String.class));
			cslBean.setShipmodepreferred(row.getList("shipmodepreferred", String.class));
			cslBean.setDefaultShipmode(row.getList("defaultshipmode", String.class));
			cslBean.setNoPromiseDays(row.getList("no_promdays", String.class));
			cslBean.setNoPromiseDates(row.getList("no_promdates", String.class));
			cslBean.setPdatedependon(row.getString("pdatedependon"));
			cslBean.setDisplayName(row.getString("displayname"));

		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Error in rowToCarrierBean " + e.getMessage());
			LOG.error("Error in rowToCarrierBean " + row);
			if (row != null) {
				LOG.error("Error in rowToCarrierServiceLevelBean for carrier " + row.getString("carrier"));
			}
		}

		LOG.debug("Inside method rowToCarrierServiceLevelBean");
		return cslBean;
	}

	/**
	 * Returns the current map; a reload replaces it with a new full one.
	 */
	public Map<String, CarrierServiceLevelBean> getCarrierServiceLevelCache() {
		return this.cacheMap;
	}

	/**
	 * An empty cache triggers a full load; if that load fails the map stays empty, and every later
	 * call loads again. An unknown level returns null.
	 */
	public CarrierServiceLevelBean getCarrierServiceLevelCache(String serviceLevel) {
		LOG.info("carrierservicelevel: loading from cache.");
		if (cacheMap == null || cacheMap.size() == 0) {
			init();
		}
		return this.cacheMap.get(serviceLevel);
	}
	
	/**
	 * Returns the instance current at call time; a reload assigns a new map and leaves the one
	 * returned here unchanged.
	 */
	public  Map<Integer,String> getSortedMaponDependancy(){
		return sortedCacheMap;
	}
	
	public  Map<Integer,String> getSortedLTLMaponDependancy(){
		return ltlSortedCacheMap;
	}	

	/**
	 * Rebuilds the cache and both orderings from the table; there is no separate clearing step.
	 */
	public void clearCache() {
		init();
	}

}
