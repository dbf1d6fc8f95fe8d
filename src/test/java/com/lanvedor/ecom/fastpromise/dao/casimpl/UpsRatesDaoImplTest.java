/*
 * Exercises UpsRatesDaoImpl the same way as the rates test: batch and single saves, a lookup by
 * prefix set plus suffix and one by full id, then an overwrite and a delete. Ids are joined as
 * prefix, colon and suffix.
 */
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

/** UpsRatesDaoImpl on upsrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class UpsRatesDaoImplTest {
	@Autowired
	private UpsRatesDaoImpl dao;

	@Test
	public void saveGetUpdateRemove() {
		// init is called first, so the DAO is set up before any save or read here.
		dao.init();
		dao.saveToUPSRates(Arrays.asList(rate("TRUA:60603", "a"), rate("TRUB:60603", "b")));
		dao.saveToUPSRates(rate("TRUC:60603", "c"));

		// TRUX has no row and TRUC is not asked for, so only TRUA and TRUB are counted.
		assertEquals(2, dao.getUPSRateList(new HashSet<>(Arrays.asList("TRUA", "TRUB", "TRUX")), "60603").size());
		assertEquals("b", dao.getUPSRate("TRUB", "60603").getChargeInfo());
		assertEquals("c", dao.getUPSRate("TRUC:60603").getChargeInfo());

		dao.updateUPSRateByBean(rate("TRUA:60603", "a2"));
		assertEquals("a2", dao.getUPSRate("TRUA", "60603").getChargeInfo());
		dao.removeFromUPSRate("TRUA", "60603");
		// Unlike the rates DAO, a removed row comes back as a bean whose id is null, so the check
		// is on getUpsRateId rather than on the bean itself.
		assertNull(dao.getUPSRate("TRUA", "60603").getUpsRateId());
	}

	private static UpsRatesBean rate(String id, String chargeInfo) {
		UpsRatesBean bean = new UpsRatesBean();
		bean.setUpsRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
