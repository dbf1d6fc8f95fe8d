/*
 * Keeps box records in an in-memory map keyed by box id, filled from BoxDaoImpl by
 * loadBoxInfoCache. init and clearBoxInfoCache both just run that load, and the single-id lookup
 * also runs it when the map is empty. The list lookup and getAllBoxInfoFromCache read the map as
 * it stands.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.BoxDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.BoxBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BoxInfoCacheBuilder {

	private static final Logger LOG = Logger.getLogger(BoxInfoCacheBuilder.class);

	@Autowired
	private BoxDaoImpl boxDaoImpl;

	private Map<String, BoxBean> boxInfoMapCache = new HashMap<String, BoxBean>();

	public BoxInfoCacheBuilder() {
		super();
	}

	public void init() {
		loadBoxInfoCache();
	}

	public void loadBoxInfoCache() {
		// Load Box Info Cache
		try {
			List<String> boxId = null;
			// A null id list is passed to the DAO. The map is added to without being cleared, so a
			// reload overwrites ids it sees again and keeps the others.
			List<BoxBean> boxInfoBeans = boxDaoImpl.fetchBoxInfoById(boxId);
			for (BoxBean boxBean : boxInfoBeans) {
				// A failure on one record is logged and skipped so the rest still load; a failure
				// of the fetch itself is caught below and leaves the map unchanged.
				try {
					boxInfoMapCache.put(boxBean.getBoxId(), boxBean);
				} catch (Exception e) {
					LOG.error("Error in boxid loading boxBean " + boxBean);
					if(boxBean!=null){
						LOG.error("Error in boxinfo loading boxid " + boxBean.getBoxId());
					}					
				}
			}
		} catch (Exception e) {
			LOG.error("Error in loading boxInfo cache." + e.getMessage());
		}
	}

	public void clearBoxInfoCache() {
		loadBoxInfoCache();
	}

	public BoxBean getBoxInfo(String boxId) {
		if (boxInfoMapCache == null || boxInfoMapCache.size() == 0) {
			loadBoxInfoCache();
		}
		return boxInfoMapCache.get(boxId);
	}

	/**
	 * Ids not in the map are left out, so the result can be shorter than the input, and a null
	 * list throws NullPointerException. Unlike the single-id form, this never triggers a load.
	 */
	public List<BoxBean> getBoxInfo(List<String> boxIds) {
		List<BoxBean> boxBeanInfoList = new ArrayList<BoxBean>();
		for (String boxId : boxIds) {
			if (boxInfoMapCache.get(boxId) != null) {
				boxBeanInfoList.add(boxInfoMapCache.get(boxId));
			}
		}
		return boxBeanInfoList;
	}
	
	public Map<String, BoxBean> getAllBoxInfoFromCache() {
		// Returns the field itself, so changes made by callers alter the cache.
		return boxInfoMapCache;
	}

}
