/*
 * Integration tests for GeneralTntDaoImpl, which returns transit days between two zips for a
 * carrier. Setup saves four carriers with different tnt tables (fedextnt, demartnt, none and
 * ustnt), three zips, and one DC unit, then calls init. Each zip's per-carrier config holds a
 * slic. Zip lookups turn each zip into the carrier's slic and read the row for the origin and
 * destination slic pair. The tests cover save, update, fetch and remove by slic, the fallback of 2
 * days, and prepared lookups.
 */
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

	/**
	 * USTNT is not in the zip config loop, so its tests work with slics only, not zips.
	 */
	static final String FEDEX = "TZFEDEX", DEMAR = "TZDEMAR", NOTNT = "TZNOTNT", USTNT = "TZRUSTNT";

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
		// NOTNT names no tnt table; the upstntus test reads its days from a row saved through
		// UpsTntDaoImpl.
		carrier(NOTNT, null);
		carrier(USTNT, "ustnt");
		// TZ001 is in AK, which isAKHIPR reports as true; TZ002 is in IL and TZ003 in TX.
		carrierZipDaoImpl.saveToCarrierZip(Arrays.asList(zip("TZ001", "AK", "TZS1"), zip("TZ002", "IL", "TZS2"),
				zip("TZ003", "TX", "TZS3")));
		DcUnitBean dc = new DcUnitBean();
		dc.setDcUnitId("TZDC1");
		dc.setSopt(4);
		dc.setStoreType("TZ");
		dc.setType("TZ");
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
			// Config keys are the carrier names in lower case, each holding a JSON object with the
			// slic, so FEDEX, DEMAR and NOTNT all map a zip to the same slic.
			config.put(carrier.toLowerCase(), "{\"slic\":\"" + slic + "\"}");
		}
		zip.setCarrierconfig(config);
		return zip;
	}

	/**
	 * Both countries are set to US; the three day counts fill the standard, premium and expedited
	 * columns.
	 */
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
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("TZS1", "TZS2", 3, 1, 2)), FEDEX);

		// TZ001 maps to TZS1 and TZ002 to TZS2, so the saved row gives standard days of 3.
		assertEquals(3, generalTntDaoImpl.getTnt("TZ001", "TZ002", FEDEX));
		CarrierTNTBean bean = generalTntDaoImpl.getTntBean("TZ001", "TZ002", FEDEX);
		assertEquals(Integer.valueOf(1), bean.getPremiumTntDays());
		assertEquals(Integer.valueOf(2), bean.getExpedited());
		assertEquals(Integer.valueOf(3), generalTntDaoImpl
				.getTntForOrigZipList(Arrays.asList("TZ001"), "TZ002", FEDEX).get("TZS1").getStdTntDays());

		// Only the standard days change; the fetch below confirms premium is still 1 after
		// updateTNT.
		bean.setStdTntDays(5);
		generalTntDaoImpl.updateTNT(Arrays.asList(bean), FEDEX);
		CarrierTNTBean updated = generalTntDaoImpl.fetchTNTBySlic("TZS1", "TZS2", FEDEX);
		assertEquals(Integer.valueOf(5), updated.getStdTntDays());
		assertEquals(Integer.valueOf(1), updated.getPremiumTntDays());

		generalTntDaoImpl.removeFromTNT("TZS1", "TZS2", FEDEX);
		// After removal by slic pair, the fetch returns null.
		assertNull(generalTntDaoImpl.fetchTNTBySlic("TZS1", "TZS2", FEDEX));
	}

	@Test
	public void zipStateAndDcSoptComeFromTheCaches() {
		assertTrue(generalTntDaoImpl.isAKHIPR("TZ001"));
		assertFalse(generalTntDaoImpl.isAKHIPR("TZ002"));
		assertEquals("IL", generalTntDaoImpl.getState("TZ002"));
		assertNull(generalTntDaoImpl.getState("TZNOZIP"));
		// The sopt of 4 saved for TZDC1 in setup is read back.
		assertEquals(4, generalTntDaoImpl.getSoptFromdcid("TZDC1"));
	}

	@Test
	public void eachBeanInAListHasItsOwnTntMap() {
		// Two origins share the destination TZS2, so each bean's tntMap must hold its own row's
		// values.
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("TZS1", "TZS2", 3, 1, 2), tnt("TZS3", "TZS2", 6, 4, 5)), FEDEX);

		Map<String, CarrierTNTBean> beans = generalTntDaoImpl
				.getTntForOrigZipList(Arrays.asList("TZ001", "TZ003"), "TZ002", FEDEX);
		// tntMap keys are the column names tntdays, premiumtntdays and expeditedtntdays.
		assertEquals(Integer.valueOf(3), beans.get("TZS1").getTntMap().get("tntdays"));
		assertEquals(Integer.valueOf(1), beans.get("TZS1").getTntMap().get("premiumtntdays"));
		assertEquals(Integer.valueOf(6), beans.get("TZS3").getTntMap().get("tntdays"));
		assertEquals(Integer.valueOf(5), beans.get("TZS3").getTntMap().get("expeditedtntdays"));
	}

	@Test
	public void getTntCutsTheOriginZipAndGivesTwoOnEveryFailure() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("TZS1", "TZS2", 3, 1, 2)), FEDEX);

		// getTnt cuts "TZ001 -1234" down to TZ001 and still returns 3, while getTntBean takes the
		// string as is and returns null.
		assertEquals(3, generalTntDaoImpl.getTnt("TZ001 -1234", "TZ002", FEDEX));
		assertNull(generalTntDaoImpl.getTntBean("TZ001 -1234", "TZ002", FEDEX));
		// A null origin, an unknown destination zip, a carrier with no zip config, and a slic pair
		// with no row (TZS2 to TZS3) each give 2.
		assertEquals(2, generalTntDaoImpl.getTnt(null, "TZ002", FEDEX));
		assertEquals(2, generalTntDaoImpl.getTnt("TZ001", "TZNOZIP", FEDEX));
		assertEquals(2, generalTntDaoImpl.getTnt("TZ001", "TZ002", "TZNOCONFIG"));
		assertEquals(2, generalTntDaoImpl.getTnt("TZ002", "TZ003", FEDEX));
	}

	@Test
	public void aCarrierWithoutTntTableReadsUpstntus() {
		UpsTntBean ups = new UpsTntBean();
		ups.setOrigslic("TZS1");
		ups.setDestinationSlic("TZS3");
		ups.setTntDays(4);
		upsTntDaoImpl.saveToUPSTNTByBean(ups);

		// For NOTNT, TZ001 to TZ003 maps to TZS1 and TZS3, and the 4 days come from the row saved
		// through UpsTntDaoImpl.
		assertEquals(4, generalTntDaoImpl.getTnt("TZ001", "TZ003", NOTNT));
	}

	@Test
	public void demartntRowsAreWrittenInTheirColumnOrderAndRemovedByBean() {
		CarrierTNTBean bean = tnt("TZS1", "TZS2", 7, 2, 0);
		// A save through the general DAO for DEMAR must land where DemarTntDaoImpl reads it, with
		// standard days 7 appearing as its tntDays.
		generalTntDaoImpl.saveToTNTByBean(bean, DEMAR);

		assertEquals(7, demarTntDaoImpl.fetchDemarTNTBySlic("TZS1", "TZS2").getTntDays());
		assertEquals(Integer.valueOf(2), generalTntDaoImpl.fetchTNTBySlic("TZS1", "TZS2", DEMAR).getPremiumTntDays());
		generalTntDaoImpl.removeFromTNTByBean(bean, DEMAR);
		assertNull(demarTntDaoImpl.fetchDemarTNTBySlic("TZS1", "TZS2"));
	}

	@Test
	public void ustntRowsAreSavedByListAndByBean() {
		CarrierTNTBean first = tnt("TZRS1", "TZRS2", 4, 2, 0), second = tnt("TZRS3", "TZRS2", 5, 1, 0);
		// Removing both rows first lets the test run again, because these rows are not removed at
		// the end.
		generalTntDaoImpl.removeFromTNTByBeanList(Arrays.asList(first, second), USTNT);
		generalTntDaoImpl.saveToTNT(Arrays.asList(first), USTNT);
		generalTntDaoImpl.saveToTNTByBean(second, USTNT);

		assertEquals(Integer.valueOf(2), generalTntDaoImpl.fetchTNTBySlic("TZRS1", "TZRS2", USTNT).getPremiumTntDays());
		assertEquals(Integer.valueOf(5), generalTntDaoImpl.fetchTNTBySlic("TZRS3", "TZRS2", USTNT).getStdTntDays());
	}

	@Test(expected = InvalidQueryException.class)
	public void aFailedTntSaveIsThrown() {
		// Cassandra rejects a null origin slic, and the exception reaches the caller.
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt(null, "TZRS2", 4, 2, 0)), FEDEX);
	}

	@Test
	public void preparedLookupsServeOnlyTheCarriersInitialised() {
		generalTntDaoImpl.saveToTNT(Arrays.asList(tnt("TZS3", "TZS1", 2, 1, 1)), FEDEX);
		// Only FEDEX is passed to initForCarriers; the prepared lookup for DEMAR is expected to
		// return null.
		generalTntDaoImpl.initForCarriers(Arrays.asList(FEDEX));

		assertEquals(Integer.valueOf(2), generalTntDaoImpl.fetchPreparedTNTBySlic("TZS3", "TZS1", FEDEX).getStdTntDays());
		assertNull(generalTntDaoImpl.fetchPreparedTNTBySlic("TZS3", "TZS1", DEMAR));
	}
}
