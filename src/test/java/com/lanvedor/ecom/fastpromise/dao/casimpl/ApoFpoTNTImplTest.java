package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.*;

import com.datastax.driver.core.exceptions.InvalidQueryException;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ApoFpoTNTBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ApoFpoTNTImplTest {

	@Autowired ApoFpoTNTImpl apoFpoTNTImpl;

	private static ApoFpoTNTBean row(String fromZip, String toZip, int days) {
		ApoFpoTNTBean bean = new ApoFpoTNTBean();
		bean.setFromZip(fromZip);
		bean.setToZip(toZip);
		bean.setTntDays(days);
		return bean;
	}

	@Test
	public void apoFpoDaysAreSavedReadAndCached() {
		apoFpoTNTImpl.init();
		apoFpoTNTImpl.saveApoFpoTNT(Arrays.asList(row("I5A01", "I5A91", 3), row("*", "I5A92", 5)));
		assertEquals(3, apoFpoTNTImpl.getApoFpoTNT("I5A01", "I5A91").getTntDays());

		apoFpoTNTImpl.clearCache();
		assertEquals(3, apoFpoTNTImpl.getApoFpoTNTCache("I5A01", "I5A91").getTntDays());
		assertEquals(5, apoFpoTNTImpl.getApoFpoTNTCache("I5A77", "I5A92").getTntDays());
		assertTrue(apoFpoTNTImpl.isApoFpoZip("I5A92"));
		assertFalse(apoFpoTNTImpl.isApoFpoZip("I5A99"));
	}

	@Test(expected = InvalidQueryException.class)
	public void aFailedSaveIsThrown() {
		apoFpoTNTImpl.init();
		apoFpoTNTImpl.saveApoFpoTNT(Arrays.asList(row("I13A01", null, 3), row("I13A01", "I13A91", 3)));
	}

	@Test
	public void theExactOriginWinsOverTheStarOrigin() {
		apoFpoTNTImpl.init();
		apoFpoTNTImpl.saveApoFpoTNT(Arrays.asList(row("I5A02", "I5A93", 2), row("*", "I5A93", 9)));
		apoFpoTNTImpl.clearCache();

		assertEquals(2, apoFpoTNTImpl.getApoFpoTNTCache("I5A02", "I5A93").getTntDays());
		assertEquals(9, apoFpoTNTImpl.getApoFpoTNTCache("I5A03", "I5A93").getTntDays());
		assertNull(apoFpoTNTImpl.getApoFpoTNTCache("I5A02", "I5A99"));
		assertNull(apoFpoTNTImpl.getApoFpoTNT("I5A03", "I5A93"));
	}
}
