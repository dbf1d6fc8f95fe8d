/*
 * Caches facility weight factor lists from FacilityWeightDaoImpl in a map keyed by facility type.
 * The load first asks the DAO for all facility types, then fetches and stores the list for each
 * type in turn. init runs the DAO's own init before the load, while clearFacilityWeightMapCache
 * empties the map and reloads without calling the DAO's init.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.FacilityWeightDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityWeightFactorBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FacilityWeightFactorCacheBuilder {

	private static final Logger LOG = Logger.getLogger(FacilityWeightFactorCacheBuilder.class);

	@Autowired
	private FacilityWeightDaoImpl facilityWeightDaoImpl;

	private Map<String, List<FacilityWeightFactorBean>> facilityWeightMapCache =
			new HashMap<String, List<FacilityWeightFactorBean>>();

	public FacilityWeightFactorCacheBuilder() {
		super();
	}

	public void init() {
		// The DAO's init runs before the load reads from the DAO.
		facilityWeightDaoImpl.init();
		loadFacilityWeightFactorCache();
	}

	/*
	 * load facility weight factor data from cassandra table, keyed by
	 * facility type.
	 */
	public void loadFacilityWeightFactorCache() {

		// Load Facility Weight Cache
		try {

			List<String> facilityTypeList =
					facilityWeightDaoImpl.fetchAllFacilityTypes();
			for (String facilityType : facilityTypeList) {
				// A failing type is logged and skipped so the other types still load. The map is
				// not cleared here, so that type keeps any list from an earlier load.
				try {
					List<FacilityWeightFactorBean> facilityWeightFactorBeanList = facilityWeightDaoImpl
							.fetchFacilityWeightFactorByType(facilityType);
					facilityWeightMapCache.put(facilityType,
							facilityWeightFactorBeanList);
				} catch (Exception e) {
					LOG.error("Error in loading Facility Weight cache."
							+ e.getMessage());
					LOG.error("Error in loading Facility Weight cache for facilityType "
							+ facilityType);

				}
			}
		} catch (Exception e) {
			LOG.error("Error in loading Facility Weight cache." + e.getMessage());
			// If listing the types fails, the whole map is emptied.
			facilityWeightMapCache.clear();
		}
	}

	/*
	 * Method to clear the cache and reload it.
	 */
	public void clearFacilityWeightMapCache() {
		facilityWeightMapCache.clear();
		loadFacilityWeightFactorCache();
	}

	/**
	 * Returns the stored list itself, or null when the type was never loaded.
	 */
	public List<FacilityWeightFactorBean> getFacilityWeightFactorInfo(
			String facilityType) {

		List<FacilityWeightFactorBean> facilityWeightFactorBeanList = null;

		if (null != facilityWeightMapCache
				&& facilityWeightMapCache.containsKey(facilityType)) {
			facilityWeightFactorBeanList =
					facilityWeightMapCache.get(facilityType);
		}

		return facilityWeightFactorBeanList;

	}

}
