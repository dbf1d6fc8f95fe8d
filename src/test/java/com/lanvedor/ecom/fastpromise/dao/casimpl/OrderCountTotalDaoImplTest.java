package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountTotalBean;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class OrderCountTotalDaoImplTest {

	private static final String DATE = "01-02-2020";

	@Autowired
	private OrderCountTotalDaoImpl orderCountTotalDaoImpl;

	@Before
	public void setUp() {
		orderCountTotalDaoImpl.init();
	}

	@After
	public void cleanUp() {
		orderCountTotalDaoImpl.removeFromOrderCountTotal(DATE, "I6OCT1");
		orderCountTotalDaoImpl.removeFromOrderCountTotal(DATE, "I6OCT2");
	}

	private static OrderCountTotalBean total(String dcUnitId, int count) {
		OrderCountTotalBean bean = new OrderCountTotalBean();
		bean.setDate(DATE);
		bean.setDcunitid(dcUnitId);
		bean.setCarrier("I6CA");
		bean.setTotalordercount(count);
		return bean;
	}

	@Test
	public void totalsReadBackByDateAndDcUnits() {
		orderCountTotalDaoImpl.saveToOrderCountTotal(Arrays.asList(total("I6OCT1", 5), total("I6OCT2", 7)));

		assertEquals(5, orderCountTotalDaoImpl.fetchById(DATE, "I6OCT1").getTotalordercount());
		Map<String, OrderCountTotalBean> totals = orderCountTotalDaoImpl.fetchByAllId(DATE, Arrays.asList("I6OCT1", "I6OCT2", "I6OCTX"));
		assertEquals(2, totals.size());
		assertEquals(7, totals.get("I6OCT2").getTotalordercount());
		assertEquals("I6CA", totals.get("I6OCT2").getCarrier());
	}

	@Test
	public void updateAndRemoveChangeTheStoredTotals() {
		orderCountTotalDaoImpl.saveToOrderCountTotal(total("I6OCT1", 5));
		orderCountTotalDaoImpl.saveToOrderCountTotal(total("I6OCT2", 7));
		orderCountTotalDaoImpl.updateOrderCountTotalBean(total("I6OCT1", 6));
		orderCountTotalDaoImpl.updateOrderCountTotalBean(Arrays.asList(total("I6OCT2", 8)));
		assertEquals(6, orderCountTotalDaoImpl.fetchById(DATE, "I6OCT1").getTotalordercount());
		assertEquals(8, orderCountTotalDaoImpl.fetchById(DATE, "I6OCT2").getTotalordercount());

		orderCountTotalDaoImpl.removeFromOrderCountTotal(total("I6OCT1", 0));
		assertNull(orderCountTotalDaoImpl.fetchById(DATE, "I6OCT1"));
		orderCountTotalDaoImpl.removeFromOrderCountTotal(Arrays.asList(total("I6OCT2", 0)));
		assertTrue(orderCountTotalDaoImpl.fetchByAllId(DATE, Arrays.asList("I6OCT1", "I6OCT2")).isEmpty());
	}
}
