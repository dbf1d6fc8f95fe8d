package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipToZipZoneBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds one select and one insert statement per carrier, for tables named after the lowercased
 * carrier name plus "zipzone".
 */
@Component
public class ZipZipZoneDaoImpl {

	private static final Logger LOG = Logger.getLogger(ZipZipZoneDaoImpl.class);

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	@Autowired
	CarrierDaoImpl carrierDaoImpl;
	private Session cassandraSession;
	private Map<String, PreparedStatement> queryMap;
	private Map<String, PreparedStatement> querySaveMap;

	/**
	 * Must run before saveToZipZone; until then querySaveMap is null and saving throws outside any
	 * catch.
	 */
	public void initStatements() {
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
			return;
		} else {
			cassandraSession = cassandraOperations.getSession();
			// The carrier cache is loaded first because the table names come from it.
			carrierDaoImpl.init();
			queryMap = new HashMap<String, PreparedStatement>();
			querySaveMap = new HashMap<String, PreparedStatement>();
			// An optional suffix is added to the table name; carrier "Ground" with extension "v2"
			// gives "groundzipzone_v2".
			String extension = System.getProperty("ZIPZIPZONE_EXTENSION");
			Map<String, CarrierBean> carriers = carrierDaoImpl.getCarrierInfoCache();
			for (Map.Entry<String, CarrierBean> carrierEntry : carriers.entrySet()) {
				CarrierBean carrierBean = carrierEntry.getValue();
				String tableName = carrierBean.getCarrierName().toLowerCase() + "zipzone";
				if (extension != null)
					tableName += "_" + extension;
				LOG.info("Preparing select/insert statements for the zipzones carrier: " + tableName);
				// Keys are lowercased here and in saveToZipZone, so carrier lookup ignores case. A
				// statement that failed to prepare is stored as null.
				queryMap.put(carrierBean.getCarrierName().toLowerCase(), getPreparedStatement(tableName));
				querySaveMap.put(carrierBean.getCarrierName().toLowerCase(), getSavePreparedStatement(tableName));
			}
		}
	}

	private PreparedStatement getPreparedStatement(String tableName) {
		PreparedStatement fetchRates = null;
		try {
			fetchRates = cassandraSession.prepare("select * from  " + tableName);
		} catch (Exception error) {
			LOG.error("Error in getPreparedStatement for " + tableName + ":" + error.getMessage());
		}

		return fetchRates;
	}

	private PreparedStatement getSavePreparedStatement(String tableName) {
		PreparedStatement saveRates = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("insert into  ").append(tableName).append(" (").append("fromzip").append(",").append("tozip")
					.append(",").append("zone").append(")").append(" values(?,?,?);");
			saveRates = cassandraSession.prepare(sb.toString());
		} catch (Exception error) {
			LOG.error("Error in getSavePreparedStatement for " + tableName + ":" + error.getMessage());
		}
		return saveRates;
	}

	@Transactional
	public void saveToZipZone(String carrier, List<ZipToZipZoneBean> list) {

		LOG.debug("Inside method saveToZipZone");
		// An unknown carrier or a failed preparation gives null here, and each bind then fails and
		// is logged per bean. A null carrier throws before the loop.
		PreparedStatement saveRates = querySaveMap.get(carrier.toLowerCase());
		for (ZipToZipZoneBean bean : list) {
			try {
				// The writes are not awaited, so the method returns before they finish. Errors
				// from the asynchronous writes are not seen by this catch.
				cassandraOperations.getSession().executeAsync(
						saveRates.bind(bean.getFromzip(), bean.getTozip(), bean.getZone()));
			} catch (Exception e) {

				LOG.error("Error while loading data to DB " + e.getMessage());
			}
		}

		LOG.debug("Exiting method saveToZipZone");
	}

	public void dumpRowFamilyCount(String tableName) {
		// A read timeout of 0 disables the timeout on the shared cluster configuration, and
		// nothing here restores it afterwards.
		cassandraOperations.getSession().getCluster().getConfiguration().getSocketOptions().setReadTimeoutMillis(0);
		Long count = cassandraOperations.count(tableName);
		LOG.error(tableName + " COUNT=" + count);
	}

}
