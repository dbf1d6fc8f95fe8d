/*
 * Exercises ApoFpoTNTImpl against Cassandra: rows are saved in batches, read directly, and read
 * through the cache that clearCache reloads, where a "*" from-zip acts as a fallback origin for
 * its to-zip.
 */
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
		// Two rows: an exact pair, and a "*" origin for TZA92.
		apoFpoTNTImpl.saveApoFpoTNT(Arrays.asList(row("TZA01", "TZA91", 3), row("*", "TZA92", 5)));
		assertEquals(3, apoFpoTNTImpl.getApoFpoTNT("TZA01", "TZA91").getTntDays());

		apoFpoTNTImpl.clearCache();
		// After clearCache the cached lookup sees the rows just saved; TZA77 has no row of its
		// own, so TZA92 answers with the star row's 5 days.
		assertEquals(3, apoFpoTNTImpl.getApoFpoTNTCache("TZA01", "TZA91").getTntDays());
		assertEquals(5, apoFpoTNTImpl.getApoFpoTNTCache("TZA77", "TZA92").getTntDays());
		// TZA92 appears only as a to-zip yet reports true; TZA99 is in no row.
		assertTrue(apoFpoTNTImpl.isApoFpoZip("TZA92"));
		assertFalse(apoFpoTNTImpl.isApoFpoZip("TZA99"));
	}

	@Test(expected = InvalidQueryException.class)
	public void aFailedSaveIsThrown() {
		apoFpoTNTImpl.init();
		// The null to-zip in the first row fails the save, and the exception reaches the caller
		// instead of being swallowed.
		apoFpoTNTImpl.saveApoFpoTNT(Arrays.asList(row("TZRA01", null, 3), row("TZRA01", "TZRA91", 3)));
	}

	@Test
	public void theExactOriginWinsOverTheStarOrigin() {
		apoFpoTNTImpl.init();
		apoFpoTNTImpl.saveApoFpoTNT(Arrays.asList(row("TZA02", "TZA93", 2), row("*", "TZA93", 9)));
		apoFpoTNTImpl.clearCache();

		assertEquals(2, apoFpoTNTImpl.getApoFpoTNTCache("TZA02", "TZA93").getTntDays());
		assertEquals(9, apoFpoTNTImpl.getApoFpoTNTCache("TZA03", "TZA93").getTntDays());
		assertNull(apoFpoTNTImpl.getApoFpoTNTCache("TZA02", "TZA99"));
		// The direct read finds no row for TZA03, so the star fallback happens only in the cached
		// lookup.
		assertNull(apoFpoTNTImpl.getApoFpoTNT("TZA03", "TZA93"));
	}
}
