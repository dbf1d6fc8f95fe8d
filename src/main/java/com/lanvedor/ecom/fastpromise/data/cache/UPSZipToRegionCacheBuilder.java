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
	
	private Map<String, UPSZipToRegionBean> upsZipToRegionMapCache = new HashMap<String, UPSZipToRegionBean>();

	/**
	 * Only loads and does not clear, so a second call merges rows over the existing entries.
	 */
	public void init() {
		this.loadUPSZipToRegionCache();
	}

	/**
	 * This method will invoke the DAO layer to load the raw data as a list of
	 * bean objects. Thereafter the bean object will be inserted in the Mapped
	 * Cache
	 * 
	 */
	public void loadUPSZipToRegionCache() {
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
	
	}

	/**
	 * This method must be used to clear the cache. The cache will also be
	 * reloaded if it is successfully cleared
	 * 
	 */
	public void clearZipToRegionCache() {

		// Clearing first means postcodes the DAO no longer returns do not survive the reload.
		this.upsZipToRegionMapCache.clear();
		this.loadUPSZipToRegionCache();
	}

	public UPSZipToRegionBean getUPSZipToRegionInfo(String zipCode) {
		// Returns null for a postcode that is not cached, including after a failed load.
		return this.upsZipToRegionMapCache.get(zipCode);
	}

}
