package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountCarrierTotalBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class OrderCountCarrierTotalDaoImplTest {

	private static final String PAST = "01-02-2020";
	private static final int DAY = 86400;

	@Autowired
	private OrderCountCarrierTotalDaoImpl orderCountCarrierTotalDaoImpl;

	@Autowired
	private ConfigurationDaoImpl configurationDaoImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private final String future = futureDate();

	@Before
	public void setUp() {
		orderCountCarrierTotalDaoImpl.init();
	}

	@After
	public void cleanUp() {
		for (String date : Arrays.asList(PAST, future)) {
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(date, "I6OCC1");
			orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(date, "I6OCC2");
		}
	}

	private static String futureDate() {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 10);
		return new SimpleDateFormat("MM-dd-yyyy").format(day.getTime());
	}

	private static OrderCountCarrierTotalBean total(String date, String dcUnitId, String carrier, int count) {
		OrderCountCarrierTotalBean bean = new OrderCountCarrierTotalBean();
		bean.setDate(date);
		bean.setDcunitid(dcUnitId);
		bean.setCarrier(carrier);
		bean.setTotalordercount(count);
		return bean;
	}

	private int ttl(String date, String dcUnitId) {
		return cassandraOperations.getSession().execute(
				"SELECT ttl(totalordercount) FROM ordercountcarriertotal WHERE date = ? AND dcunitid = ? AND carrier = 'I6CA'",
				date, dcUnitId).one().getInt(0);
	}

	private void setTtlDays(String value) {
		cassandraOperations.getSession().execute(
				"INSERT INTO configuration (name, value, active) VALUES ('ORDERCOUNTCARRIERTOTAL_TTL', ?, true)", value);
		configurationDaoImpl.clearConfigurationCache();
	}

	@Test
	public void countsReadBackPerCarrierGroupedByDcUnit() {
		orderCountCarrierTotalDaoImpl.saveToOrderCountCarrierTotal(Arrays.asList(total(PAST, "I6OCC1", "I6CA", 5),
				total(PAST, "I6OCC1", "I6CB", 7), total(PAST, "I6OCC2", "I6CA", 1)));

		Map<String, List<OrderCountCarrierTotalBean>> totals = orderCountCarrierTotalDaoImpl.fetchByAllId(PAST,
				Arrays.asList("I6OCC1", "I6OCC2", "I6OCCX"));
		assertEquals(2, totals.get("I6OCC1").size());
		assertEquals(1, totals.get("I6OCC2").get(0).getTotalordercount());
		assertFalse(totals.containsKey("I6OCCX"));
		assertEquals(7, orderCountCarrierTotalDaoImpl.fetchById(PAST, "I6OCC1", "I6CB").getTotalordercount());

		orderCountCarrierTotalDaoImpl.updateOrderCountCarrierTotalBean(total(PAST, "I6OCC1", "I6CB", 9));
		assertEquals(9, orderCountCarrierTotalDaoImpl.fetchById(PAST, "I6OCC1", "I6CB").getTotalordercount());
		orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(total(PAST, "I6OCC2", "I6CA", 0));
		assertNull(orderCountCarrierTotalDaoImpl.fetchById(PAST, "I6OCC2", "I6CA"));
		orderCountCarrierTotalDaoImpl.removeFromOrderCountCarrierTotal(PAST, "I6OCC1");
		assertTrue(orderCountCarrierTotalDaoImpl.fetchByAllId(PAST, Arrays.asList("I6OCC1", "I6OCC2")).isEmpty());
	}

	@Test
	public void ttlRunsPastTheDateByTheConfiguredDaysOrFifteen() throws Exception {
		try {
			setTtlDays("3");
			orderCountCarrierTotalDaoImpl.saveToOrderCountCarrierTotal(total(PAST, "I6OCC1", "I6CA", 1));
			assertTrue(ttl(PAST, "I6OCC1") > 4 * DAY - 60 && ttl(PAST, "I6OCC1") <= 4 * DAY);

			setTtlDays("x");
			orderCountCarrierTotalDaoImpl.saveToOrderCountCarrierTotal(total(PAST, "I6OCC2", "I6CA", 1));
			assertTrue(ttl(PAST, "I6OCC2") > 16 * DAY - 60 && ttl(PAST, "I6OCC2") <= 16 * DAY);

			orderCountCarrierTotalDaoImpl.saveToOrderCountCarrierTotal(Arrays.asList(total(future, "I6OCC1", "I6CA", 1)));
			long untilDate = (new SimpleDateFormat("MM-dd-yyyy").parse(future).getTime() - System.currentTimeMillis()) / 1000;
			assertEquals(untilDate + 16 * DAY, ttl(future, "I6OCC1"), 60);
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM configuration WHERE name = 'ORDERCOUNTCARRIERTOTAL_TTL'");
		}
	}
}
