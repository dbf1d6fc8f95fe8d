/*
 * Loads distribution unit records from DcUnitDaoImpl into four in-memory views: a map by unit id,
 * lists grouped under a STORETYPE:TYPE key, and two id sets for units flagged apofpo and ltl. init
 * and clearDcUnitCache both just run loadDcUnitCache, and the single-id lookup also runs it when
 * the id map is empty. The two maps are added to on each load and never cleared, while the two
 * sets are replaced by new ones at the start of each load. The getters hand out the live
 * collections.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.DcUnitDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DCUnitCacheBuilder {

	private static final Logger LOG = Logger.getLogger(DCUnitCacheBuilder.class);

	@Autowired
	private DcUnitDaoImpl dcUnitDaoImpl;

	private Map<String, DcUnitBean> dcUnitDetailMapCache = new HashMap<String, DcUnitBean>();
	/**
	 * Keyed as STORE:TYPE with both parts in upper case; each key holds the units from one load
	 * whose store type and type matched that pair.
	 */
	private Map<String, List<DcUnitBean>> dcUnitDetailFfmTypeCache = new HashMap<String, List<DcUnitBean>>();
	/**
	 * These sets are null until the first load, so their getters return null before then.
	 */
	private Set<String> apoFpoDcunitsCache =null;
	private Set<String> ltlDcunitsCache =null;
	

	public DCUnitCacheBuilder() {
		super();
	}

	public void init() {
		loadDcUnitCache();
	}

	public void loadDcUnitCache() {
		// Load DC Unit Detail Cache
		try {
			// A null id list is handed to the DAO as the selector.
			List<String> dcUnitId = null;
			List<DcUnitBean> dcUnitIdMDCSears = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdMDCKmart = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdRRSears = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdRRKmart = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdFBSSears = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdSFSSears = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdSFSKmart = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdCheetahKmart = new ArrayList<DcUnitBean>();
			List<DcUnitBean> dcUnitIdCheetahSears = new ArrayList<DcUnitBean>();
			
			// The sets are replaced before the fetch, so if the fetch throws they stay empty while
			// the two maps keep their earlier content.
			apoFpoDcunitsCache = new HashSet<String>();
			ltlDcunitsCache = new HashSet<String>();
			List<DcUnitBean> dcUnitBeanList = dcUnitDaoImpl.fetchDcUnitInfoById(dcUnitId);
			for (DcUnitBean dcUnitBean : dcUnitBeanList) {
				try{
				// The id map entry is written before classification. A bean whose store type or
				// type is null still lands here, even though the NullPointerException from
				// equalsIgnoreCase sends it to the catch and skips the bucket and flag checks.
				dcUnitDetailMapCache.put(dcUnitBean.getDcUnitId(), dcUnitBean);
				// Matching ignores case and takes the first pair that fits; a pair that fits none
				// of the nine is stored only in the id map. One store type is paired with RRC and
				// the other with RDC, and the F3 lists are stored under F3 keys.
				if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Sears")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"MDC")) {
					dcUnitIdMDCSears.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Kmart")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"MDC")) {
					dcUnitIdMDCKmart.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Sears")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"RRC")) {
					dcUnitIdRRSears.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Kmart")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"RDC")) {
					dcUnitIdRRKmart.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Sears")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"FBS")) {
					dcUnitIdFBSSears.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Sears")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"SFS")) {
					dcUnitIdSFSSears.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Kmart")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"SFS")) {
					dcUnitIdSFSKmart.add(dcUnitBean);
				}else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Sears")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"F3")) {
					dcUnitIdCheetahSears.add(dcUnitBean);
				} else if (dcUnitBean.getStoreType()
						.equalsIgnoreCase("Kmart")
						&& dcUnitBean.getType().equalsIgnoreCase(
								"F3")) {
					dcUnitIdCheetahKmart.add(dcUnitBean);
				}
				// The apofpo and ltl flags are checked for every bean that got this far, whichever
				// bucket it fell into.
				if(dcUnitBean.isApofpo()){
					apoFpoDcunitsCache.add(dcUnitBean.getDcUnitId());
				}
				if(dcUnitBean.isLtl()){
					ltlDcunitsCache.add(dcUnitBean.getDcUnitId());
				}
				}catch(Exception e){
					LOG.error("Error in dcunitid loading dcUnitBean " + dcUnitBean);
					if(dcUnitBean!=null){
						LOG.error("Error in dcunitid loading dcunitid " + dcUnitBean.getDcUnitId());
					}
				}
			
			}
			// Empty lists are not stored, so after a reload with no units for a pair, that key
			// keeps the list from the previous load or stays absent.
			if (dcUnitIdMDCSears != null && dcUnitIdMDCSears.size() > 0) {
				dcUnitDetailFfmTypeCache.put("SEARS:MDC", dcUnitIdMDCSears);
			}
			if (dcUnitIdMDCKmart != null && dcUnitIdMDCKmart.size() > 0) {
				dcUnitDetailFfmTypeCache.put("KMART:MDC", dcUnitIdMDCKmart);
			}
			if (dcUnitIdRRSears != null && dcUnitIdRRSears.size() > 0) {
				dcUnitDetailFfmTypeCache.put("SEARS:RRC", dcUnitIdRRSears);
			}
			if (dcUnitIdRRKmart != null && dcUnitIdRRKmart.size() > 0) {
				dcUnitDetailFfmTypeCache.put("KMART:RDC", dcUnitIdRRKmart);
			}
			if (dcUnitIdFBSSears != null && dcUnitIdFBSSears.size() > 0) {
				dcUnitDetailFfmTypeCache.put("SEARS:FBS", dcUnitIdFBSSears);
			}
			if (dcUnitIdSFSSears != null && dcUnitIdSFSSears.size() > 0) {
				dcUnitDetailFfmTypeCache.put("SEARS:SFS", dcUnitIdSFSSears);
			}
			if (dcUnitIdSFSKmart != null && dcUnitIdSFSKmart.size() > 0) {
				dcUnitDetailFfmTypeCache.put("KMART:SFS", dcUnitIdSFSKmart);
			}
			if (dcUnitIdCheetahSears != null && dcUnitIdCheetahSears.size() > 0) {
				dcUnitDetailFfmTypeCache.put("SEARS:F3", dcUnitIdCheetahSears);
			}
			if (dcUnitIdCheetahKmart != null && dcUnitIdCheetahKmart.size() > 0) {
				dcUnitDetailFfmTypeCache.put("KMART:F3", dcUnitIdCheetahKmart);
			}

		} catch (Exception e) {
			LOG.error("Error in loading dc unit cache." + e.getMessage());
		}
	}

	public void clearDcUnitCache() {
		loadDcUnitCache();
	}

	/**
	 * The store type is upper-cased and trimmed, but ffmtype is only trimmed, so ffmtype must
	 * already be in upper case: " MDC " finds the :MDC list, while "mdc" finds nothing and gives
	 * null. A null argument throws NullPointerException, and the list returned is the cached one
	 * itself.
	 */
	public List<DcUnitBean> getDcUnitInfobyFFMType(String storeType,
			String ffmtype) {
		LOG.info("DC UNIT: loading from cache.");
		String key = storeType.toUpperCase().trim().concat(":")
				.concat(ffmtype.trim());
		if (dcUnitDetailFfmTypeCache.get(key) != null) {
			return dcUnitDetailFfmTypeCache.get(key);
		}
		return null;
	}

	/**
	 * Loads lazily when the id map is empty, so the first lookup can trigger a full DAO fetch; an
	 * id still missing after that gives null.
	 */
	public DcUnitBean getDcUnitInfo(String dcUnitId) {
		if (dcUnitDetailMapCache == null || dcUnitDetailMapCache.size() == 0) {
			loadDcUnitCache();
		}
		return dcUnitDetailMapCache.get(dcUnitId);
	}

	/**
	 * Missing ids are dropped from the result and no load is triggered; a null list throws
	 * NullPointerException.
	 */
	public List<DcUnitBean> getDcUnitInfo(List<String> dcUnitIds) {
		List<DcUnitBean> dcunitBeanList = new ArrayList<DcUnitBean>();
		for (String dcunitId : dcUnitIds) {
			if (dcUnitDetailMapCache.get(dcunitId) != null) {
				dcunitBeanList.add(dcUnitDetailMapCache.get(dcunitId));
			}
		}
		return dcunitBeanList;
	}

	public Map<String, DcUnitBean> getAllDcUnitInfoFromCache() {
		return dcUnitDetailMapCache;
	}
	
	public Set<String> getApoFpoDcunits() {
		return apoFpoDcunitsCache;
	}
	

	public Set<String> getLtlDcunitsCache() {
		return ltlDcunitsCache;
	}

	
	/**
	 * A set given here is replaced by a new one on the next load.
	 */
	public void setLtlDcunitsCache(Set<String> ltlDcunitsCache) {
		this.ltlDcunitsCache = ltlDcunitsCache;
	}
}
