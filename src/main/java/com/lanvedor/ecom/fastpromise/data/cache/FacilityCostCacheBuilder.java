/*
 * Caches facility cost records from FacilityCostDaoImpl in a map whose key is the unit id followed
 * directly by the division, with no separator. init and clearFacilityCostCache both run the load,
 * the latter after emptying the map. getFacilityCost builds the same keys to look up records for a
 * list of facilities in one division.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.FacilityCostDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityCostBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FacilityCostCacheBuilder {

	private static final Logger LOG = Logger.getLogger(FacilityCostCacheBuilder.class);

	@Autowired
	private FacilityCostDaoImpl facilityCostDaoImpl;

	private Map<String, FacilityCostBean> facilityCostMapCache = new HashMap<String, FacilityCostBean>();

	public FacilityCostCacheBuilder() {
		super();
	}

	public void init() {
		loadFacilityCostCache();
	}

	/*
	 * load facility cost data from cassandra table; 
	 * the cache key is DCUnitID + division, so
	 * a single lookup fetches one record.
	 */
	public void loadFacilityCostCache() {

		// Load Facility Cost Cache
		try {

			List<FacilityCostBean> facilityCostBeanList = facilityCostDaoImpl.fetchAllFacilityCosts();
			for (FacilityCostBean facilityCostBean : facilityCostBeanList) {
				try{
				// Records without a unit id are skipped, and a null division makes concat throw,
				// which the catch below logs for that record only. For example, unit 0123 and
				// division A give the key 0123A.
				if (facilityCostBean.getDcunitid() != null)
				
						facilityCostMapCache.put(facilityCostBean.getDcunitid()
							.concat(facilityCostBean.getDivision()),
								facilityCostBean);
				}catch(Exception e){
					LOG.error("Error in loading Facility Cost cache." + e.getMessage());
					LOG.error("Error in loading Facility Cost for facilitycostbean "+facilityCostBean);
					if(facilityCostBean!=null){
						LOG.error("Error in loading Facility Cost for dcunitid "+facilityCostBean.getDcunitid()+" division "+facilityCostBean.getDivision());
					}
				}

			}		

		} catch (Exception e) {
			LOG.error("Error in loading Facility Cost cache." + e.getMessage());
			// A failure outside a single record empties the whole map instead of leaving it partly
			// loaded.
			facilityCostMapCache.clear();
			
		}
	}
/*
 * Method returns facility cost data based on list of facility list(DCunit ids) for a 
 * particular division
 */
	public Map<String, FacilityCostBean> getFacilityCost(List<String> facilityList, String division) {
		LOG.info("Facility Cost: loading from cache.");
		String facillitykey = null;
		Map<String, FacilityCostBean> map = new HashMap<String, FacilityCostBean>();

		// Every non-null facility gets an entry, with a null value when nothing is cached for its
		// key, so callers must check values and not only keys. Null facilities are skipped, and a
		// null division throws NullPointerException.
		for (String facility : facilityList) {
			if (facility != null) {
				facillitykey = facility.concat(division);
				map.put(facillitykey, facilityCostMapCache.
						get(facillitykey));
			}

		}

		return map;
	}
/*
 * Method to clear the cache and reload it.
 */
	public void clearFacilityCostCache() {
		// Between the clear and the end of the load the map is empty, so readers at that moment
		// find no costs.
		facilityCostMapCache.clear();
		loadFacilityCostCache();
	}

}
