/*
 * Integration tests for CarrierRateCardsDaoImpl run against the Cassandra context from
 * applicationContext.xml. setUp saves two carriers that both name the rate-card table
 * upsratecards, then calls dao.init(). Each test writes zone, weight and cost rows for one carrier
 * and reads them back in one of two ways: an exact lookup by weight, or the cached weight-to-cost
 * map. clearCache runs between the write and the cached read, so the map is built from the rows
 * just saved.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static com.lanvedor.ecom.fastpromise.CacheReloads.missesWhileReloading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.datastax.driver.core.exceptions.InvalidQueryException;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZoneWeightCostBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** CarrierRateCardsDaoImpl on the upsratecards table, named by two carriers' rcname. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierRateCardsDaoImplTest {
	/**
	 * Carrier whose rows the tests write; TRRCARDS2 exists only so a second carrier names the same
	 * table.
	 */
	private static final String CARRIER = "TRRCARDS";

	@Autowired
	private CarrierRateCardsDaoImpl dao;
	@Autowired
	private CarrierDaoImpl carrierDao;

	@Before
	public void setUp() {
		// The carriers are saved before dao.init(), so init runs with both rows already in the
		// carriers table.
		carrierDao.saveToCarriersByBean(carrier(CARRIER));
		carrierDao.saveToCarriersByBean(carrier("TRRCARDS2"));
		dao.init();
	}

	@Test
	public void rateCardsAreSavedReadAndCached() {
		dao.saveRatesCard(Arrays.asList(card("1.5", "7.25"), card("3", "9.10")), CARRIER);
		// The exact lookup by carrier, zone TRZ1, card TRRCN and weight 1.5 picks the 7.25 row out
		// of the two just saved.
		assertEquals(new BigDecimal("7.25"), dao.getRatesCard(CARRIER, "TRZ1", "TRRCN", new BigDecimal("1.5")).getCost());

		// Dropping the cache makes the next cached read load from the table, so it sees both saved
		// rows.
		dao.clearCache();
		// The cached card maps double weights to double costs, so "3" is compared as 3.0 and
		// "9.10" as 9.1.
		Map<Double, Double> expected = new HashMap<>();
		expected.put(1.5, 7.25);
		expected.put(3.0, 9.1);
		assertEquals(expected, dao.getRateCardCached(CARRIER, "TRZ1", "TRRCN"));
	}

	@Test
	public void sharedTableIsCachedOnceAndMissesAreEmpty() {
		dao.saveRatesCard(Arrays.asList(card("1.5", "7.25")), CARRIER);
		dao.clearCache();
		// Both carriers name upsratecards, so the test expects the very same map instance for
		// both, not just an equal one.
		assertSame(dao.getRateCardCached(CARRIER, "TRZ1", "TRRCN"), dao.getRateCardCached("TRRCARDS2", "TRZ1", "TRRCN"));
		// An unknown rate card name gives null, not an empty map.
		assertNull(dao.getRateCardCached(CARRIER, "TRZ1", "TRNOCARD"));
		// An unknown carrier still returns a bean from getRatesCard, but its cost is null.
		assertNull(dao.getRatesCard("TRNOSUCHCARRIER", "TRZ1", "TRRCN", new BigDecimal("1.5")).getCost());
	}

	@Test
	public void failedSavesReachTheCaller() {
		// A carrier with no row in the carriers table makes the save end in a
		// NullPointerException, which reaches the caller.
		assertThrows(NullPointerException.class, () -> dao.saveRatesCard(Arrays.asList(card("1.5", "7.25")), "TRNOSUCHCARRIER"));
		ZoneWeightCostBean noWeight = card("1.5", "7.25");
		noWeight.setWeight(null);
		// Cassandra rejects a row with a null weight with InvalidQueryException, and the DAO does
		// not catch it.
		assertThrows(InvalidQueryException.class, () -> dao.saveRatesCard(Arrays.asList(noWeight), CARRIER));
	}

	@Test
	public void lookupsDuringClearCacheSeeTheCachedCards() throws Exception {
		dao.saveRatesCard(Arrays.asList(card("1.5", "7.25")), CARRIER);
		dao.clearCache();
		// The supplier returns null when the exact lookup finds no cost, and the cached map
		// otherwise. It is passed with clearCache as the reload and a count of 20, and the helper
		// must report 0.
		assertEquals(0, missesWhileReloading(() -> dao.getRatesCard(CARRIER, "TRZ1", "TRRCN", new BigDecimal("1.5")).getCost() == null
				? null : dao.getRateCardCached(CARRIER, "TRZ1", "TRRCN"), dao::clearCache, 20));
	}

	private static CarrierBean carrier(String name) {
		CarrierBean bean = new CarrierBean();
		bean.setCarrierName(name);
		bean.setRcName("upsratecards");
		return bean;
	}

	/**
	 * Every card is zone TRZ1 in rate card TRRCN, so the tests vary only weight and cost.
	 */
	private static ZoneWeightCostBean card(String weight, String cost) {
		ZoneWeightCostBean bean = new ZoneWeightCostBean();
		bean.setZone("TRZ1");
		bean.setRatecard_name("TRRCN");
		bean.setWeight(new BigDecimal(weight));
		bean.setCost(new BigDecimal(cost));
		return bean;
	}
}
