package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.ZipcodeInfoDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipcodeInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ZipCodeCacheBuilder - loads the zip code info from the Zipcode info DAO
 * and keeps it in a map keyed by zip code
 * 
 **/
@Component
public class ZipCodeCacheBuilder {

	private static final Logger LOG = Logger.getLogger(ZipCodeCacheBuilder.class);
	@Autowired
	private ZipcodeInfoDaoImpl zipcodeInfoDaoImpl;

	private volatile Map<String, ZipcodeInfoBean> zipCodeDetailMapCache = new HashMap<String, ZipcodeInfoBean>();

	public void init() {
		this.loadZipCodeCache();
	}

	/**
	 * This method will invoke the DAO layer to load the raw data as a list of
	 * zipCode bean objects. Thereafter the bean object will be inserted in the
	 * Mapped Cache. The map is filled locally and then published, so readers keep the old map
	 * meanwhile.
	 * 
	 */
	public void loadZipCodeCache() {

		Map<String, ZipcodeInfoBean> zipCodeDetailMapCache = new HashMap<String, ZipcodeInfoBean>();
		try {
			List<ZipcodeInfoBean> zipcodeInfoBeanList = zipcodeInfoDaoImpl.fetchAllZipCodes();
			for (ZipcodeInfoBean zipcodeInfoBean : zipcodeInfoBeanList) {
				try {
					// Keyed by zip code, so a duplicate zip keeps the last bean. A failing entry
					// is logged and skipped.
					zipCodeDetailMapCache.put(zipcodeInfoBean.getZipcode(), zipcodeInfoBean);
				} catch (Exception e) {
					LOG.error("Error in loading zip Code cache." + e.getMessage());
					LOG.error("Error for zipcodeInfoBean " + zipcodeInfoBean);
					if (zipcodeInfoBean != null) {
						LOG.error("Error for zipcodeInfoBean zipcode " + zipcodeInfoBean.getZipcode());
					}					
				}
			}
		} catch (Exception e) {
			LOG.error("Error in loading zip Code cache." + e.getMessage());
			// A failed fetch leaves the cache empty rather than partly filled.
			zipCodeDetailMapCache.clear();
		}
		this.zipCodeDetailMapCache = zipCodeDetailMapCache;
	}

	/**
	 * 
	 * @param zipCode
	 * @return ZipcodeInfoBean
	 */
	public ZipcodeInfoBean getZipCodeInfo(String zipCode) {
		// Null when the zip code is not cached.
		return this.zipCodeDetailMapCache.get(zipCode);
	}

	public void clearZipCodeCache() {

		// Reloads through init into a fresh map, so zip codes the DAO no longer returns are
		// dropped.
		this.init();
	}

}
