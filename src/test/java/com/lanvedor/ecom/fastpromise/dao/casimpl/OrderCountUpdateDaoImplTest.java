package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountUpdateBean;

import java.util.Arrays;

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
public class OrderCountUpdateDaoImplTest {

	private static final String DATE = "01-02-2020";

	@Autowired
	private OrderCountUpdateDaoImpl orderCountUpdateDaoImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	// The DAO has no remove, so the rows are deleted with plain CQL.
	@After
	public void cleanUp() {
		for (String dcUnitId : Arrays.asList("I6OCN1", "I6OCN2")) {
			cassandraOperations.getSession().execute("DELETE FROM ordercountupdates WHERE date = ? AND dcunitid = ?", DATE, dcUnitId);
		}
	}

	private static OrderCountUpdateBean update(String dcUnitId, int count) {
		OrderCountUpdateBean bean = new OrderCountUpdateBean();
		bean.setDate(DATE);
		bean.setDcunitid(dcUnitId);
		bean.setOrdercount(count);
		return bean;
	}

	@Test
	public void updatesReadBackByDateAndDcUnit() {
		orderCountUpdateDaoImpl.saveToOrderCountUpdate(Arrays.asList(update("I6OCN1", 2)));
		orderCountUpdateDaoImpl.saveToOrderCountUpdate(update("I6OCN2", 3));
		orderCountUpdateDaoImpl.updateOrderCountUpdateByBean(update("I6OCN1", 4));
		orderCountUpdateDaoImpl.updateOrderCountUpdateBean(Arrays.asList(update("I6OCN2", 5)));

		assertEquals(4, orderCountUpdateDaoImpl.fetchById(DATE, "I6OCN1").get(0).getOrdercount());
		int total = 0;
		for (OrderCountUpdateBean row : orderCountUpdateDaoImpl.fetchAll(DATE, "I6OCN1")) {
			total += row.getDcunitid().startsWith("I6OCN") ? row.getOrdercount() : 0;
		}
		assertEquals(9, total);
		assertNull(orderCountUpdateDaoImpl.fetchAll(null, "I6OCN1"));
	}
}
