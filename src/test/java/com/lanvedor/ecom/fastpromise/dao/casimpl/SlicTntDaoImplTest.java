/*
 * Drives three transit-day DAOs against one Spring context. The upstnt DAO is checked through
 * save, single and list fetches, update and both kinds of removal. The demar DAO is checked
 * through save, update and removal, and the zip DAO through a save read back with raw CQL. Two
 * more tests check that writes missing a key column throw DataAccessException and that lookups
 * with no match or a null list give null. Each test uses its own slic or zip codes, so its rows do
 * not overlap another test's.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.*;

import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DemarTntBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsTntBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsZipBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** UpsTntDaoImpl, DemarTntDaoImpl and UpsZipDaoImpl. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SlicTntDaoImplTest {

	@Autowired UpsTntDaoImpl upsTntDaoImpl;
	@Autowired DemarTntDaoImpl demarTntDaoImpl;
	@Autowired UpsZipDaoImpl upsZipDaoImpl;
	/**
	 * The template named cassandraNewTemplate reads upsziptnt directly, because the zip test
	 * checks the stored column itself.
	 */
	@Autowired @Qualifier("cassandraNewTemplate") CassandraOperations cassandraOperations;

	/**
	 * Fixes the origin and destination countries at US and PR, so the country read back by the
	 * fetch check has a known value.
	 */
	private static UpsTntBean ups(String orig, String dest, int days) {
		UpsTntBean bean = new UpsTntBean();
		bean.setOrigslic(orig);
		bean.setDestinationSlic(dest);
		bean.setOriginatingCountry("US");
		bean.setDestinationCountry("PR");
		bean.setTntDays(days);
		return bean;
	}

	@Test
	public void upsTntRowsAreSavedFetchedUpdatedAndRemoved() {
		// Both rows share origin TZU1, so the list fetch by destination set and origin finds two.
		UpsTntBean first = ups("TZU1", "TZU2", 2), second = ups("TZU1", "TZU3", 3);
		upsTntDaoImpl.saveToUPSTNT(Arrays.asList(first, second));

		UpsTntBean found = upsTntDaoImpl.fetchUPSTNTBySlic("TZU1", "TZU2");
		assertEquals(2, found.getTntDays());
		assertEquals("PR", found.getDestinationCountry());
		assertEquals(1, upsTntDaoImpl.fetchListUPSTNTBySlic("TZU1", "TZU3").size());
		// This list overload takes the destinations first and the origin second, the reverse of
		// the single fetch above.
		List<UpsTntBean> both = upsTntDaoImpl.fetchListUPSTNTBySlic(Arrays.asList("TZU2", "TZU3"), "TZU1");
		assertEquals(2, both.size());

		// The bean is changed in place and passed to updateUPSTNT, and the stored row then reads
		// back as 6.
		first.setTntDays(6);
		upsTntDaoImpl.updateUPSTNT(Arrays.asList(first));
		assertEquals(6, upsTntDaoImpl.fetchUPSTNTBySlic("TZU1", "TZU2").getTntDays());

		// One row is removed by its origin and destination and the other by bean, so both removal
		// paths must work for the final list to be empty.
		upsTntDaoImpl.removeFromUPSTNT("TZU1", "TZU2");
		upsTntDaoImpl.removeFromUPSTNTByBeanList(Arrays.asList(second));
		assertTrue(upsTntDaoImpl.fetchListUPSTNTBySlic(Arrays.asList("TZU2", "TZU3"), "TZU1").isEmpty());
	}

	@Test
	public void demarTntRowsAreSavedFetchedUpdatedAndRemoved() {
		DemarTntBean bean = new DemarTntBean();
		bean.setOrigslic("TZD1");
		bean.setDestinationSlic("TZD2");
		bean.setTntDays(4);
		demarTntDaoImpl.saveToDemarTNT(Arrays.asList(bean));
		assertEquals(4, demarTntDaoImpl.fetchDemarTNTBySlic("TZD1", "TZD2").getTntDays());

		bean.setTntDays(8);
		demarTntDaoImpl.updateDemarTNTByBean(bean);
		assertEquals(8, demarTntDaoImpl.fetchDemarTNTBySlic("TZD1", "TZD2").getTntDays());

		demarTntDaoImpl.removeFromDemarTNT("TZD1", "TZD2");
		assertNull(demarTntDaoImpl.fetchDemarTNTBySlic("TZD1", "TZD2"));
	}

	@Test
	public void upsZipTransitDaysAreLoaded() {
		UpsZipBean bean = new UpsZipBean();
		bean.setOrigzip("TZZ01");
		bean.setDestzip("TZZ02");
		bean.setTntdays(5);
		upsZipDaoImpl.saveToUPSZip(Arrays.asList(bean));

		// The bound values follow the placeholder order, destzip before origzip.
		Row row = cassandraOperations.getSession().execute(
				"select tntdays from upsziptnt where destzip = ? and origzip = ?", "TZZ02", "TZZ01").one();
		assertEquals(5, row.getInt("tntdays"));
	}

	@Test
	public void failedWritesAreThrown() {
		DemarTntBean demar = new DemarTntBean();
		demar.setDestinationSlic("TZRD2");
		demar.setTntDays(4);
		try {
			// The bean has no origslic; fail runs only if the update returns without throwing
			// DataAccessException.
			demarTntDaoImpl.updateDemarTNT(Arrays.asList(demar));
			fail("demartnt update without origslic");
		} catch (DataAccessException expected) {
		}
		UpsZipBean zip = new UpsZipBean();
		zip.setOrigzip("TZRZ01");
		zip.setTntdays(5);
		try {
			upsZipDaoImpl.saveToUPSZip(Arrays.asList(zip));
			fail("upsziptnt insert without destzip");
		} catch (DataAccessException expected) {
		}
	}

	@Test
	public void failedOrEmptySlicLookupsGiveNull() {
		assertNull(upsTntDaoImpl.fetchUPSTNTBySlic("TZU8", "TZU9"));
		// The cast picks the List overload, since a bare null as the first argument would also
		// match the two-String form.
		assertNull(upsTntDaoImpl.fetchListUPSTNTBySlic((List<String>) null, "TZU8"));
		assertNull(demarTntDaoImpl.fetchDemarTNTBySlic("TZD8", "TZD9"));
	}
}
