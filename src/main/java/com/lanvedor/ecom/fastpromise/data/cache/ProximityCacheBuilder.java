/*
 * Chooses where proximity lookups come from, based on a flag set by init. When the flag equals Y
 * in any case, calls go through ProximityCacheResolver and its Spring cache; otherwise they go
 * straight to ProximityDaoImpl. Both paths take the same zip code, priority, store type and
 * facility type arguments.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.ProximityDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProximityCacheBuilder {

	private static final Logger LOG = Logger.getLogger(ProximityCacheBuilder.class);
	
	@Autowired
	private ProximityDaoImpl proximityDaoImpl;
	
	@Autowired
	private ProximityCacheResolver proximityCacheResolver;

	/**
	 * Defaults to Y, so caching is on until init sets another value; a null value also turns
	 * caching off.
	 */
	private String isProximityCacheEnabled = "Y";
	
	public ProximityCacheBuilder() {
		super();
	}

	public void init(String isProximityCacheEnabled) {
		this.isProximityCacheEnabled = isProximityCacheEnabled;
	}

	/*
	 * Uses the cached lookup when the cache is enabled, otherwise reads from the DB.
	 */
	public HashMap<String,ArrayList<String>> getProximityInfo(String zipCode, int priority, String storeType, List<String> facilityType){
		
		HashMap<String,ArrayList<String>> proximityMap = new HashMap<String,ArrayList<String>>();
		// Any exception is logged and swallowed, and the caller then gets the empty map created
		// above.
		try{
				if(null != isProximityCacheEnabled && isProximityCacheEnabled.equalsIgnoreCase("Y")){
					proximityMap = proximityCacheResolver.fetchAndLoadProximityCache(zipCode, priority, storeType, facilityType);
				}else{
					proximityMap = proximityDaoImpl.fetchDcProximityMap(zipCode, priority, storeType, facilityType);
				}
		}catch(Exception e){
			LOG.error("Error in loading data from cache or DB." + e.getMessage());
		}

		return proximityMap;
	}
}
