package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsRatesBean;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** J12: upsrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class UpsRatesDaoImplTest {
	@Autowired
	private UpsRatesDaoImpl dao;

	@Test
	public void saveGetUpdateRemove() {
		dao.init();
		dao.saveToUPSRates(Arrays.asList(rate("I4UA:60603", "a"), rate("I4UB:60603", "b")));
		dao.saveToUPSRates(rate("I4UC:60603", "c"));

		assertEquals(2, dao.getUPSRateList(new HashSet<>(Arrays.asList("I4UA", "I4UB", "I4UX")), "60603").size());
		assertEquals("b", dao.getUPSRate("I4UB", "60603").getChargeInfo());
		assertEquals("c", dao.getUPSRate("I4UC:60603").getChargeInfo());

		dao.updateUPSRateByBean(rate("I4UA:60603", "a2"));
		assertEquals("a2", dao.getUPSRate("I4UA", "60603").getChargeInfo());
		dao.removeFromUPSRate("I4UA", "60603");
		assertNull(dao.getUPSRate("I4UA", "60603").getUpsRateId());
	}

	private static UpsRatesBean rate(String id, String chargeInfo) {
		UpsRatesBean bean = new UpsRatesBean();
		bean.setUpsRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
