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

	private static final List<String> LEVELS = Arrays.asList("I3_STANDARD", "I3_EXPRESS", "I3_PREMIUM",
			"I3_LTLBASE", "I3_LTLFAST", "I3_A", "I3_B", "I3_C", "I3_D", "I3_X", "I3_Y", "I11_BASE", "I11_NEXT");

	@Autowired
	private CarrierServiceLevelDaoImpl serviceLevelDao;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private void level(String name, String dependsOn, String type) {
		cassandraOperations.getSession().execute(
				"insert into carrierservicelevel_dcpl (servicelevel, pdatedependon, typesupported, promisedays, autoupgrade, displayname) values (?, ?, ?, ?, ?, ?)",
				name, dependsOn, Arrays.asList(type), 3, true, name + " view");
	}

	@After
	public void removeLevels() {
		for (String name : LEVELS) {
			cassandraOperations.getSession().execute("delete from carrierservicelevel_dcpl where servicelevel = ?", name);
		}
		serviceLevelDao.init();
	}

	@Test
	public void loadsLevelsAndOrdersThemByDependency() {
		level("I3_STANDARD", null, "PARCEL");
		level("I3_EXPRESS", "I3_STANDARD", "PARCEL");
		level("I3_PREMIUM", "I3_EXPRESS", "PARCEL");
		level("I3_LTLBASE", null, "LTL");
		level("I3_LTLFAST", "I3_LTLBASE", "LTL");
		serviceLevelDao.init();

		CarrierServiceLevelBean express = serviceLevelDao.getCarrierServiceLevelCache("I3_EXPRESS");
		assertEquals("I3_STANDARD", express.getPdatedependon());
		assertEquals(3, express.getPromisedays());
		assertEquals("I3_PREMIUM view", serviceLevelDao.fetchByServiceLevelAndCarrier("I3_PREMIUM").getDisplayName());

		Map<Integer, String> expected = new HashMap<Integer, String>();
		expected.put(0, "I3_EXPRESS");
		expected.put(1, "I3_PREMIUM");
		assertEquals(expected, serviceLevelDao.getSortedMaponDependancy());
		expected.clear();
		expected.put(0, "I3_LTLFAST");
		assertEquals(expected, serviceLevelDao.getSortedLTLMaponDependancy());
	}

	@Test
	public void reloadNeverHidesCachedLevelsFromReaders() throws Exception {
		level("I11_BASE", null, "PARCEL");
		level("I11_NEXT", "I11_BASE", "PARCEL");
		serviceLevelDao.init();
		assertEquals(0, missesWhileReloading(() -> serviceLevelDao.getSortedMaponDependancy().containsValue("I11_NEXT")
				? serviceLevelDao.getCarrierServiceLevelCache("I11_BASE") : null, serviceLevelDao::clearCache, 100));
	}

	@Test
	public void ordersTiersBreadthFirstAndLeavesCyclesOut() {
		// B and C depend on A, D on B; X and Y depend on each other.
		level("I3_A", null, "PARCEL");
		level("I3_B", "I3_A", "PARCEL");
		level("I3_C", "I3_A", "PARCEL");
		level("I3_D", "I3_B", "PARCEL");
		level("I3_X", "I3_Y", "PARCEL");
		level("I3_Y", "I3_X", "PARCEL");
		serviceLevelDao.init();

		Map<Integer, String> sorted = serviceLevelDao.getSortedMaponDependancy();
		assertEquals(3, sorted.size());
		assertEquals(new HashSet<String>(Arrays.asList("I3_B", "I3_C")),
				new HashSet<String>(Arrays.asList(sorted.get(0), sorted.get(1))));
		assertEquals("I3_D", sorted.get(2));
	}
}
