/*
 * Integration tests for CarrierServiceLevelDaoImpl. Rows are inserted into
 * carrierservicelevel_dcpl with plain CQL, init loads them, and the tests read single levels from
 * the cache and from the dependency-sorted maps. There is one sorted map for PARCEL levels and one
 * for LTL levels. Levels that depend on another level get positions 0, 1, 2 and so on, and levels
 * with a null pdatedependon do not appear. After each test, removeLevels deletes every name in
 * LEVELS and runs init again, so the DAO matches the cleared table for the next test.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static com.lanvedor.ecom.fastpromise.CacheReloads.missesWhileReloading;
import static org.junit.Assert.assertEquals;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierServiceLevelBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * carrierservicelevel_dcpl has no writer in the code, so rows go in through plain CQL. The sorted
 * maps cover the whole table, so each test removes its rows afterwards.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierServiceLevelDaoImplTest {

	/**
	 * Every service level name any test inserts; removeLevels deletes exactly these names, so a
	 * new test's names must be added here too.
	 */
	private static final List<String> LEVELS = Arrays.asList("TC_STANDARD", "TC_EXPRESS", "TC_PREMIUM",
			"TC_LTLBASE", "TC_LTLFAST", "TC_A", "TC_B", "TC_C", "TC_D", "TC_X", "TC_Y", "TCR_BASE", "TCR_NEXT");

	@Autowired
	private CarrierServiceLevelDaoImpl serviceLevelDao;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private void level(String name, String dependsOn, String type) {
		// The values are positional: pdatedependon is null for a root level, typesupported is a
		// one-element list, promisedays is 3, autoupgrade is true, and displayname is the name
		// plus " view".
		cassandraOperations.getSession().execute(
				"insert into carrierservicelevel_dcpl (servicelevel, pdatedependon, typesupported, promisedays, autoupgrade, displayname) values (?, ?, ?, ?, ?, ?)",
				name, dependsOn, Arrays.asList(type), 3, true, name + " view");
	}

	@After
	public void removeLevels() {
		for (String name : LEVELS) {
			cassandraOperations.getSession().execute("delete from carrierservicelevel_dcpl where servicelevel = ?", name);
		}
		// Running init after the deletes reloads from the cleared table, so no test finds another
		// test's levels in the sorted maps.
		serviceLevelDao.init();
	}

	@Test
	public void loadsLevelsAndOrdersThemByDependency() {
		level("TC_STANDARD", null, "PARCEL");
		level("TC_EXPRESS", "TC_STANDARD", "PARCEL");
		level("TC_PREMIUM", "TC_EXPRESS", "PARCEL");
		level("TC_LTLBASE", null, "LTL");
		level("TC_LTLFAST", "TC_LTLBASE", "LTL");
		serviceLevelDao.init();

		CarrierServiceLevelBean express = serviceLevelDao.getCarrierServiceLevelCache("TC_EXPRESS");
		assertEquals("TC_STANDARD", express.getPdatedependon());
		assertEquals(3, express.getPromisedays());
		// fetchByServiceLevelAndCarrier reads the display name that the insert built from the
		// name.
		assertEquals("TC_PREMIUM view", serviceLevelDao.fetchByServiceLevelAndCarrier("TC_PREMIUM").getDisplayName());

		// The root levels TC_STANDARD and TC_LTLBASE are absent. TC_EXPRESS gets 0 and TC_PREMIUM
		// gets 1 because TC_PREMIUM depends on TC_EXPRESS.
		Map<Integer, String> expected = new HashMap<Integer, String>();
		expected.put(0, "TC_EXPRESS");
		expected.put(1, "TC_PREMIUM");
		assertEquals(expected, serviceLevelDao.getSortedMaponDependancy());
		expected.clear();
		// LTL levels go into their own map, so TC_LTLFAST starts again at index 0.
		expected.put(0, "TC_LTLFAST");
		assertEquals(expected, serviceLevelDao.getSortedLTLMaponDependancy());
	}

	@Test
	public void reloadNeverHidesCachedLevelsFromReaders() throws Exception {
		level("TCR_BASE", null, "PARCEL");
		level("TCR_NEXT", "TCR_BASE", "PARCEL");
		serviceLevelDao.init();
		// The supplier returns cached TCR_BASE only when the sorted map lists TCR_NEXT, and null
		// otherwise. It is passed with clearCache as the reload and a count of 100, and the helper
		// must report 0.
		assertEquals(0, missesWhileReloading(() -> serviceLevelDao.getSortedMaponDependancy().containsValue("TCR_NEXT")
				? serviceLevelDao.getCarrierServiceLevelCache("TCR_BASE") : null, serviceLevelDao::clearCache, 100));
	}

	@Test
	public void ordersTiersBreadthFirstAndLeavesCyclesOut() {
		// B and C depend on A, D on B; X and Y depend on each other.
		level("TC_A", null, "PARCEL");
		level("TC_B", "TC_A", "PARCEL");
		level("TC_C", "TC_A", "PARCEL");
		level("TC_D", "TC_B", "PARCEL");
		level("TC_X", "TC_Y", "PARCEL");
		level("TC_Y", "TC_X", "PARCEL");
		serviceLevelDao.init();

		// TC_A is a root and is left out. TC_B and TC_C depend on TC_A and take 0 and 1 in either
		// order. TC_D depends on TC_B and takes 2. TC_X and TC_Y depend only on each other and are
		// not placed, so the size is 3.
		Map<Integer, String> sorted = serviceLevelDao.getSortedMaponDependancy();
		assertEquals(3, sorted.size());
		assertEquals(new HashSet<String>(Arrays.asList("TC_B", "TC_C")),
				new HashSet<String>(Arrays.asList(sorted.get(0), sorted.get(1))));
		assertEquals("TC_D", sorted.get(2));
	}
}
