/*
 * Exercises the proximity DAO, its cache builder and its cache resolver against the Cassandra
 * session from the Spring context. Rows are keyed by zip, priority, store type, facility type,
 * carrier and days in transit; the tests save them, read them back through the cache, update them,
 * remove them and index them per DC unit. Every test uses zip TDZ1, priority 1 and the facility
 * types in TYPES. setUp re-prepares the DAO statements and empties the proximity cache. cleanUp
 * turns the cache back on, removes the TDZ1 rows and drops the index rows for TDPX1 and TDPX2. Two
 * tests write a PROXIMITY_TABLE_NAME configuration entry and reset it in a finally block.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.*;

import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.casimpl.ConfigurationDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.ProximityDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** DC proximity for a zip and proximity upkeep. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ProximityTest {

	/**
	 * Passed to every getProximityInfo call, and walked by cleanUp to remove one facility type at
	 * a time.
	 */
	private static final List<String> TYPES = Arrays.asList("MDC", "RRC");

	@Autowired
	private ProximityDaoImpl proximityDaoImpl;

	@Autowired
	private ProximityCacheBuilder proximityCacheBuilder;

	@Autowired
	private ProximityCacheResolver proximityCacheResolver;

	@Autowired
	private ConfigurationDaoImpl configurationDaoImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * Builds a row for zip TDZ1, priority 1 and store type SEARS; with the other three arguments
	 * this is the key the index later lists, for example "TDZ1:1:SEARS:MDC:TDC1:2". Passing no DC
	 * unit ids gives an empty list, which the index test uses for a row both builds skip.
	 */
	private static ProximityBean prox(String facilityType, String carrier, int days, String... dcUnitIds) {
		ProximityBean bean = new ProximityBean();
		bean.setZip("TDZ1");
		bean.setPriority(1);
		bean.setStoreType("SEARS");
		bean.setFacilitytype(facilityType);
		bean.setCarrier(carrier);
		bean.setDaysintransit(days);
		bean.setDcunitids(Arrays.asList(dcUnitIds));
		return bean;
	}

	@Before
	public void setUp() {
		// Re-prepared before each test because two tests point the DAO at a configured table and
		// re-prepare against it.
		proximityDaoImpl.initStatements();
		// Emptied so a lookup cached by an earlier test cannot answer this one; the first test
		// depends on its first lookup reaching the table.
		proximityCacheResolver.clearProximityCache();
	}

	@After
	public void cleanUp() {
		// Tests that switch the cache off with "N" would otherwise leave it off for the tests
		// after them.
		proximityCacheBuilder.init("Y");
		for (String type : TYPES) {
			// Called once per facility type with a null carrier and zero days instead of a full
			// key.
			proximityDaoImpl.removeFromUPSProximity("TDZ1", null, 1, "SEARS", type, 0);
		}
		for (String dc : Arrays.asList("TDPX1", "TDPX2")) {
			// Each DC's chunk index rows are removed through the DAO, and its proximity_idx row,
			// which the index test reads, is deleted with direct CQL.
			proximityDaoImpl.removeFromProximityIndex(proximityDaoImpl.fetchProximityChunkIndex(dc));
			cassandraOperations.getSession().execute("DELETE FROM proximity_idx WHERE dcunitid = ?", dc);
		}
	}

	private List<String> dcs(String storeType, String key) {
		// Builds a key as zip:days:carrier, for example "TDZ1:2:TDC1", and sorts a copy so
		// assertions don't depend on order; a key absent from the map makes the ArrayList
		// constructor throw NullPointerException.
		List<String> dcs = new ArrayList<String>(proximityCacheBuilder.getProximityInfo("TDZ1", 1, storeType, TYPES).get(key));
		Collections.sort(dcs);
		return dcs;
	}

	// Reads poll until the prepared save or remove shows.
	private List<ProximityBean> awaitRows(String facilityType, int expected) throws InterruptedException {
		List<ProximityBean> rows = null;
		// Up to 50 reads 100 ms apart, about five seconds; the last read is returned even if its
		// size never matched, so the caller's assertion reports the mismatch.
		for (int i = 0; i < 50; i++) {
			rows = proximityDaoImpl.fetchPreparedProximitybyZipAndPriority("TDZ1", 1, "SEARS", facilityType, "TDC1", 2);
			if (rows.size() == expected) {
				break;
			}
			Thread.sleep(100);
		}
		return rows;
	}

	@Test
	public void cachedLookupServesTheFirstResultUntilCleared() {
		// The MDC and RRC rows for TDC1 at 2 days share key "TDZ1:2:TDC1", so their lists merge
		// into TDP1, TDP2, TDP3, while the TDC2 row sits alone under "TDZ1:3:TDC2".
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("MDC", "TDC1", 2, "TDP1", "TDP2"), prox("RRC", "TDC1", 2, "TDP3"),
				prox("MDC", "TDC2", 3, "TDP4")));
		assertEquals(Arrays.asList("TDP1", "TDP2", "TDP3"), dcs("SEARS", "TDZ1:2:TDC1"));
		assertEquals(Arrays.asList("TDP4"), dcs("SEARS", "TDZ1:3:TDC2"));

		proximityDaoImpl.updateUPSProximityByBean(prox("MDC", "TDC2", 3, "TDP5"));
		// Still TDP4 because the earlier lookup was cached; only after the clear does the next
		// lookup read TDP5.
		assertEquals(Arrays.asList("TDP4"), dcs("SEARS", "TDZ1:3:TDC2"));
		proximityCacheResolver.clearProximityCache();
		assertEquals(Arrays.asList("TDP5"), dcs("SEARS", "TDZ1:3:TDC2"));
	}

	@Test
	public void lookupWithTheCacheOffReadsTheDatabaseEachTime() {
		// With "N" every dcs call reads the table, so the update shows at once without clearing
		// anything.
		proximityCacheBuilder.init("N");
		proximityDaoImpl.saveToUPSProximityByBean(prox("MDC", "TDC2", 3, "TDP4"));
		assertEquals(Arrays.asList("TDP4"), dcs("SEARS", "TDZ1:3:TDC2"));
		proximityDaoImpl.updateUPSProximityByBean(prox("MDC", "TDC2", 3, "TDP5"));
		assertEquals(Arrays.asList("TDP5"), dcs("SEARS", "TDZ1:3:TDC2"));
	}

	@Test
	public void proximityMapReadsTheTableNamedInConfigurationWhenSet() {
		proximityCacheBuilder.init("N");
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("MDC", "TDC1", 2, "TDPA1"), prox("RRC", "TDC1", 2, "TDPA2")));
		Session session = cassandraOperations.getSession();
		String insert = "INSERT INTO configuration (name, value, active) VALUES ('PROXIMITY_TABLE_NAME', ?, true)";
		try {
			// With an empty entry the default query runs, which upper-cases the store type.
			session.execute(insert, "");
			configurationDaoImpl.clearConfigurationCache();
			assertEquals(Arrays.asList("TDPA1", "TDPA2"), dcs("sears", "TDZ1:2:TDC1"));

			// With "proximity" configured and the statements re-prepared against it, the
			// upper-case store type finds the same two rows.
			session.execute(insert, "proximity");
			configurationDaoImpl.clearConfigurationCache();
			proximityDaoImpl.initStatements();
			assertEquals(Arrays.asList("TDPA1", "TDPA2"), dcs("SEARS", "TDZ1:2:TDC1"));
		} finally {
			// Restores an empty value and clears the configuration cache before deleting the
			// entry, so later tests run the default query.
			session.execute(insert, "");
			configurationDaoImpl.clearConfigurationCache();
			session.execute("DELETE FROM configuration WHERE name = 'PROXIMITY_TABLE_NAME'");
		}
	}

	@Test
	public void aFailedCachedLookupIsNotKeptAndTheNextCallReadsAgain() {
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("MDC", "TDC1", 2, "TDPB1")));
		Session session = cassandraOperations.getSession();
		String insert = "INSERT INTO configuration (name, value, active) VALUES ('PROXIMITY_TABLE_NAME', ?, true)";
		try {
			// A configured table that is not there fails the lookup.
			session.execute(insert, "tpr_missing");
			configurationDaoImpl.clearConfigurationCache();
			proximityDaoImpl.initStatements();
			// The lookup against the missing table yields an empty map rather than throwing.
			assertTrue(proximityCacheBuilder.getProximityInfo("TDZ1", 1, "SEARS", TYPES).isEmpty());

			session.execute(insert, "proximity");
			configurationDaoImpl.clearConfigurationCache();
			proximityDaoImpl.initStatements();
			// The cache is not cleared in between, yet the next call reads TDPB1, so the empty
			// result from the failed lookup was not kept.
			assertEquals(Arrays.asList("TDPB1"), proximityCacheBuilder.getProximityInfo("TDZ1", 1, "SEARS", TYPES).get("TDZ1:2:TDC1"));
		} finally {
			session.execute(insert, "");
			configurationDaoImpl.clearConfigurationCache();
			session.execute("DELETE FROM configuration WHERE name = 'PROXIMITY_TABLE_NAME'");
		}
	}

	@Test
	public void rowsAreSavedUpdatedAndRemovedByTheirFullKey() throws InterruptedException {
		assertTrue(proximityDaoImpl.saveToProximity(Arrays.asList(prox("MDC", "TDC1", 2, "TDPA1"))));
		assertEquals(Arrays.asList("TDPA1"), awaitRows("MDC", 1).get(0).getDcunitids());
		// Replaces the row's DC list, so the plain fetch after it sees two ids.
		assertTrue(proximityDaoImpl.updateUPSProximity(Arrays.asList(prox("MDC", "TDC1", 2, "TDPA1", "TDPA2"))));
		assertEquals(2, proximityDaoImpl.fetchProximitybyZipAndPriority("TDZ1", 1, "SEARS", "MDC", "TDC1", 2).get(0).getDcunitids().size());

		proximityDaoImpl.saveToUPSProximityByBean(prox("MDC", "TDC2", 3, "TDPA3"));
		// Arguments run zip, carrier, priority, store type, facility type, days, unlike the fetch,
		// where carrier comes after facility type.
		proximityDaoImpl.removeFromUPSProximity("TDZ1", "TDC2", 1, "SEARS", "MDC", 3);
		assertTrue(proximityDaoImpl.fetchProximitybyZipAndPriority("TDZ1", 1, "SEARS", "MDC", "TDC2", 3).isEmpty());

		// The bean carries the full key but no DC unit ids.
		assertTrue(proximityDaoImpl.removeFromProximity(Arrays.asList(prox("MDC", "TDC1", 2))));
		assertTrue(awaitRows("MDC", 0).isEmpty());
	}

	@Test
	public void indexListsEachDcsRowsAndDeletesThemThroughIt() throws InterruptedException {
		// A row with no DC units is skipped by both builds.
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("MDC", "TDC1", 2, "TDPX1", "TDPX2"), prox("RRC", "TDC1", 2, "TDPX1"),
				prox("RRC", "TDC2", 3)));
		proximityDaoImpl.buildProximityIndex("proximity");
		proximityDaoImpl.buildProximityIndex2("proximity");
		proximityDaoImpl.dumpRowFamilyCount("proximity");
		// The full-table reads and the count leave the cluster's read timeout on.
		assertNotEquals(0, cassandraOperations.getSession().getCluster().getConfiguration().getSocketOptions().getReadTimeoutMillis());

		// TDPX1 appears in both TDC1 rows, so its first chunk lists both keys and there is no
		// second chunk.
		List<String> keys = new ArrayList<String>(proximityDaoImpl.fetchProximityChunkIndex("TDPX1", 1).getProximity_list());
		Collections.sort(keys);
		assertEquals(Arrays.asList("TDZ1:1:SEARS:MDC:TDC1:2", "TDZ1:1:SEARS:RRC:TDC1:2"), keys);
		assertNull(proximityDaoImpl.fetchProximityChunkIndex("TDPX1", 2));
		assertEquals(Arrays.asList("TDZ1:1:SEARS:MDC:TDC1:2"), proximityDaoImpl.fetchProximityChunkIndex2("TDPX2", 1).get(0).getProximity_list());
		assertEquals(2, cassandraOperations.getSession().execute("SELECT proximity_index FROM proximity_idx WHERE dcunitid = 'TDPX1'")
				.one().getList(0, String.class).size());

		// Both TDC1 rows list TDPX1, so deleting it through the index removes both, along with
		// TDPX1's chunk index; TDPX2 keeps its one chunk entry.
		proximityDaoImpl.deleteDcUnitFromProximityByIndex2("TDPX1");
		assertTrue(awaitRows("MDC", 0).isEmpty());
		assertTrue(awaitRows("RRC", 0).isEmpty());
		assertTrue(proximityDaoImpl.fetchProximityChunkIndex("TDPX1").isEmpty());
		assertEquals(1, proximityDaoImpl.fetchProximityChunkIndex("TDPX2").size());
	}
}
