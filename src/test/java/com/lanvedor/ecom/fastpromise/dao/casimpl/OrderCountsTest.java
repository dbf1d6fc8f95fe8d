/*
 * Integration tests for four order-count DAOs: totals per DC unit, totals per DC unit and carrier,
 * and order-count updates with and without a carrier. Each test writes rows for a fixed past date,
 * reads them back by date and DC unit, and removes them in a finally block so later runs start
 * empty. The TTL checks write configuration rows through setConfiguration, and the ttl helper
 * reads a column's remaining lifetime in seconds.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.*;

import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountCarrierTotalBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountCarrierUpdateBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountTotalBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountUpdateBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Order counts. The code has no reader for a row's TTL nor a writer for configuration rows,
 * and the two update DAOs cannot remove rows: plain CQL does those here.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class OrderCountsTest {

	/**
	 * A fixed past date in the MM-dd-yyyy form that the tests also use with SimpleDateFormat.
	 */
	private static final String PAST = "01-02-2020";
	/**
	 * Seconds in one day, since Cassandra TTLs are in seconds.
	 */
	private static final int DAY = 86400;

	@Autowired
	private OrderCountTotalDaoImpl orderCountTotalDaoImpl;

	@Autowired
	private OrderCountCarrierTotalDaoImpl orderCountCarrierTotalDaoImpl;

	@Autowired
	private OrderCountUpdateDaoImpl orderCountUpdateDaoImpl;

	@Autowired
	private OrderCountCarrierUpdateDaoImpl orderCountCarrierUpdateDaoImpl;

	@Autowired
	private ConfigurationDaoImpl configurationDaoImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private void setConfiguration(String name, String value) {
		cassandraOperations.getSession().execute("INSERT INTO configuration (name, value, active) VALUES (?, ?, true)", name, value);
		// The configuration cache is cleared after each write, so the DAO's next read sees the new
		// value.
		configurationDaoImpl.clearConfigurationCache();
	}

	/**
	 * Reads Cassandra's ttl() of one column, for carrier TDCA only; the column and table are
	 * joined into the CQL text, so only fixed names from the test are passed.
	 */
	private int ttl(String column, String table, String date, String dcUnitId) {
		return cassandraOperations.getSession().execute("SELECT ttl(" + column + ") FROM " + table
				+ " WHERE date = ? AND dcunitid = ? AND carrier = 'TDCA'", date, dcUnitId).one().getInt(0);
	}

	private static OrderCountTotalBean total(String dcUnitId, int count) {
		OrderCountTotalBean bean = new OrderCountTotalBean();
		bean.setDate(PAST);
		bean.setDcunitid(dcUnitId);
		bean.setTotalordercount(count);
		return bean;
	}

	private static OrderCountCarrierTotalBean carrierTotal(String date, String dcUnitId, String carrier, int count) {
		OrderCountCarrierTotalBean bean = new OrderCountCarrierTotalBean();
		bean.setDate(date);
		bean.setDcunitid(dcUnitId);
		bean.setCarrier(carrier);
		bean.setTotalordercount(count);
		return bean;
	}

	@Test
	public void totalsReadBackByDateAndDcUnits() {
		List<String> ids = Arrays.asList("TDOCT1", "TDOCT2", "TDOCTX");
		orderCountTotalDaoImpl.init();
		orderCountTotalDaoImpl.saveToOrderCountTotal(Arrays.asList(total("TDOCT1", 5), total("TDOCT2", 7)));
		// The update replaces TDOCT2's count of 7 with 8, as the map lookup below checks.
		orderCountTotalDaoImpl.updateOrderCountTotalBean(total("TDOCT2", 8));
		try {
			assertEquals(5, orderCountTotalDaoImpl.fetchById(PAST, "TDOCT1").getTotalordercount());
			Map<String, OrderCountTotalBean> totals = orderCountTotalDaoImpl.fetchByAllId(PAST, ids);
			assertEquals(8, totals.get("TDOCT2").getTotalordercount());
		} finally {
			orderCountTotalDaoImpl.removeFromOrderCountTotal(PAST, "TDOCT1");
			// Both removal forms are exercised: by date and id, and by a bean carrying the same
			// key.
			orderCountTotalDaoImpl.removeFromOrderCountTotal(total("TDOCT2", 0));
		}
		// Once both rows are gone, no id appears in the map.
		assertTrue(orderCountTotalDaoImpl.fetchByAllId(PAST, ids).isEmpty());
	}

	@Test
	public void carrierTotalsReadBackByDcUnitAndLiveTheConfiguredDaysOrFifteenPastTheDate() throws Exception {
		// A date ten days ahead in the same MM-dd-yyyy form, used for the fallback lifetime check.
		String future = new SimpleDateFormat("MM-dd-yyyy").format(System.currentTimeMillis() + 10L * DAY * 1000);
		orderCountCarrierTotalDaoImpl.init();
		try {
			setConfiguration("ORDERCOUNTCARRIERTOTAL_TTL", "3");
			orderCountCarrierTotalDaoImpl.saveToOrderCountCarrierTotal(Arrays.asList(carrierTotal(PAST, "TDOCC1", "TDCA", 5),
					carrierTotal(PAST, "TDOCC1", "TDCB", 7), carrierTotal(PAST, "TDOCC2", "TDCA", 1)));
			Map<String, List<OrderCountCarrierTotalBean>> totals = orderCountCarrierTotalDaoImpl.fetchByAllId(PAST,
					Arrays.asList("TDOCC1", "TDOCC2", "TDOCCX"));
			assertEquals(2, totals.get("TDOCC1").size());
			assertEquals(1, totals.get("TDOCC2").get(0).getTotalordercount());
			// An id with no rows is left out of the map rather than mapped to an empty list.
			assertFalse(totals.containsKey("TDOCCX"));
			assertEquals(7, orderCountCarrierTotalDaoImpl.fetchById(PAST, "TDOCC1", "TDCB").getTotalordercount());
			// With the setting at 3 and a past date, the TTL is expected near 4 * 86400 = 345600
			// seconds, within 60.
			assertEquals(4 * DAY, ttl("totalordercount", "ordercountcarriertotal", PAST, "TDOCC1"), 60);

			// A non-numeric setting makes the DAO use its fallback lifetime instead of the
			// configured days.
			setConfiguration("ORDERCOUNTCARRIERTOTAL_TTL", "x");
			orderCountCarrierTotalDaoImpl.updateOrderCountCarrierTotalBean(carrierTotal(future, "TDOCC1", "TDCA", 1));
			long untilDate = (new SimpleDateFormat("MM-dd-yyyy").parse(future).getTime() - System.currentTimeMillis()) / 1000;
			// The expected TTL is the seconds left until the start of the future date plus 16
			// days, about 26 days in all, within 60 seconds.
			assertEquals(untilDate + 16 * DAY, ttl("totalordercount", "ordercountcarriertotal", future, "TDOCC1"), 60);
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM configuration WHERE name = 'ORDERCOUNTCARRIERTOTAL_TTL'");
			// Each row written in the try block is removed, including the one on the future date.
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(carrierTotal(PAST, "TDOCC2", "TDCA", 0));
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(PAST, "TDOCC1");
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(future, "TDOCC1");
		}
		assertTrue(orderCountCarrierTotalDaoImpl.fetchByAllId(PAST, Arrays.asList("TDOCC1", "TDOCC2")).isEmpty());
	}

	@Test
	public void carrierUpdatesReadBackAndLiveTheConfiguredDaysPastTheDate() {
		Session session = cassandraOperations.getSession();
		setConfiguration("ORDERCOUNTCARRIERUPDATE_TTL", "2");
		OrderCountCarrierUpdateBean update = new OrderCountCarrierUpdateBean();
		update.setDate(PAST);
		update.setDcunitid("TDOCU1");
		update.setCarrier("TDCA");
		update.setOrdercount(2);
		try {
			orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(Arrays.asList(update));
			update.setOrdercount(4);
			orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateByBean(update);

			assertEquals(4, orderCountCarrierUpdateDaoImpl.fetchById(PAST, "TDOCU1").get(0).getOrdercount());
			// With the setting at 2 and a past date, the TTL is expected near 3 * 86400 = 259200
			// seconds, within 60.
			assertEquals(3 * DAY, ttl("ordercount", "ordercountcarrierupdates", PAST, "TDOCU1"), 60);
		} finally {
			// The configuration cache keeps deleted names, so the entry is made non-numeric first.
			setConfiguration("ORDERCOUNTCARRIERUPDATE_TTL", "x");
			session.execute("DELETE FROM configuration WHERE name = 'ORDERCOUNTCARRIERUPDATE_TTL'");
			session.execute("DELETE FROM ordercountcarrierupdates WHERE date = ? AND dcunitid = 'TDOCU1'", PAST);
		}
	}

	@Test
	public void carrierUpdateWritesTheDatabaseRejectsThrow() {
		OrderCountCarrierUpdateBean noUnit = new OrderCountCarrierUpdateBean();
		noUnit.setDate(PAST);
		noUnit.setCarrier("TDCA");
		// A bean with no DC unit is rejected by the database, and each of the four write paths
		// passes that on as a RuntimeException.
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(Arrays.asList(noUnit)));
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(noUnit));
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateBean(Arrays.asList(noUnit)));
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateByBean(noUnit));
	}

	@Test
	public void updatesReadBackByDateAndDcUnit() {
		OrderCountUpdateBean update = new OrderCountUpdateBean();
		update.setDate(PAST);
		update.setDcunitid("TDOCN1");
		update.setOrdercount(2);
		orderCountUpdateDaoImpl.saveToOrderCountUpdate(Arrays.asList(update));
		update.setOrdercount(4);
		// The update rewrites the row for the same date and DC unit, so the fetch sees 4 rather
		// than 2.
		orderCountUpdateDaoImpl.updateOrderCountUpdateByBean(update);
		try {
			assertEquals(4, orderCountUpdateDaoImpl.fetchById(PAST, "TDOCN1").get(0).getOrdercount());
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM ordercountupdates WHERE date = ? AND dcunitid = 'TDOCN1'", PAST);
		}
	}
}
