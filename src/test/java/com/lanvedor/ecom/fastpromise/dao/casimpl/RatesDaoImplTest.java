/*
 * Exercises RatesDaoImpl in one Spring-wired test: rates are saved as a batch and singly, read by
 * a prefix set plus suffix and by full id, then overwritten and deleted. Rate ids are stored as
 * prefix, colon and suffix, and both two-argument lookups pass those parts separately.
 */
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

/** RatesDaoImpl on udsrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class RatesDaoImplTest {
	@Autowired
	private RatesDaoImpl dao;

	@Test
	public void saveGetUpdateRemove() {
		// init is called before any save or read, so the DAO is set up before this test touches
		// the table.
		dao.init();
		dao.saveToUPSRates(Arrays.asList(rate("TRSA:60604", "a"), rate("TRSB:60604", "b")));
		dao.saveToUPSRates(rate("TRSC:60604", "c"));

		// Three prefixes are asked for, but only TRSA and TRSB were saved under 60604, so the
		// missing TRSX adds nothing and the size is 2.
		assertEquals(2, dao.getUPSRateList(new HashSet<>(Arrays.asList("TRSA", "TRSB", "TRSX")), "60604").size());
		assertEquals("b", dao.getUPSRate("TRSB", "60604").getChargeInfo());
		assertEquals("c", dao.getUPSRate("TRSC:60604").getChargeInfo());

		dao.updateUPSRateByBean(rate("TRSA:60604", "a2"));
		assertEquals("a2", dao.getUPSRate("TRSA", "60604").getChargeInfo());
		dao.removeFromUPSRate("TRSA", "60604");
		// Once the row is removed, the single-key lookup gives null, not an empty bean.
		assertNull(dao.getUPSRate("TRSA:60604"));
	}

	private static RatesBean rate(String id, String chargeInfo) {
		RatesBean bean = new RatesBean();
		bean.setRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
