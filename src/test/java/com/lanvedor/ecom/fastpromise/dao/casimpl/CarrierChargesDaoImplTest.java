/*
 * Exercises CarrierChargesDaoImpl against Cassandra with one test carrier whose row names
 * "carriercharges" as its rates table and "upsratecards" as its rate-card table. The tests save
 * and read charges, rates and rate cards, check the rate-map lookups, and check that bad input
 * surfaces as an exception.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.datastax.driver.core.Row;
import com.datastax.driver.core.SocketOptions;
import com.datastax.driver.core.exceptions.InvalidQueryException;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierChargesBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierChargesDetailsBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierDcRateMapBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierRatesBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZoneWeightCostBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** CarrierChargesDaoImpl. The dc rate-map cache loads once, so its rows are written before the first initStatements. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierChargesDaoImplTest {
	private static final String CARRIER = "TRCHARGES";
	/**
	 * Remembers the DAO instance that setUp last prepared; Spring reuses one context, and so one
	 * DAO, across these tests, so the rows and initStatements run once.
	 */
	private static CarrierChargesDaoImpl loaded;

	@Autowired
	private CarrierChargesDaoImpl dao;
	@Autowired
	private CarrierDaoImpl carrierDao;
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations ops;

	@Before
	public void setUp() {
		// A rebuilt context brings a new DAO instance, which fails this check and gets its own
		// setup.
		if (loaded == dao) return;
		CarrierBean carrier = new CarrierBean();
		carrier.setCarrierName(CARRIER);
		carrier.setRates("carriercharges");
		carrier.setRcName("upsratecards");
		// The rates and rcName values name the tables the DAO uses for this carrier; a carrier
		// with no row makes saveToRateCards and getCharge throw NullPointerException, as two tests
		// below check.
		carrierDao.saveToCarriersByBean(carrier);
		ops.insert(map(CARRIER, "TRSTORE", "GROUND", "TRRC_G"));
		ops.insert(map(CARRIER, "TRSTORE", "NDA", "TRRC_N"));
		ops.insert(map(CARRIER, "TRFFM", "SAVER", "TRRC_S"));
		// This row belongs to another carrier: it must show up in getRateCards but stay out of
		// this carrier's getShipModes.
		ops.insert(map("TROTHER", "TRSTORE", "TRONLY", "TRRC_O"));
		dao.initStatements();
		loaded = dao;
	}

	@Test
	public void chargesAreSavedAndReadBack() {
		// Charge ids join destination and zip with a colon, as in "TRD1:60601"; getCharges and the
		// three-argument getCharge take the two parts separately.
		dao.saveToCharges(Arrays.asList(charge("TRD1:60601", "5", "GROUND", "TRRC_G"),
				charge("TRD2:60601", "7", "NDA", "TRRC_N")), CARRIER);
		CarrierRatesBean rate = new CarrierRatesBean();
		rate.setRateId("TRD3:60601");
		rate.setChargeInfo("[{\"shipmode\":\"SAVER\",\"ratecard\":\"TRRC_S\"}]");
		// A rate written to the same rates table; the two-argument getCharge reads it back by its
		// full id.
		dao.saveToRates(rate, CARRIER);

		List<CarrierChargesDetailsBean> all = dao.getCharges(new HashSet<>(Arrays.asList("TRD1", "TRD2")), "60601", CARRIER);
		assertEquals(2, all.size());
		CarrierChargesDetailsBean one = dao.getCharge("TRD2", "60601", CARRIER);
		assertEquals("TRD2:60601", one.getDestZip());
		assertEquals("7", one.getZone());
		assertEquals("TRRC_N", one.getShipmodeRatecardBeanList().get(0).getRatecard());
		assertEquals("1.25", one.getShipmodeRatecardBeanList().get(0).getExtraCharge());
		assertEquals("SAVER", dao.getCharge("TRD3:60601", CARRIER).getShipmodeRatecardBeanList().get(0).getShipmode());
	}

	@Test
	public void dcRateMapLookups() {
		// Only GROUND and NDA map to TRSTORE for this carrier; SAVER belongs to TRFFM, and TRONLY
		// belongs to another carrier.
		assertEquals(2, dao.getCarrierDcRateMap(CARRIER, "TRSTORE").size());
		assertEquals("TRRC_N", dao.getCarrierDcRateMap(CARRIER, "TRSTORE", "NDA").getRatecard());
		assertEquals("TRRC_G", dao.getRateCardToShipmode(CARRIER, "TRSTORE", "GROUND"));
		Map<String, String> cards = new HashMap<>();
		cards.put("TRRC_G", "GROUND");
		cards.put("TRRC_N", "NDA");
		assertEquals(cards, dao.getMapRateCardToShipmode(CARRIER, "TRSTORE"));
		// The per-DC result is compared as a list, so its order counts; the carrier-wide result is
		// compared as a set, so only membership does.
		assertEquals(Arrays.asList("GROUND", "NDA"), dao.getShipModes(CARRIER, "TRSTORE"));
		assertEquals(new HashSet<>(Arrays.asList("GROUND", "NDA", "SAVER")), new HashSet<>(dao.getShipModes(CARRIER)));
		// getRateCards spans every carrier, so the other carrier's TRRC_O is among them.
		assertEquals(true, dao.getRateCards().containsAll(Arrays.asList("TRRC_G", "TRRC_N", "TRRC_S", "TRRC_O")));
	}

	@Test
	public void rateCardsAreSaved() {
		// Both writes land in upsratecards, one through the carrier's rate-card table name and one
		// through saveToUpscharges, with weights 1 and 2 telling them apart.
		dao.saveToRateCards(Arrays.asList(card("1", "4.50")), CARRIER);
		dao.saveToUpscharges(Arrays.asList(card("2", "6.75")));
		assertEquals(new BigDecimal("4.50"), cost("1"));
		assertEquals(new BigDecimal("6.75"), cost("2"));
	}

	@Test
	public void unknownKeysGiveNullOrEmpty() {
		assertNull(dao.getCarrierDcRateMap(CARRIER, "TRNODC"));
		assertNull(dao.getMapRateCardToShipmode(CARRIER, "TRNODC"));
		// SAVER exists only under TRFFM, so under TRSTORE it maps to no rate card.
		assertNull(dao.getRateCardToShipmode(CARRIER, "TRSTORE", "SAVER"));
		// A missing charge comes back as a bean with a null destination, not as null, so the
		// getter call does not throw.
		assertNull(dao.getCharge("TRNODC", "60601", CARRIER).getDestZip());
		assertEquals(0, dao.getCharges(new HashSet<>(Arrays.asList("TRNODC")), "60601", CARRIER).size());
	}

	@Test
	public void failedWritesReachTheCaller() {
		assertThrows(InvalidQueryException.class, () -> dao.saveToCharges(Arrays.asList(charge(null, "5", "GROUND", "TRRC_G")), CARRIER));
		assertThrows(InvalidQueryException.class, () -> dao.saveToRates(new CarrierRatesBean(), CARRIER));
		assertThrows(NullPointerException.class, () -> dao.saveToRateCards(Arrays.asList(card("1", "4.50")), "TRNOSUCHCARRIER"));
		ZoneWeightCostBean noWeight = card("1", "4.50");
		noWeight.setWeight(null);
		// A null weight fails the write; weight is one of the columns the cost helper selects by.
		assertThrows(InvalidQueryException.class, () -> dao.saveToRateCards(Arrays.asList(noWeight), CARRIER));
	}

	@Test
	public void rowCountLeavesTheClusterReadTimeout() {
		SocketOptions options = ops.getSession().getCluster().getConfiguration().getSocketOptions();
		int before = options.getReadTimeoutMillis();
		// dumpRowFamilyCount must leave the cluster's read timeout as it found it, whatever it
		// sets while counting.
		dao.dumpRowFamilyCount("carriercharges");
		assertEquals(before, options.getReadTimeoutMillis());
	}

	@Test(expected = NullPointerException.class)
	public void lookupForCarrierWithoutRatesTableThrows() {
		dao.getCharge("TRD1", "60601", "TRNOSUCHCARRIER");
	}

	private static CarrierDcRateMapBean map(String carrier, String dcType, String shipmode, String ratecard) {
		CarrierDcRateMapBean bean = new CarrierDcRateMapBean();
		bean.setCarrier(carrier);
		bean.setDctype(dcType);
		bean.setShipmode(shipmode);
		bean.setRatecard(ratecard);
		return bean;
	}

	/**
	 * Every charge carries extraCharge "1.25" in its JSON, the value the read test expects.
	 */
	private static CarrierChargesBean charge(String id, String zone, String shipmode, String ratecard) {
		CarrierChargesBean bean = new CarrierChargesBean();
		bean.setChargeId(id);
		bean.setZone(zone);
		bean.setChargeInfo("[{\"shipmode\":\"" + shipmode + "\",\"ratecard\":\"" + ratecard + "\",\"extraCharge\":\"1.25\"}]");
		return bean;
	}

	/**
	 * Zone and rate card are fixed, so within these tests the weight alone tells rows apart.
	 */
	private static ZoneWeightCostBean card(String weight, String cost) {
		ZoneWeightCostBean bean = new ZoneWeightCostBean();
		bean.setZone("TRZ9");
		bean.setRatecard_name("TRRC_G");
		bean.setWeight(new BigDecimal(weight));
		bean.setCost(new BigDecimal(cost));
		return bean;
	}

	private BigDecimal cost(String weight) {
		Row row = ops.getSession().execute("select cost from upsratecards where zone=? and ratecard_name=? and weight=?",
				"TRZ9", "TRRC_G", new BigDecimal(weight)).one();
		// No matching row gives null, so an assertEquals against a cost then fails instead of
		// throwing.
		return row == null ? null : row.getDecimal("cost");
	}
}
