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
 * Order counts (J35). The code has no reader for a row's TTL nor a writer for configuration rows,
 * and the two update DAOs cannot remove rows: plain CQL does those here.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class OrderCountsTest {

	private static final String PAST = "01-02-2020";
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
		configurationDaoImpl.clearConfigurationCache();
	}

	private int ttl(String column, String table, String date, String dcUnitId) {
		return cassandraOperations.getSession().execute("SELECT ttl(" + column + ") FROM " + table
				+ " WHERE date = ? AND dcunitid = ? AND carrier = 'I6CA'", date, dcUnitId).one().getInt(0);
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
		List<String> ids = Arrays.asList("I6OCT1", "I6OCT2", "I6OCTX");
		orderCountTotalDaoImpl.init();
		orderCountTotalDaoImpl.saveToOrderCountTotal(Arrays.asList(total("I6OCT1", 5), total("I6OCT2", 7)));
		orderCountTotalDaoImpl.updateOrderCountTotalBean(total("I6OCT2", 8));
		try {
			assertEquals(5, orderCountTotalDaoImpl.fetchById(PAST, "I6OCT1").getTotalordercount());
			Map<String, OrderCountTotalBean> totals = orderCountTotalDaoImpl.fetchByAllId(PAST, ids);
			assertEquals(8, totals.get("I6OCT2").getTotalordercount());
		} finally {
			orderCountTotalDaoImpl.removeFromOrderCountTotal(PAST, "I6OCT1");
			orderCountTotalDaoImpl.removeFromOrderCountTotal(total("I6OCT2", 0));
		}
		assertTrue(orderCountTotalDaoImpl.fetchByAllId(PAST, ids).isEmpty());
	}

	@Test
	public void carrierTotalsReadBackByDcUnitAndLiveTheConfiguredDaysOrFifteenPastTheDate() throws Exception {
		String future = new SimpleDateFormat("MM-dd-yyyy").format(System.currentTimeMillis() + 10L * DAY * 1000);
		orderCountCarrierTotalDaoImpl.init();
		try {
			setConfiguration("ORDERCOUNTCARRIERTOTAL_TTL", "3");
			orderCountCarrierTotalDaoImpl.saveToOrderCountCarrierTotal(Arrays.asList(carrierTotal(PAST, "I6OCC1", "I6CA", 5),
					carrierTotal(PAST, "I6OCC1", "I6CB", 7), carrierTotal(PAST, "I6OCC2", "I6CA", 1)));
			Map<String, List<OrderCountCarrierTotalBean>> totals = orderCountCarrierTotalDaoImpl.fetchByAllId(PAST,
					Arrays.asList("I6OCC1", "I6OCC2", "I6OCCX"));
			assertEquals(2, totals.get("I6OCC1").size());
			assertEquals(1, totals.get("I6OCC2").get(0).getTotalordercount());
			assertFalse(totals.containsKey("I6OCCX"));
			assertEquals(7, orderCountCarrierTotalDaoImpl.fetchById(PAST, "I6OCC1", "I6CB").getTotalordercount());
			assertEquals(4 * DAY, ttl("totalordercount", "ordercountcarriertotal", PAST, "I6OCC1"), 60);

			setConfiguration("ORDERCOUNTCARRIERTOTAL_TTL", "x");
			orderCountCarrierTotalDaoImpl.updateOrderCountCarrierTotalBean(carrierTotal(future, "I6OCC1", "I6CA", 1));
			long untilDate = (new SimpleDateFormat("MM-dd-yyyy").parse(future).getTime() - System.currentTimeMillis()) / 1000;
			assertEquals(untilDate + 16 * DAY, ttl("totalordercount", "ordercountcarriertotal", future, "I6OCC1"), 60);
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM configuration WHERE name = 'ORDERCOUNTCARRIERTOTAL_TTL'");
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(carrierTotal(PAST, "I6OCC2", "I6CA", 0));
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(PAST, "I6OCC1");
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(future, "I6OCC1");
		}
		assertTrue(orderCountCarrierTotalDaoImpl.fetchByAllId(PAST, Arrays.asList("I6OCC1", "I6OCC2")).isEmpty());
	}

	@Test
	public void carrierUpdatesReadBackAndLiveTheConfiguredDaysPastTheDate() {
		Session session = cassandraOperations.getSession();
		setConfiguration("ORDERCOUNTCARRIERUPDATE_TTL", "2");
		OrderCountCarrierUpdateBean update = new OrderCountCarrierUpdateBean();
		update.setDate(PAST);
		update.setDcunitid("I6OCU1");
		update.setCarrier("I6CA");
		update.setOrdercount(2);
		try {
			orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(Arrays.asList(update));
			update.setOrdercount(4);
			orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateByBean(update);

			assertEquals(4, orderCountCarrierUpdateDaoImpl.fetchById(PAST, "I6OCU1").get(0).getOrdercount());
			assertEquals(3 * DAY, ttl("ordercount", "ordercountcarrierupdates", PAST, "I6OCU1"), 60);
		} finally {
			// The configuration cache keeps deleted names, so the entry is made non-numeric first.
			setConfiguration("ORDERCOUNTCARRIERUPDATE_TTL", "x");
			session.execute("DELETE FROM configuration WHERE name = 'ORDERCOUNTCARRIERUPDATE_TTL'");
			session.execute("DELETE FROM ordercountcarrierupdates WHERE date = ? AND dcunitid = 'I6OCU1'", PAST);
		}
	}

	@Test
	public void carrierUpdateWritesTheDatabaseRejectsThrow() {
		OrderCountCarrierUpdateBean noUnit = new OrderCountCarrierUpdateBean();
		noUnit.setDate(PAST);
		noUnit.setCarrier("I6CA");
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(Arrays.asList(noUnit)));
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(noUnit));
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateBean(Arrays.asList(noUnit)));
		assertThrows(RuntimeException.class, () -> orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateByBean(noUnit));
	}

	@Test
	public void updatesReadBackByDateAndDcUnit() {
		OrderCountUpdateBean update = new OrderCountUpdateBean();
		update.setDate(PAST);
		update.setDcunitid("I6OCN1");
		update.setOrdercount(2);
		orderCountUpdateDaoImpl.saveToOrderCountUpdate(Arrays.asList(update));
		update.setOrdercount(4);
		orderCountUpdateDaoImpl.updateOrderCountUpdateByBean(update);
		try {
			assertEquals(4, orderCountUpdateDaoImpl.fetchById(PAST, "I6OCN1").get(0).getOrdercount());
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM ordercountupdates WHERE date = ? AND dcunitid = 'I6OCN1'", PAST);
		}
	}
}
