/*
 * Covers three zip-keyed caches, each paired with its DAO. Rows are saved, the builder's init
 * loads them and lookups are checked; after updates and removes, the builder's clear method runs
 * so the next lookup reads the new data. One test expects writes with a null zip key to throw a
 * RuntimeException. The last test expects readers to keep seeing a cached zip while the cache is
 * cleared and reloaded, with missesWhileReloading reporting zero misses.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import static com.lanvedor.ecom.fastpromise.CacheReloads.missesWhileReloading;
import static org.junit.Assert.*;

import com.lanvedor.ecom.fastpromise.dao.casimpl.CarrierZipDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.UpsZipToRegionDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.ZipcodeInfoDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierZipBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UPSZipToRegionBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipcodeInfoBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** CarrierZipCacheBuilder, UPSZipToRegionCacheBuilder and ZipCodeCacheBuilder. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ZipCacheBuildersTest {

	@Autowired CarrierZipCacheBuilder carrierZipCacheBuilder;
	@Autowired CarrierZipDaoImpl carrierZipDaoImpl;
	@Autowired UPSZipToRegionCacheBuilder upsZipToRegionCacheBuilder;
	@Autowired UpsZipToRegionDaoImpl upsZipToRegionDaoImpl;
	@Autowired ZipCodeCacheBuilder zipCodeCacheBuilder;
	@Autowired ZipcodeInfoDaoImpl zipcodeInfoDaoImpl;

	/**
	 * Each zip's carrier config maps one carrier name to a JSON string, which the fetch returns as
	 * saved.
	 */
	private static CarrierZipBean carrierZip(String zipcode, String city, String carrier) {
		CarrierZipBean bean = new CarrierZipBean();
		bean.setZipcode(zipcode);
		bean.setCity(city);
		bean.setCarrierconfig(Collections.singletonMap(carrier, "{\"slic\":\"TZS9\"}"));
		return bean;
	}

	@Test
	public void carrierZipsAreSavedCachedUpdatedAndListedPerCarrier() {
		carrierZipDaoImpl.saveToCarrierZip(Arrays.asList(carrierZip("TZC01", "Elgin", "tzczip"),
				carrierZip("TZC02", "Aurora", "tzother")));
		carrierZipCacheBuilder.init();
		assertEquals("Elgin", carrierZipCacheBuilder.getCarrierZipInfo("TZC01").getCity());
		assertEquals("{\"slic\":\"TZS9\"}", carrierZipDaoImpl.fetchByZipCode("TZC01").getCarrierconfig().get("tzczip"));

		carrierZipDaoImpl.updateCarrierZip(carrierZip("TZC01", "Joliet", "tzczip"));
		carrierZipCacheBuilder.clearCarrierZipInfoCache();
		assertEquals("Joliet", carrierZipCacheBuilder.getCarrierZipInfo("TZC01").getCity());
		// The list is asked for "TZCZIP" though the config key was saved as "tzczip", and TZC01
		// still comes back; TZC02 is left out because it carries only "tzother".
		assertTrue(carrierZipDaoImpl.getCarrierZipList("TZCZIP").contains("TZC01"));
		assertFalse(carrierZipDaoImpl.getCarrierZipList("TZCZIP").contains("TZC02"));
	}

	private static UPSZipToRegionBean region(String postcode, String region, String slic) {
		UPSZipToRegionBean bean = new UPSZipToRegionBean();
		bean.setPostcode(postcode);
		bean.setRegion(region);
		bean.setSlic(slic);
		return bean;
	}

	@Test
	public void upsZipRegionsAreSavedFetchedUpdatedAndRemoved() {
		upsZipToRegionDaoImpl.saveToUPSZipToRegion(Arrays.asList(region("TZR01", "NORTH", "TZRS"),
				region("TZR02", "SOUTH", "TZRS")));
		upsZipToRegionCacheBuilder.init();
		assertEquals("NORTH", upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("TZR01").getRegion());
		assertEquals("SOUTH", upsZipToRegionDaoImpl.fetchUPSZipToRegionByZipCode("TZR02").getRegion());
		// Both saved regions share slic TZRS, so the slic lookup returns two.
		assertEquals(2, upsZipToRegionDaoImpl.fetchUPSZipToRegionBySlic("TZRS").size());
		assertEquals("TZRS", upsZipToRegionDaoImpl.fetchUPSZipToRegionMap().get("TZR02").getSlic());

		upsZipToRegionDaoImpl.updateUPSZipToRegionByBean(region("TZR01", "EAST", "TZRS"));
		// The update and the remove both go to the table; the clear after them makes the cache
		// show EAST and no entry for TZR02.
		upsZipToRegionDaoImpl.removeFromUPSZipToRegion("TZR02");
		upsZipToRegionCacheBuilder.clearZipToRegionCache();
		assertEquals("EAST", upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("TZR01").getRegion());
		assertNull(upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("TZR02"));
		assertTrue(upsZipToRegionDaoImpl.fetchListUPSZipToRegionByZipCode("TZR02").isEmpty());
	}

	private static ZipcodeInfoBean zipInfo(String zipcode, String city) {
		ZipcodeInfoBean bean = new ZipcodeInfoBean();
		bean.setZipcode(zipcode);
		bean.setState("IL");
		bean.setCity(city);
		bean.setLatitude("41.9");
		bean.setLongitude("-88.1");
		return bean;
	}

	@Test
	public void zipCodeInfoIsSavedCachedUpdatedAndRemoved() {
		zipcodeInfoDaoImpl.saveToZipCodeInfo(Arrays.asList(zipInfo("TZZ11", "Elgin"), zipInfo("TZZ12", "Aurora")));
		zipCodeCacheBuilder.init();
		assertEquals("Elgin", zipCodeCacheBuilder.getZipCodeInfo("TZZ11").getCity());
		assertEquals("41.9", zipCodeCacheBuilder.getZipCodeInfo("TZZ11").getLatitude());
		// Looks up several zips in one call and returns one bean for each found zip.
		assertEquals(2, zipcodeInfoDaoImpl.fetchById(Arrays.asList("TZZ11", "TZZ12")).size());

		zipcodeInfoDaoImpl.updateZipCodeInfoByBean(zipInfo("TZZ11", "Joliet"));
		zipcodeInfoDaoImpl.removeFromZipCodeInfo("TZZ12");
		zipCodeCacheBuilder.clearZipCodeCache();
		assertEquals("Joliet", zipCodeCacheBuilder.getZipCodeInfo("TZZ11").getCity());
		assertNull(zipCodeCacheBuilder.getZipCodeInfo("TZZ12"));
	}

	/**
	 * Passes only when the write throws a RuntimeException; a normal return falls through to fail,
	 * which sits outside the try so its AssertionError is not caught.
	 */
	private static void assertFails(Runnable write) {
		try {
			write.run();
		} catch (RuntimeException expected) {
			return;
		}
		fail("the failed write was not reported");
	}

	@Test
	public void writesTheDatabaseRejectsAreReported() {
		// Each write carries a null zip key, which the database rejects; the DAO must let that
		// error out for the test to pass.
		assertFails(() -> upsZipToRegionDaoImpl.saveToUPSZipToRegion(Arrays.asList(region(null, "NORTH", "TZRS"))));
		assertFails(() -> zipcodeInfoDaoImpl.saveToZipCodeInfo(Arrays.asList(zipInfo(null, "Elgin"))));
		assertFails(() -> zipcodeInfoDaoImpl.updateZipCodeInfo(Arrays.asList(zipInfo(null, "Elgin"))));
	}

	@Test
	public void readersSeeCachedZipsWhileTheCachesReload() throws Exception {
		upsZipToRegionDaoImpl.saveToUPSZipToRegion(Arrays.asList(region("TZR03", "WEST", "TZRT")));
		upsZipToRegionCacheBuilder.init();
		// The cache is cleared and reloaded while the lookup repeats, and the lookup must never
		// come back empty.
		assertEquals(0, missesWhileReloading(() -> upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("TZR03"),
				upsZipToRegionCacheBuilder::clearZipToRegionCache, 20));

		zipcodeInfoDaoImpl.saveToZipCodeInfo(Arrays.asList(zipInfo("TZZ13", "Naperville")));
		zipCodeCacheBuilder.init();
		assertEquals(0, missesWhileReloading(() -> zipCodeCacheBuilder.getZipCodeInfo("TZZ13"),
				zipCodeCacheBuilder::clearZipCodeCache, 20));
	}
}
