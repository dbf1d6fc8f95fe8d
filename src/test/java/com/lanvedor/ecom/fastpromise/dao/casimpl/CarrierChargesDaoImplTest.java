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

/** J9. The dc rate-map cache loads once, so its rows are written before the first initStatements. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierChargesDaoImplTest {
	private static final String CARRIER = "I4CHARGES";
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
		if (loaded == dao) return;
		CarrierBean carrier = new CarrierBean();
		carrier.setCarrierName(CARRIER);
		carrier.setRates("carriercharges");
		carrier.setRcName("upsratecards");
		carrierDao.saveToCarriersByBean(carrier);
		ops.insert(map(CARRIER, "I4STORE", "GROUND", "I4RC_G"));
		ops.insert(map(CARRIER, "I4STORE", "NDA", "I4RC_N"));
		ops.insert(map(CARRIER, "I4FFM", "SAVER", "I4RC_S"));
		ops.insert(map("I4OTHER", "I4STORE", "I4ONLY", "I4RC_O"));
		dao.initStatements();
		loaded = dao;
	}

	@Test
	public void chargesAreSavedAndReadBack() {
		dao.saveToCharges(Arrays.asList(charge("I4D1:60601", "5", "GROUND", "I4RC_G"),
				charge("I4D2:60601", "7", "NDA", "I4RC_N")), CARRIER);
		CarrierRatesBean rate = new CarrierRatesBean();
		rate.setRateId("I4D3:60601");
		rate.setChargeInfo("[{\"shipmode\":\"SAVER\",\"ratecard\":\"I4RC_S\"}]");
		dao.saveToRates(rate, CARRIER);

		List<CarrierChargesDetailsBean> all = dao.getCharges(new HashSet<>(Arrays.asList("I4D1", "I4D2")), "60601", CARRIER);
		assertEquals(2, all.size());
		CarrierChargesDetailsBean one = dao.getCharge("I4D2", "60601", CARRIER);
		assertEquals("I4D2:60601", one.getDestZip());
		assertEquals("7", one.getZone());
		assertEquals("I4RC_N", one.getShipmodeRatecardBeanList().get(0).getRatecard());
		assertEquals("1.25", one.getShipmodeRatecardBeanList().get(0).getExtraCharge());
		assertEquals("SAVER", dao.getCharge("I4D3:60601", CARRIER).getShipmodeRatecardBeanList().get(0).getShipmode());
	}

	@Test
	public void dcRateMapLookups() {
		assertEquals(2, dao.getCarrierDcRateMap(CARRIER, "I4STORE").size());
		assertEquals("I4RC_N", dao.getCarrierDcRateMap(CARRIER, "I4STORE", "NDA").getRatecard());
		assertEquals("I4RC_G", dao.getRateCardToShipmode(CARRIER, "I4STORE", "GROUND"));
		Map<String, String> cards = new HashMap<>();
		cards.put("I4RC_G", "GROUND");
		cards.put("I4RC_N", "NDA");
		assertEquals(cards, dao.getMapRateCardToShipmode(CARRIER, "I4STORE"));
		assertEquals(Arrays.asList("GROUND", "NDA"), dao.getShipModes(CARRIER, "I4STORE"));
		assertEquals(new HashSet<>(Arrays.asList("GROUND", "NDA", "SAVER")), new HashSet<>(dao.getShipModes(CARRIER)));
		assertEquals(true, dao.getRateCards().containsAll(Arrays.asList("I4RC_G", "I4RC_N", "I4RC_S", "I4RC_O")));
	}

	@Test
	public void rateCardsAreSaved() {
		dao.saveToRateCards(Arrays.asList(card("1", "4.50")), CARRIER);
		dao.saveToUpscharges(Arrays.asList(card("2", "6.75")));
		assertEquals(new BigDecimal("4.50"), cost("1"));
		assertEquals(new BigDecimal("6.75"), cost("2"));
	}

	@Test
	public void unknownKeysGiveNullOrEmpty() {
		assertNull(dao.getCarrierDcRateMap(CARRIER, "I4NODC"));
		assertNull(dao.getMapRateCardToShipmode(CARRIER, "I4NODC"));
		assertNull(dao.getRateCardToShipmode(CARRIER, "I4STORE", "SAVER"));
		assertNull(dao.getCharge("I4NODC", "60601", CARRIER).getDestZip());
		assertEquals(0, dao.getCharges(new HashSet<>(Arrays.asList("I4NODC")), "60601", CARRIER).size());
	}

	@Test
	public void failedWritesReachTheCaller() {
		assertThrows(InvalidQueryException.class, () -> dao.saveToCharges(Arrays.asList(charge(null, "5", "GROUND", "I4RC_G")), CARRIER));
		assertThrows(InvalidQueryException.class, () -> dao.saveToRates(new CarrierRatesBean(), CARRIER));
		assertThrows(NullPointerException.class, () -> dao.saveToRateCards(Arrays.asList(card("1", "4.50")), "I4NOSUCHCARRIER"));
		ZoneWeightCostBean noWeight = card("1", "4.50");
		noWeight.setWeight(null);
		assertThrows(InvalidQueryException.class, () -> dao.saveToRateCards(Arrays.asList(noWeight), CARRIER));
	}

	@Test
	public void rowCountLeavesTheClusterReadTimeout() {
		SocketOptions options = ops.getSession().getCluster().getConfiguration().getSocketOptions();
		int before = options.getReadTimeoutMillis();
		dao.dumpRowFamilyCount("carriercharges");
		assertEquals(before, options.getReadTimeoutMillis());
	}

	@Test(expected = NullPointerException.class)
	public void lookupForCarrierWithoutRatesTableThrows() {
		dao.getCharge("I4D1", "60601", "I4NOSUCHCARRIER");
	}

	private static CarrierDcRateMapBean map(String carrier, String dcType, String shipmode, String ratecard) {
		CarrierDcRateMapBean bean = new CarrierDcRateMapBean();
		bean.setCarrier(carrier);
		bean.setDctype(dcType);
		bean.setShipmode(shipmode);
		bean.setRatecard(ratecard);
		return bean;
	}

	private static CarrierChargesBean charge(String id, String zone, String shipmode, String ratecard) {
		CarrierChargesBean bean = new CarrierChargesBean();
		bean.setChargeId(id);
		bean.setZone(zone);
		bean.setChargeInfo("[{\"shipmode\":\"" + shipmode + "\",\"ratecard\":\"" + ratecard + "\",\"extraCharge\":\"1.25\"}]");
		return bean;
	}

	private static ZoneWeightCostBean card(String weight, String cost) {
		ZoneWeightCostBean bean = new ZoneWeightCostBean();
		bean.setZone("I4Z9");
		bean.setRatecard_name("I4RC_G");
		bean.setWeight(new BigDecimal(weight));
		bean.setCost(new BigDecimal(cost));
		return bean;
	}

	private BigDecimal cost(String weight) {
		Row row = ops.getSession().execute("select cost from upsratecards where zone=? and ratecard_name=? and weight=?",
				"I4Z9", "I4RC_G", new BigDecimal(weight)).one();
		return row == null ? null : row.getDecimal("cost");
	}
}
