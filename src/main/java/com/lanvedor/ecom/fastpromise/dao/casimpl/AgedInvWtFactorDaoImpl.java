/*
 * Holds the agedinvwtfactor table in memory, grouped by division, and answers cost-factor lookups
 * from that copy without touching the database. init takes the session from the injected Cassandra
 * template and then loads every row; clearCache reruns init to reload. The load must follow init,
 * since it reads through the session init stores. A lookup walks one division's rows in load order
 * and returns the first one whose store id matches and whose inclusive range holds the quantity.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.caspojo.AgedInvWtFactorBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AgedInvWtFactorDaoImpl {

	private static final Logger LOG = Logger.getLogger(AgedInvWtFactorDaoImpl.class);
	private static final String getAllQuery = "select * from agedinvwtfactor ;";
	private static final String KMART = "KMART";
	private static final String SEARS = "SEARS";

	@Autowired
	@Qualifier ( "cassandraNewTemplate" )
	private CassandraOperations cassandraOperations;
	/**
	 * Starts as an empty map, so lookups before the first load return null instead of failing;
	 * volatile so that every reader thread sees the new map a reload publishes.
	 */
	private volatile Map<String, List<AgedInvWtFactorBean>> agedInvWtFactorCache = new HashMap<>();
	private Session cassandraSession;

	public void init() {
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
			return;
		}
		cassandraSession = cassandraOperations.getSession();
		loadAgedInvWtFactor();
		LOG.debug("All ApoFpoZips loaded");
	}

	@Transactional
	public void loadAgedInvWtFactor() {
		LOG.debug("Inside method loadApoFpoTNT");
		// A new map is filled and then published whole, so readers keep the old map until then and
		// a reload drops old rows. If reading fails, the old map stays and the failure is thrown.
		Map<String, List<AgedInvWtFactorBean>> agedInvWtFactorCache = new HashMap<>();
		try {
			ResultSet resultSet = cassandraSession.execute(getAllQuery);
			// Rows of one division are appended in result-set order, which is the order
			// getCostFactor later scans them in.
			for (Row row : resultSet) {
				AgedInvWtFactorBean agedInvWtFactorBean = rowToAgedInvWtFactorBean(row);
				if (!agedInvWtFactorCache.containsKey(agedInvWtFactorBean.getDivision())) {
					List<AgedInvWtFactorBean> agedInvWtFactorBeans = new LinkedList<>();
					agedInvWtFactorCache.put(agedInvWtFactorBean.getDivision(), agedInvWtFactorBeans);
				}
				agedInvWtFactorCache.get(agedInvWtFactorBean.getDivision()).add(agedInvWtFactorBean);
			}
			this.agedInvWtFactorCache = agedInvWtFactorCache;
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB for apofpozips - ERROR:" + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method loadApoFpoTNT");
	}
	
	/**
	 * A column that cannot be read is logged and the bean is still returned with the fields set
	 * before it, so a bad row is cached rather than skipped.
	 */
	private AgedInvWtFactorBean rowToAgedInvWtFactorBean(Row row) {
		LOG.debug("Inside method rowToAgedInvWtFactorBean");
		AgedInvWtFactorBean agedInvWtFactorBean = new AgedInvWtFactorBean();
		try {
			agedInvWtFactorBean.setDivision(row.getString("division"));
			agedInvWtFactorBean.setStoreid(row.getString("storeid"));
			agedInvWtFactorBean.setStartrange(row.getInt("startrange"));
			agedInvWtFactorBean.setEndrange(row.getInt("endrange"));
			agedInvWtFactorBean.setCostfactor(row.getDecimal("costfactor"));
		} catch (Exception e) {
			LOG.error("Error in rowToAgedInvWtFactorBean ROW:" + row + " ERROR:" + e.getMessage());
			e.printStackTrace();
		}
		LOG.debug("Exiting method rowToAgedInvWtFactorBean");
		return agedInvWtFactorBean;
	}
	
	public Map<String, List<AgedInvWtFactorBean>> getAgedInvWtFactorCache() {
		return agedInvWtFactorCache;
	}

	public void setAgedInvWtFactorCache(Map<String, List<AgedInvWtFactorBean>> agedInvWtFactorCache) {
		this.agedInvWtFactorCache = agedInvWtFactorCache;
	}

	public void clearCache() {
		init();
	}
	
	/**
	 * Range bounds are inclusive: a row with startrange 1 and endrange 10 matches qty 1 and qty 10
	 * but not 11. Returns null when the division is absent or no row of the store covers qty; if
	 * ranges overlap, the earliest loaded row wins.
	 */
	public AgedInvWtFactorBean getCostFactor(String division, String storeId, int qty) {
		try {
			if (agedInvWtFactorCache.containsKey(division)) {
				List<AgedInvWtFactorBean> agedInvWtFactorBeans = agedInvWtFactorCache.get(division);
				for (AgedInvWtFactorBean agedInvWtFactorBean: agedInvWtFactorBeans) {
					if (agedInvWtFactorBean.getStoreid().equals(storeId)) {
						if (agedInvWtFactorBean.getStartrange() <= qty && agedInvWtFactorBean.getEndrange() >= qty)  {
							return agedInvWtFactorBean;
						}
					}
				}
			}
			return null;
		} catch (Exception e) {
			LOG.error("Error while retrieving AgedInvWtFactorBean");
			e.printStackTrace();
			return null;
		}
	}
	

}
