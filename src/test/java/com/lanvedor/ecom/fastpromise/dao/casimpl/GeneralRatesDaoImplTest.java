package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.FedexRatesBean;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** J14: fedexrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class GeneralRatesDaoImplTest {
	@Autowired
	private GeneralRatesDaoImpl dao;

	@Test
	public void saveGetUpdateRemove() {
		dao.init();
		dao.saveToUPSRates(Arrays.asList(rate("I4FA:60605", "a"), rate("I4FB:60605", "b")));
		dao.saveToUPSRates(rate("I4FC:60605", "c"));

		assertEquals(2, dao.getUPSRateList(new HashSet<>(Arrays.asList("I4FA", "I4FB", "I4FX")), "60605").size());
		assertEquals("b", dao.getUPSRate("I4FB", "60605").getChargeInfo());
		assertEquals("c", dao.getUPSRate("I4FC:60605").getChargeInfo());

		dao.updateUPSRateByBean(rate("I4FA:60605", "a2"));
		assertEquals("a2", dao.getUPSRate("I4FA", "60605").getChargeInfo());
		dao.removeFromUPSRate("I4FA", "60605");
		assertNull(dao.getUPSRate("I4FA:60605"));
	}

	private static FedexRatesBean rate(String id, String chargeInfo) {
		FedexRatesBean bean = new FedexRatesBean();
		bean.setRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
