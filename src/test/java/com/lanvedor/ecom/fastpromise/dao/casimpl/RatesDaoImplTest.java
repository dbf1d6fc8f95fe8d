package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.RatesBean;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** J13: udsrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class RatesDaoImplTest {
	@Autowired
	private RatesDaoImpl dao;

	@Test
	public void saveGetUpdateRemove() {
		dao.init();
		dao.saveToUPSRates(Arrays.asList(rate("I4SA:60604", "a"), rate("I4SB:60604", "b")));
		dao.saveToUPSRates(rate("I4SC:60604", "c"));

		assertEquals(2, dao.getUPSRateList(new HashSet<>(Arrays.asList("I4SA", "I4SB", "I4SX")), "60604").size());
		assertEquals("b", dao.getUPSRate("I4SB", "60604").getChargeInfo());
		assertEquals("c", dao.getUPSRate("I4SC:60604").getChargeInfo());

		dao.updateUPSRateByBean(rate("I4SA:60604", "a2"));
		assertEquals("a2", dao.getUPSRate("I4SA", "60604").getChargeInfo());
		dao.removeFromUPSRate("I4SA", "60604");
		assertNull(dao.getUPSRate("I4SA:60604"));
	}

	private static RatesBean rate(String id, String chargeInfo) {
		RatesBean bean = new RatesBean();
		bean.setRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
