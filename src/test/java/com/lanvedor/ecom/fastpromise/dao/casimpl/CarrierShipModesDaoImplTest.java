/*
 * Integration tests for CarrierShipModesDaoImpl. Rows are inserted into carriershipmode_dcpl with
 * plain CQL, and init loads them into a per-carrier cache. The tests read all of a carrier's
 * modes, one mode by name, or a row fetched directly by mode and carrier. Rows are not removed
 * afterwards, so each test uses its own carrier name.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static com.lanvedor.ecom.fastpromise.CacheReloads.missesWhileReloading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierShipModesBean;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * carriershipmode_dcpl has no writer in the code, so rows go in through plain CQL.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierShipModesDaoImplTest {

	@Autowired
	private CarrierShipModesDaoImpl shipModesDao;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@Test
	public void loadsShipModesPerCarrierAndFetchesOne() {
		// One CQL string with six positional markers is used for both rows.
		String cql = "insert into carriershipmode_dcpl (shipmode, carrier, isactive, wtdivisor, tnt_mapping, dlvrholidays) values (?, ?, ?, ?, ?, ?)";
		cassandraOperations.getSession().execute(cql, "GROUND", "TC_SHIPCAR", true, new BigDecimal("139"), "tctnt", Arrays.asList("2026-12-25"));
		// AIR has a null dlvrholidays list; init must still load it alongside GROUND.
		cassandraOperations.getSession().execute(cql, "AIR", "TC_SHIPCAR", false, new BigDecimal("166"), "tcairtnt", null);
		shipModesDao.init();

		assertEquals(2, shipModesDao.getShipModeCache("TC_SHIPCAR").size());
		// The mode is passed in lower case and still finds the GROUND row with divisor 139.
		CarrierShipModesBean ground = shipModesDao.getShipModeCache("TC_SHIPCAR", "ground");
		assertEquals(new BigDecimal("139"), ground.getWtdivisor());
		assertEquals(Arrays.asList("2026-12-25"), ground.getDlvrHolidays());
		// A mode the carrier does not have gives null.
		assertNull(shipModesDao.getShipModeCache("TC_SHIPCAR", "SEA"));

		CarrierShipModesBean air = shipModesDao.fetchByShipModeAndCarrier("AIR", "TC_SHIPCAR");
		assertEquals("tcairtnt", air.getTntMapping());
		assertEquals(false, air.isIsactive());
	}

	@Test
	public void lookupForCarrierWithoutShipModesGivesNull() {
		// A carrier with no rows at all also gives null rather than throwing.
		assertNull(shipModesDao.getShipModeCache("TCR_NO_SUCH_CARRIER", "GROUND"));
	}

	@Test
	public void reloadNeverHidesCachedCarrierFromReaders() throws Exception {
		// Only the two key columns are set; the other columns stay null.
		cassandraOperations.getSession().execute(
				"insert into carriershipmode_dcpl (shipmode, carrier) values (?, ?)", "GROUND", "TCR_SHIPCAR");
		shipModesDao.init();
		// The supplier returns the carrier's cached modes. It is passed with clearCache as the
		// reload and a count of 20, and the helper must report 0.
		assertEquals(0, missesWhileReloading(() -> shipModesDao.getShipModeCache("TCR_SHIPCAR"), shipModesDao::clearCache, 20));
	}
}
