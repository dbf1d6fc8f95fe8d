/*
 * Integration tests for CarrierRatesDaoImpl, where each carrier's row names the rates table that
 * is used. setUp saves one carrier on udsrates and one on upsrates, then rebuilds the DAO's
 * statements with initStatements. Rates are saved one bean at a time or as a list, with ids of the
 * form code:zip. They are read back by full id, or by code and zip passed separately, either
 * singly or as a set of codes. The last test checks that counting a table's rows leaves the
 * cluster's socket read timeout as it was.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.datastax.driver.core.SocketOptions;
import com.datastax.driver.core.exceptions.InvalidQueryException;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierRatesBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** CarrierRatesDaoImpl on a carrier whose rates table is udsrates, and one whose rates table is upsrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierRatesDaoImplTest {
	/**
	 * Carrier whose rates table is udsrates.
	 */
	private static final String CARRIER = "TRRATES";
	/**
	 * Carrier whose rates table is upsrates; lookups must still return the full id in rateId.
	 */
	private static final String UPS_CARRIER = "TRUPSRATES";

	@Autowired
	private CarrierRatesDaoImpl dao;
	@Autowired
	private CarrierDaoImpl carrierDao;
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations ops;

	@Before
	public void setUp() {
		carrierDao.saveToCarriersByBean(carrier(CARRIER, "udsrates"));
		carrierDao.saveToCarriersByBean(carrier(UPS_CARRIER, "upsrates"));
		// initStatements is called in every test's setup, after both carrier rows are written.
		dao.initStatements();
	}

	@Test
	public void ratesAreSavedAndReadBack() {
		dao.saveToRates(Arrays.asList(rate("TRR1:60602", "{\"g\":1}"), rate("TRR2:60602", "{\"g\":2}")), CARRIER);
		dao.saveToRates(rate("TRR3:60602", "{\"g\":3}"), CARRIER);

		// Each code in the set is paired with zip 60602, so TRR1 and TRR2 find their two rows;
		// TRR3 is not asked for, so the size is 2.
		List<CarrierRatesBean> rates = dao.getRates(new HashSet<>(Arrays.asList("TRR1", "TRR2")), "60602", CARRIER);
		assertEquals(2, rates.size());
		assertEquals("{\"g\":2}", dao.getRate("TRR2", "60602", CARRIER).getChargeInfo());
		// The full-id overload takes the stored key TRR3:60602 as it is, with no separate zip.
		CarrierRatesBean byId = dao.getRate("TRR3:60602", CARRIER);
		assertEquals("TRR3:60602", byId.getRateId());
		assertEquals("{\"g\":3}", byId.getChargeInfo());
	}

	@Test
	public void upsratesTableIsKeyedByUpsrateid() {
		dao.saveToRates(rate("TRU1:60602", "{\"u\":1}"), UPS_CARRIER);
		CarrierRatesBean bean = dao.getRate("TRU1", "60602", UPS_CARRIER);
		// On upsrates the bean also comes back with the full id TRU1:60602 in rateId.
		assertEquals("TRU1:60602", bean.getRateId());
		assertEquals("{\"u\":1}", bean.getChargeInfo());
		assertEquals("TRU1:60602", dao.getRates(new HashSet<>(Arrays.asList("TRU1")), "60602", UPS_CARRIER).get(0).getRateId());
	}

	@Test
	public void failedWritesReachTheCaller() {
		// For both the list save and the single save, Cassandra rejects a null id with
		// InvalidQueryException, and an unknown carrier gives a NullPointerException.
		assertThrows(InvalidQueryException.class, () -> dao.saveToRates(Arrays.asList(rate(null, "{}")), CARRIER));
		assertThrows(NullPointerException.class, () -> dao.saveToRates(Arrays.asList(rate("TRR4:60602", "{}")), "TRNOSUCHCARRIER"));
		assertThrows(InvalidQueryException.class, () -> dao.saveToRates(rate(null, "{}"), CARRIER));
		assertThrows(NullPointerException.class, () -> dao.saveToRates(rate("TRR4:60602", "{}"), "TRNOSUCHCARRIER"));
	}

	@Test
	public void rowCountLeavesTheClusterReadTimeout() {
		// These are the socket options of the cluster behind the cassandraNewTemplate session.
		SocketOptions options = ops.getSession().getCluster().getConfiguration().getSocketOptions();
		int before = options.getReadTimeoutMillis();
		dao.dumpRowFamilyCount("udsrates");
		// The read timeout after counting udsrates must equal the value read before, so any change
		// made for the count has to be reverted by the time dumpRowFamilyCount returns.
		assertEquals(before, options.getReadTimeoutMillis());
	}

	/**
	 * Only the name and the rates table are set; all other carrier fields keep the bean's
	 * defaults.
	 */
	private static CarrierBean carrier(String name, String rates) {
		CarrierBean bean = new CarrierBean();
		bean.setCarrierName(name);
		bean.setRates(rates);
		return bean;
	}

	private static CarrierRatesBean rate(String id, String chargeInfo) {
		CarrierRatesBean bean = new CarrierRatesBean();
		bean.setRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
