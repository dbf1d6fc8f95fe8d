/*
 * Prepares, for each carrier, a select and an insert statement on that carrier's zip-to-zip zone
 * table, then uses the insert to write zone rows in bulk. initStatements reloads the carrier cache
 * through carrierDaoImpl.init(), builds each table name from the carrier name, and publishes two
 * maps keyed by lowercased carrier name. saveToZipZone looks up the insert by the caller's
 * carrier, lowercased, so initStatements must run first; before that querySaveMap is null and the
 * lookup throws NullPointerException. dumpRowFamilyCount logs the row count of any named table.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSetFuture;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipToZipZoneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ZipZipZoneDaoImpl {

	private static final Logger LOG = Logger.getLogger(ZipZipZoneDaoImpl.class);

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	@Autowired
	CarrierDaoImpl carrierDaoImpl;
	private Session cassandraSession;
	/**
	 * A value is null when preparing that carrier's statement failed. Both maps are swapped whole
	 * by initStatements, never edited in place.
	 */
	private volatile Map<String, PreparedStatement> queryMap;
	private volatile Map<String, PreparedStatement> querySaveMap;

	public void initStatements() {
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
			return;
		} else {
			cassandraSession = cassandraOperations.getSession();
			carrierDaoImpl.init();
			// Filled locally and published at the end, so a save running meanwhile uses the old maps.
			Map<String, PreparedStatement> queryMap = new HashMap<String, PreparedStatement>();
			Map<String, PreparedStatement> querySaveMap = new HashMap<String, PreparedStatement>();
			// Example: carrier "Abc" with the property set to "v2" gives table "abczipzone_v2",
			// and without the property gives "abczipzone".
			String extension = System.getProperty("ZIPZIPZONE_EXTENSION");
			Map<String, CarrierBean> carriers = carrierDaoImpl.getCarrierInfoCache();
			for (Map.Entry<String, CarrierBean> carrierEntry : carriers.entrySet()) {
				CarrierBean carrierBean = carrierEntry.getValue();
				String tableName = carrierBean.getCarrierName().toLowerCase() + "zipzone";
				if (extension != null)
					tableName += "_" + extension;
				LOG.info("Preparing select/insert statements for the zipzones carrier: " + tableName);
				// Carrier names that differ only in case map to one key, so the later carrier's
				// statements overwrite the earlier ones.
				queryMap.put(carrierBean.getCarrierName().toLowerCase(), getPreparedStatement(tableName));
				querySaveMap.put(carrierBean.getCarrierName().toLowerCase(), getSavePreparedStatement(tableName));
			}
			this.queryMap = queryMap;
			this.querySaveMap = querySaveMap;
		}
	}

	/**
	 * Returns null instead of throwing when preparing fails, for example on a missing table, so
	 * one bad carrier does not stop the others from being prepared.
	 */
	private PreparedStatement getPreparedStatement(String tableName) {
		PreparedStatement fetchZone = null;
		try {
			fetchZone = cassandraSession.prepare("select * from  " + tableName);
		} catch (Exception error) {
			LOG.error("Error in getPreparedStatement for " + tableName + ":" + error.getMessage());
		}

		return fetchZone;
	}

	/**
	 * The bind markers take fromzip, tozip and zone in that order, which saveToZipZone follows.
	 */
	private PreparedStatement getSavePreparedStatement(String tableName) {
		PreparedStatement saveZone = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("insert into  ").append(tableName).append(" (").append("fromzip").append(",").append("tozip")
					.append(",").append("zone").append(")").append(" values(?,?,?);");
			saveZone = cassandraSession.prepare(sb.toString());
		} catch (Exception error) {
			LOG.error("Error in getSavePreparedStatement for " + tableName + ":" + error.getMessage());
		}
		return saveZone;
	}

	@Transactional
	public void saveToZipZone(String carrier, List<ZipToZipZoneBean> list) {

		LOG.debug("Inside method saveToZipZone");
		// An unknown carrier or a failed preparation gives null here, and the first bind then
		// fails, is logged and rethrown. A null carrier throws before the loop.
		PreparedStatement saveZone = querySaveMap.get(carrier.toLowerCase());
		List<ResultSetFuture> futures = new ArrayList<ResultSetFuture>();
		for (ZipToZipZoneBean bean : list) {
			try {
				// The writes run asynchronously and are awaited after the loop, which throws the
				// error of a failed write.
				futures.add(cassandraOperations.getSession().executeAsync(
						saveZone.bind(bean.getFromzip(), bean.getTozip(), bean.getZone())));
			} catch (Exception e) {

				LOG.error("Error while loading data to DB " + e.getMessage());
				throw e;
			}
		}
		// Waits for every write; getUninterruptibly ignores thread interrupts and throws the error
		// of the first failed future it reaches, leaving later futures unawaited.
		for (ResultSetFuture future : futures)
			future.getUninterruptibly();

		LOG.debug("Exiting method saveToZipZone");
	}

	/**
	 * The count query returns one row, read by one(); the count is logged at error level, so it
	 * appears whenever error logging is on.
	 */
	public void dumpRowFamilyCount(String tableName) {
		// A read timeout of 0 disables the timeout for this count statement only.
		Long count = cassandraOperations.getSession()
				.execute(QueryBuilder.select().countAll().from(tableName).setReadTimeoutMillis(0)).one().getLong(0);
		LOG.error(tableName + " COUNT=" + count);
	}

}
