package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.*;

import com.datastax.driver.core.exceptions.InvalidQueryException;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierTNTBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierZipBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsTntBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class GeneralTntDaoImplTest {

	static final String FEDEX = "I5FEDEX", DEMAR = "I5DEMAR", NOTNT = "I5NOTNT", USTNT = "I13USTNT";

	@Autowired GeneralTntDaoImpl generalTntDaoImpl;
	@Autowired CarrierDaoImpl carrierDaoImpl;
	@Autowired CarrierZipDaoImpl carrierZipDaoImpl;
	@Autowired DcUnitDaoImpl dcUnitDaoImpl;
	@Autowired UpsTntDaoImpl upsTntDaoImpl;
	@Autowired DemarTntDaoImpl demarTntDaoImpl;

	@Before
	public void writeCarriersZipsAndDc() {
		carrier(FEDEX, "fedextnt");
		carrier(DEMAR, "demartnt");
		carrier(NOTNT, null);
		carrier(USTNT, "ustnt");
		carrierZipDaoImpl.saveToCarrierZip(Arrays.asList(zip("I5001", "AK", "I5S1"), zip("I5002", "IL", "I5S2"),
				zip("I5003", "TX", "I5S3")));
		DcUnitBean dc = new DcUnitBean();
		dc.setDcUnitId("I5DC1");
		dc.setSopt(4);
		dc.setStoreType("I5");
		dc.setType("I5");
		dcUnitDaoImpl.saveToDcUnitInfoByBean(dc);
		generalTntDaoImpl.init();
	}

	private void carrier(String name, String tnt) {
		CarrierBean carrier = new CarrierBean();
		carrier.setCarrierName(name);
		carrier.setTnt(tnt);
		carrierDaoImpl.saveToCarriersByBean(carrier);
	}

	private static CarrierZipBean zip(String zipcode, String state, String slic) {
		CarrierZipBean zip = new CarrierZipBean();
		zip.setZipcode(zipcode);
		zip.setState(state);
		Map<String, String> config = new HashMap<String, String>();
		for (String carrier : new String[] { FEDEX, DEMAR, NOTNT }) {
			config.put(carrier.toLowerCase(), "{\"slic\":\"" + slic + "\"}");
		}
		zip.setCarrierconfig(config);
		return zip;
	}

	static CarrierTNTBean tnt(String origSlic, String destSlic, int std, int premium, int expedited) {
		CarrierTNTBean bean = new CarrierTNTBean();
		bean.setOrigslic(origSlic);
		bean.setDestinationSlic(destSlic);
		bean.setOrigcntry("US");
		bean.setDestinationcntry("US");
		bean.setStdTntDays(std);
		bean.setPremiumTntDays(premium);
		bean.setExpeditedTntDays(expedited);
		return bean;
	}

	@Test
	public void transitDaysBetweenTwoZipsAreSavedReadUpdatedAndRemoved() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("I5S1", "I5S2", 3, 1, 2)), FEDEX);

		assertEquals(3, generalTntDaoImpl.getTnt("I5001", "I5002", FEDEX));
		CarrierTNTBean bean = generalTntDaoImpl.getTntBean("I5001", "I5002", FEDEX);
		assertEquals(Integer.valueOf(1), bean.getPremiumTntDays());
		assertEquals(Integer.valueOf(2), bean.getExpedited());
		assertEquals(Integer.valueOf(3), generalTntDaoImpl
				.getTntForOrigZipList(Arrays.asList("I5001"), "I5002", FEDEX).get("I5S1").getStdTntDays());

		bean.setStdTntDays(5);
		generalTntDaoImpl.updateTNT(Arrays.asList(bean), FEDEX);
		CarrierTNTBean updated = generalTntDaoImpl.fetchTNTBySlic("I5S1", "I5S2", FEDEX);
		assertEquals(Integer.valueOf(5), updated.getStdTntDays());
		assertEquals(Integer.valueOf(1), updated.getPremiumTntDays());

		generalTntDaoImpl.removeFromTNT("I5S1", "I5S2", FEDEX);
		assertNull(generalTntDaoImpl.fetchTNTBySlic("I5S1", "I5S2", FEDEX));
	}

	@Test
	public void zipStateAndDcSoptComeFromTheCaches() {
		assertTrue(generalTntDaoImpl.isAKHIPR("I5001"));
		assertFalse(generalTntDaoImpl.isAKHIPR("I5002"));
		assertEquals("IL", generalTntDaoImpl.getState("I5002"));
		assertNull(generalTntDaoImpl.getState("I5NOZIP"));
		assertEquals(4, generalTntDaoImpl.getSoptFromdcid("I5DC1"));
	}

	@Test
	public void eachBeanInAListHasItsOwnTntMap() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("I5S1", "I5S2", 3, 1, 2), tnt("I5S3", "I5S2", 6, 4, 5)), FEDEX);

		Map<String, CarrierTNTBean> beans = generalTntDaoImpl
				.getTntForOrigZipList(Arrays.asList("I5001", "I5003"), "I5002", FEDEX);
		assertEquals(Integer.valueOf(3), beans.get("I5S1").getTntMap().get("tntdays"));
		assertEquals(Integer.valueOf(1), beans.get("I5S1").getTntMap().get("premiumtntdays"));
		assertEquals(Integer.valueOf(6), beans.get("I5S3").getTntMap().get("tntdays"));
		assertEquals(Integer.valueOf(5), beans.get("I5S3").getTntMap().get("expeditedtntdays"));
	}

	@Test
	public void getTntCutsTheOriginZipAndGivesTwoOnEveryFailure() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("I5S1", "I5S2", 3, 1, 2)), FEDEX);

		assertEquals(3, generalTntDaoImpl.getTnt("I5001 -1234", "I5002", FEDEX));
		assertNull(generalTntDaoImpl.getTntBean("I5001 -1234", "I5002", FEDEX));
		assertEquals(2, generalTntDaoImpl.getTnt(null, "I5002", FEDEX));
		assertEquals(2, generalTntDaoImpl.getTnt("I5001", "I5NOZIP", FEDEX));
		assertEquals(2, generalTntDaoImpl.getTnt("I5001", "I5002", "I5NOCONFIG"));
		assertEquals(2, generalTntDaoImpl.getTnt("I5002", "I5003", FEDEX));
	}

	@Test
	public void aCarrierWithoutTntTableReadsUpstntus() {
		UpsTntBean ups = new UpsTntBean();
		ups.setOrigslic("I5S1");
		ups.setDestinationSlic("I5S3");
		ups.setTntDays(4);
		upsTntDaoImpl.saveToUPSTNTByBean(ups);

		assertEquals(4, generalTntDaoImpl.getTnt("I5001", "I5003", NOTNT));
	}

	@Test
	public void demartntRowsAreWrittenInTheirColumnOrderAndRemovedByBean() {
		CarrierTNTBean bean = tnt("I5S1", "I5S2", 7, 2, 0);
		generalTntDaoImpl.saveToTNTByBean(bean, DEMAR);

		assertEquals(7, demarTntDaoImpl.fetchDemarTNTBySlic("I5S1", "I5S2").getTntDays());
		assertEquals(Integer.valueOf(2), generalTntDaoImpl.fetchTNTBySlic("I5S1", "I5S2", DEMAR).getPremiumTntDays());
		generalTntDaoImpl.removeFromTNTByBean(bean, DEMAR);
		assertNull(demarTntDaoImpl.fetchDemarTNTBySlic("I5S1", "I5S2"));
	}

	@Test
	public void ustntRowsAreSavedByListAndByBean() {
		CarrierTNTBean first = tnt("I13S1", "I13S2", 4, 2, 0), second = tnt("I13S3", "I13S2", 5, 1, 0);
		generalTntDaoImpl.removeFromTNTByBeanList(Arrays.asList(first, second), USTNT);
		generalTntDaoImpl.saveToTNT(Arrays.asList(first), USTNT);
		generalTntDaoImpl.saveToTNTByBean(second, USTNT);

		assertEquals(Integer.valueOf(2), generalTntDaoImpl.fetchTNTBySlic("I13S1", "I13S2", USTNT).getPremiumTntDays());
		assertEquals(Integer.valueOf(5), generalTntDaoImpl.fetchTNTBySlic("I13S3", "I13S2", USTNT).getStdTntDays());
	}

	@Test(expected = InvalidQueryException.class)
	public void aFailedTntSaveIsThrown() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt(null, "I13S2", 4, 2, 0)), FEDEX);
	}

	@Test
	public void preparedLookupsServeOnlyTheCarriersInitialised() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("I5S3", "I5S1", 2, 1, 1)), FEDEX);
		generalTntDaoImpl.initForCarriers(Arrays.asList(FEDEX));

		assertEquals(Integer.valueOf(2), generalTntDaoImpl.fetchPreparedTNTBySlic("I5S3", "I5S1", FEDEX).getStdTntDays());
		assertNull(generalTntDaoImpl.fetchPreparedTNTBySlic("I5S3", "I5S1", DEMAR));
	}
}
