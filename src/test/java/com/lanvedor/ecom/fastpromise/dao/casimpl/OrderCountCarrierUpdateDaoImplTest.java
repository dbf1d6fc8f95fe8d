package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountCarrierUpdateBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class OrderCountCarrierUpdateDaoImplTest {

	private static final String DATE = "01-02-2020";
	private static final int DAY = 86400;

	@Autowired
	private OrderCountCarrierUpdateDaoImpl orderCountCarrierUpdateDaoImpl;

	@Autowired
	private ConfigurationDaoImpl configurationDaoImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	// The DAO has no remove, so the rows are deleted with plain CQL.
	@After
	public void cleanUp() {
		cassandraOperations.getSession().execute("DELETE FROM ordercountcarrierupdates WHERE date = ? AND dcunitid = ?", DATE, "I6OCU1");
	}

	private static OrderCountCarrierUpdateBean update(String carrier, int count) {
		OrderCountCarrierUpdateBean bean = new OrderCountCarrierUpdateBean();
		bean.setDate(DATE);
		bean.setDcunitid("I6OCU1");
		bean.setCarrier(carrier);
		bean.setOrdercount(count);
		return bean;
	}

	private int ttl(String carrier) {
		return cassandraOperations.getSession().execute(
				"SELECT ttl(ordercount) FROM ordercountcarrierupdates WHERE date = ? AND dcunitid = 'I6OCU1' AND carrier = ?",
				DATE, carrier).one().getInt(0);
	}

	private void setTtlDays(String value) {
		cassandraOperations.getSession().execute(
				"INSERT INTO configuration (name, value, active) VALUES ('ORDERCOUNTCARRIERUPDATE_TTL', ?, true)", value);
		configurationDaoImpl.clearConfigurationCache();
	}

	@Test
	public void updatesReadBackPerCarrier() {
		orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(Arrays.asList(update("I6CA", 2), update("I6CB", 3)));
		orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateByBean(update("I6CA", 4));

		List<OrderCountCarrierUpdateBean> rows = orderCountCarrierUpdateDaoImpl.fetchById(DATE, "I6OCU1");
		assertEquals(2, rows.size());
		assertEquals(4, rows.get(0).getOrdercount());
		assertEquals(3, rows.get(1).getOrdercount());
		int mine = 0;
		for (OrderCountCarrierUpdateBean row : orderCountCarrierUpdateDaoImpl.fetchAll()) {
			mine += "I6OCU1".equals(row.getDcunitid()) ? 1 : 0;
		}
		assertEquals(2, mine);
		assertNull(orderCountCarrierUpdateDaoImpl.fetchById(null, "I6OCU1"));
	}

	@Test
	public void ttlRunsPastTheDateByTheConfiguredDaysOrFifteen() {
		try {
			setTtlDays("2");
			orderCountCarrierUpdateDaoImpl.saveToOrderCountCarrierUpdate(update("I6CA", 1));
			assertTrue(ttl("I6CA") > 3 * DAY - 60 && ttl("I6CA") <= 3 * DAY);

			setTtlDays("x");
			orderCountCarrierUpdateDaoImpl.updateOrderCountCarrierUpdateBean(Arrays.asList(update("I6CB", 1)));
			assertTrue(ttl("I6CB") > 16 * DAY - 60 && ttl("I6CB") <= 16 * DAY);
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM configuration WHERE name = 'ORDERCOUNTCARRIERUPDATE_TTL'");
		}
	}
}
