/*
 * Holds the Spring-cached path for proximity lookups: fetchAndLoadProximityCache reads
 * ProximityDaoImpl only on a cache miss, and clearProximityCache drops every entry of the
 * proximity cache. Both annotations take effect only when the methods are called through the
 * Spring bean.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.ProximityDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component
public class ProximityCacheResolver {

	private static final Logger LOG = Logger.getLogger(ProximityCacheResolver.class);
	
	@Autowired
	private ProximityDaoImpl proximityDaoImpl;

	
	/**
	 * The key joins all four arguments as text with no separators; for example, zip 60601,
	 * priority 1, store type X and types [A, B] give 606011X[A, B]. The body, and so the log line,
	 * runs only on a miss.
	 */
	@Cacheable(value = "proximity", key = "#zipCode + #priority + #storeType + #facilityType")
	public HashMap<String,ArrayList<String>> fetchAndLoadProximityCache(String zipCode, int priority, String storeType, List<String> facilityType){
		LOG.info("First Time - Loading data from DB");
		HashMap<String,ArrayList<String>> proximityMap = new HashMap<String,ArrayList<String>>();
		// Errors are logged and rethrown, so Spring caches nothing for the key and the next call
		// reads the database again.
		try{
			proximityMap = proximityDaoImpl.fetchDcProximityMap(zipCode, priority, storeType, facilityType);
		}catch(Exception e){
			LOG.error("Error in loading data from DB." + e.getMessage());
			throw e;
		}
		return proximityMap;
	}
	
	/**
	 * The empty body is enough, because the annotation evicts every entry of the proximity cache
	 * when the method returns normally.
	 */
	@CacheEvict(value="proximity", allEntries=true)
    public void clearProximityCache() {
    }
	
}
