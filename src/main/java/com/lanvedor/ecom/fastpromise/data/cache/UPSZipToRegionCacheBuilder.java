package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.UpsZipToRegionDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UPSZipToRegionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * UPSZipToRegionCacheBuilder - This class is responsible for loading and
 * relaoding the UPS ZipToRegion cache
 * 
 **/
@Component
public class UPSZipToRegionCacheBuilder {

	private static final Logger LOG = Logger.getLogger(UPSZipToRegionCacheBuilder.class);
	@Autowired
	private UpsZipToRegionDaoImpl upsZipToRegionDaoImpl;
	
	private volatile Map<String, UPSZipToRegionBean> upsZipToRegionMapCache = new HashMap<String, UPSZipToRegionBean>();

	/**
	 * Loads a fresh map, so a second call drops rows the DAO no longer returns.
	 */
	public void init() {
		this.loadUPSZipToRegionCache();
	}

	/**
	 * This method will invoke the DAO layer to load the raw data as a list of
	 * bean objects. Thereafter the bean object will be inserted in the Mapped
	 * Cache. The map is filled locally and then published, so readers keep the old map meanwhile.
	 * 
	 */
	public void loadUPSZipToRegionCache() {
		Map<String, UPSZipToRegionBean> upsZipToRegionMapCache = new HashMap<String, UPSZipToRegionBean>();
		try {
			List<UPSZipToRegionBean> zipToRegionBeanList = upsZipToRegionDaoImpl.fetchUPSZipToRegion();
			for (UPSZipToRegionBean upsZipToRegionBean : zipToRegionBeanList) {
				try {
					// Keyed by postcode, so a later bean with the same postcode replaces the
					// earlier one. A failure on one bean is logged and the loop moves on to the
					// next.
					upsZipToRegionMapCache.put(upsZipToRegionBean.getPostcode(), upsZipToRegionBean);
				} catch (Exception e) {
					LOG.error("Error in loading Zip To Region cache." + e.getMessage());
					LOG.error("Error in loading Zip To Region cache upsZipToRegionBean " + upsZipToRegionBean);
					if (upsZipToRegionBean != null) {
						LOG.error("Error in loading Zip To Region cache upsZipToRegionBean Postcode " + upsZipToRegionBean.getPostcode());	
					}
					
				}
			}
		} catch (Exception e) {
			LOG.error("Error in loading Zip To Region cache." + e.getMessage());
			// If the fetch or the iteration itself fails, the map is emptied rather than left
			// partly filled, so every lookup then returns null.
			upsZipToRegionMapCache.clear();
		}
		this.upsZipToRegionMapCache = upsZipToRegionMapCache;
	}

	/**
	 * This method must be used to clear the cache. The cache will also be
	 * reloaded if it is successfully cleared
	 * 
	 */
	public void clearZipToRegionCache() {

		// The reload builds a fresh map, so postcodes the DAO no longer returns do not survive it.
		this.loadUPSZipToRegionCache();
	}

	public UPSZipToRegionBean getUPSZipToRegionInfo(String zipCode) {
		// Returns null for a postcode that is not cached, including after a failed load.
		return this.upsZipToRegionMapCache.get(zipCode);
	}

}
