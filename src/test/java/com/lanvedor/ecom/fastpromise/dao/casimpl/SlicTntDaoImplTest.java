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

/** UpsTntDaoImpl (J17), DemarTntDaoImpl (J18) and UpsZipDaoImpl (J19). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SlicTntDaoImplTest {

	@Autowired UpsTntDaoImpl upsTntDaoImpl;
	@Autowired DemarTntDaoImpl demarTntDaoImpl;
	@Autowired UpsZipDaoImpl upsZipDaoImpl;
	@Autowired @Qualifier("cassandraNewTemplate") CassandraOperations cassandraOperations;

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
		UpsTntBean first = ups("I5U1", "I5U2", 2), second = ups("I5U1", "I5U3", 3);
		upsTntDaoImpl.saveToUPSTNT(Arrays.asList(first, second));

		UpsTntBean found = upsTntDaoImpl.fetchUPSTNTBySlic("I5U1", "I5U2");
		assertEquals(2, found.getTntDays());
		assertEquals("PR", found.getDestinationCountry());
		assertEquals(1, upsTntDaoImpl.fetchListUPSTNTBySlic("I5U1", "I5U3").size());
		List<UpsTntBean> both = upsTntDaoImpl.fetchListUPSTNTBySlic(Arrays.asList("I5U2", "I5U3"), "I5U1");
		assertEquals(2, both.size());

		first.setTntDays(6);
		upsTntDaoImpl.updateUPSTNT(Arrays.asList(first));
		assertEquals(6, upsTntDaoImpl.fetchUPSTNTBySlic("I5U1", "I5U2").getTntDays());

		upsTntDaoImpl.removeFromUPSTNT("I5U1", "I5U2");
		upsTntDaoImpl.removeFromUPSTNTByBeanList(Arrays.asList(second));
		assertTrue(upsTntDaoImpl.fetchListUPSTNTBySlic(Arrays.asList("I5U2", "I5U3"), "I5U1").isEmpty());
	}

	@Test
	public void demarTntRowsAreSavedFetchedUpdatedAndRemoved() {
		DemarTntBean bean = new DemarTntBean();
		bean.setOrigslic("I5D1");
		bean.setDestinationSlic("I5D2");
		bean.setTntDays(4);
		demarTntDaoImpl.saveToDemarTNT(Arrays.asList(bean));
		assertEquals(4, demarTntDaoImpl.fetchDemarTNTBySlic("I5D1", "I5D2").getTntDays());

		bean.setTntDays(8);
		demarTntDaoImpl.updateDemarTNTByBean(bean);
		assertEquals(8, demarTntDaoImpl.fetchDemarTNTBySlic("I5D1", "I5D2").getTntDays());

		demarTntDaoImpl.removeFromDemarTNT("I5D1", "I5D2");
		assertNull(demarTntDaoImpl.fetchDemarTNTBySlic("I5D1", "I5D2"));
	}

	@Test
	public void upsZipTransitDaysAreLoaded() {
		UpsZipBean bean = new UpsZipBean();
		bean.setOrigzip("I5Z01");
		bean.setDestzip("I5Z02");
		bean.setTntdays(5);
		upsZipDaoImpl.saveToUPSZip(Arrays.asList(bean));

		Row row = cassandraOperations.getSession().execute(
				"select tntdays from upsziptnt where destzip = ? and origzip = ?", "I5Z02", "I5Z01").one();
		assertEquals(5, row.getInt("tntdays"));
	}

	@Test
	public void failedWritesAreThrown() {
		DemarTntBean demar = new DemarTntBean();
		demar.setDestinationSlic("I13D2");
		demar.setTntDays(4);
		try {
			demarTntDaoImpl.updateDemarTNT(Arrays.asList(demar));
			fail("demartnt update without origslic");
		} catch (DataAccessException expected) {
		}
		UpsZipBean zip = new UpsZipBean();
		zip.setOrigzip("I13Z01");
		zip.setTntdays(5);
		try {
			upsZipDaoImpl.saveToUPSZip(Arrays.asList(zip));
			fail("upsziptnt insert without destzip");
		} catch (DataAccessException expected) {
		}
	}

	@Test
	public void failedOrEmptySlicLookupsGiveNull() {
		assertNull(upsTntDaoImpl.fetchUPSTNTBySlic("I5U8", "I5U9"));
		assertNull(upsTntDaoImpl.fetchListUPSTNTBySlic((List<String>) null, "I5U8"));
		assertNull(demarTntDaoImpl.fetchDemarTNTBySlic("I5D8", "I5D9"));
	}
}
