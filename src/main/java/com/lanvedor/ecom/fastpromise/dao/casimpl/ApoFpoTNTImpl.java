/*
 * Caches the apofpozips table in memory as transit days per from-zip/to-zip pair, and also reads
 * and writes that table directly. The other methods depend on init having run: it stores the
 * session, prepares the per-pair select and the insert, and loads the cache. Cache lookups fall
 * back to a row whose from-zip is "*", so one row can serve a destination from any origin. Saves
 * go to the database only, so the cache shows them after the next reload.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ApoFpoTNTBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ApoFpoTNTImpl {

	private static final Logger LOG = Logger.getLogger(ApoFpoTNTImpl.class);
	private static final String delimiter = ":";
	private static final String defaultFromZip = "*";
	private static final String getAllQuery = "select * from apofpozips ;";
	private static final String getQuery = "select * from  apofpozips where fromzip=? and tozip=? ;";
	private static final String saveQuery = "insert into  apofpozips (fromzip,tozip,tntdays) values(?,?,?) ;";

	@Autowired
	@Qualifier ( "cassandraNewTemplate" )
	private CassandraOperations cassandraOperations;
	/**
	 * Null until the first successful load, so the cache readers below need init to have run.
	 */
	private volatile Map<String, ApoFpoTNTBean> apoFpoTNTCache;
	private Session cassandraSession;

	private PreparedStatement getApoFpoTNT;
	private PreparedStatement saveApoFpoTNT;

	/**
	 * Both statements are prepared here, so getApoFpoTNT and saveApoFpoTNT work only after init
	 * has run. The load fills a new map and then replaces the cache, so a reload never keeps stale
	 * keys and readers see the old map until then.
	 */
	public void init() {
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
			return;
		}
		cassandraSession = cassandraOperations.getSession();
		getApoFpoTNT = cassandraSession.prepare(getQuery);
		saveApoFpoTNT = cassandraSession.prepare(saveQuery);
		loadApoFpoTNT();
		LOG.debug("All ApoFpoZips loaded");
	}

	@Transactional
	public void loadApoFpoTNT() {
		LOG.debug("Inside method loadApoFpoTNT");
		Map<String, ApoFpoTNTBean> apoFpoTNTCache = new HashMap<>();
		try {
			ResultSet resultSet = cassandraSession.execute(getAllQuery);
			for (Row row : resultSet) {
				ApoFpoTNTBean apoFpoTNTBean = rowToApoFpoTNTBean(row);
				// A later row with the same pair overwrites the earlier one in the map.
				apoFpoTNTCache.put(getKey(apoFpoTNTBean.getFromZip(), apoFpoTNTBean.getToZip()), apoFpoTNTBean);
			}
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB for apofpozips - ERROR:" + e.getMessage());
			throw e;
		}
		this.apoFpoTNTCache = apoFpoTNTCache;
		LOG.debug("Exiting method loadApoFpoTNT");
	}
	
	/**
	 * Keys join both zips with a colon, e.g. getKey("111", "222") gives "111:222"; the loader, the
	 * lookups and isApoFpoZip all depend on this shape.
	 */
	public String getKey(String fromZip, String toZip) {
		return fromZip + delimiter + toZip;
	}

	/**
	 * This method is used to get ApoFpoTNTBean
	 * 
	 * @param fromZip
	 * @param toZip
	 * @return ApoFpoTNTBean
	 */
	@Transactional
	public ApoFpoTNTBean getApoFpoTNT(String fromZip, String toZip) {
		LOG.debug("Inside method getApoFpoTNT");
		ApoFpoTNTBean apoFpoTNTBean = null;
		try {
			// Queries the table directly, bypassing the cache; if several rows come back the last
			// one is kept. An error, including a statement not yet prepared by init, is logged and
			// gives null, just like a missing row.
			ResultSet resultSet = cassandraSession.execute(getApoFpoTNT.bind(fromZip, toZip));
			for (Row row : resultSet) {
				apoFpoTNTBean = rowToApoFpoTNTBean(row);
			}
		} catch (Exception e) {
			LOG.error("getApoFpoTNT Error while fetch data from DB" + e.getMessage());
		}
		LOG.debug("Exiting method getApoFpoTNT");
		return apoFpoTNTBean;
	}

	/**
	 * This method is used to save the ApoFpoTNTBean to the DB
	 * @param apoFpoTNTBeanList
	 */
	@Transactional
	public void saveApoFpoTNT(List<ApoFpoTNTBean> apoFpoTNTBeanList) {
		LOG.debug("Inside method saveApoFpoTNT");
		try {
			// Rows are written one at a time. A failure ends the loop and is rethrown; earlier rows
			// stay saved and later ones are skipped.
			for (ApoFpoTNTBean apoFpoTNTBean : apoFpoTNTBeanList) {
				cassandraOperations.getSession().execute(saveApoFpoTNT.bind(
						apoFpoTNTBean.getFromZip(), 
						apoFpoTNTBean.getToZip(), 
						Integer.valueOf(apoFpoTNTBean.getTntDays())));
			}
		} catch (Exception e) {
			LOG.error("saveApoFpoTNT Error while loading data to DB" + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveApoFpoTNT");

	}

	/**
	 * As in the cache load, an unreadable column is logged and the partly filled bean is still
	 * returned.
	 */
	private ApoFpoTNTBean rowToApoFpoTNTBean(Row row) {
		LOG.debug("Inside method rowToApoFpoTNTBean");
		ApoFpoTNTBean apoFpoTNTBean = new ApoFpoTNTBean();
		try {
			apoFpoTNTBean.setFromZip(row.getString("fromzip"));
			apoFpoTNTBean.setToZip(row.getString("tozip"));
			apoFpoTNTBean.setTntDays(row.getInt("tntdays"));
		} catch (Exception e) {
			LOG.error("Error in rowToApoFpoTNTBean ROW:" + row + " ERROR:" + e.getMessage());
		}
		LOG.debug("Exiting method rowToApoFpoTNTBean");
		return apoFpoTNTBean;
	}

	public Map<String, ApoFpoTNTBean> getApoFpoTNTCache() {
		return apoFpoTNTCache;
	}

	/**
	 * Exact pair first, then the "*" default: with only "*:222" cached, a lookup for ("111",
	 * "222") misses "111:222" and returns the default row; null when neither key exists.
	 */
	public ApoFpoTNTBean getApoFpoTNTCache(String fromZip, String toZip) {
		ApoFpoTNTBean apoFpoTNTBean = apoFpoTNTCache.get(getKey(fromZip, toZip));
		if (apoFpoTNTBean == null) {
			/*
			 * Try with default from zip
			 */
			apoFpoTNTBean = apoFpoTNTCache.get(getKey(defaultFromZip, toZip));
		}
		return apoFpoTNTBean;
	}

	/**
	 * Scans every key for ":" followed by the zip, so a zip matches as a destination under any
	 * origin; being a substring test, it also matches a stored destination that starts with the
	 * zip, e.g. "22" matches "111:222".
	 */
	public boolean isApoFpoZip(String zip) {
		Set<String> keys = apoFpoTNTCache.keySet();
		for (String key : keys) {
			if (key.contains(delimiter + zip)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reruns init, which re-prepares both statements and replaces the cache with a fresh load.
	 */
	public void clearCache() {
		init();
	}
}
