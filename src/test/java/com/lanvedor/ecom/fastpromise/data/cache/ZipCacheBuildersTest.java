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

/** CarrierZipCacheBuilder (J21), UPSZipToRegionCacheBuilder (J22) and ZipCodeCacheBuilder (J23). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ZipCacheBuildersTest {

	@Autowired CarrierZipCacheBuilder carrierZipCacheBuilder;
	@Autowired CarrierZipDaoImpl carrierZipDaoImpl;
	@Autowired UPSZipToRegionCacheBuilder upsZipToRegionCacheBuilder;
	@Autowired UpsZipToRegionDaoImpl upsZipToRegionDaoImpl;
	@Autowired ZipCodeCacheBuilder zipCodeCacheBuilder;
	@Autowired ZipcodeInfoDaoImpl zipcodeInfoDaoImpl;

	private static CarrierZipBean carrierZip(String zipcode, String city, String carrier) {
		CarrierZipBean bean = new CarrierZipBean();
		bean.setZipcode(zipcode);
		bean.setCity(city);
		bean.setCarrierconfig(Collections.singletonMap(carrier, "{\"slic\":\"I5S9\"}"));
		return bean;
	}

	@Test
	public void carrierZipsAreSavedCachedUpdatedAndListedPerCarrier() {
		carrierZipDaoImpl.saveToCarrierZip(Arrays.asList(carrierZip("I5C01", "Elgin", "i5czip"),
				carrierZip("I5C02", "Aurora", "i5other")));
		carrierZipCacheBuilder.init();
		assertEquals("Elgin", carrierZipCacheBuilder.getCarrierZipInfo("I5C01").getCity());
		assertEquals("{\"slic\":\"I5S9\"}", carrierZipDaoImpl.fetchByZipCode("I5C01").getCarrierconfig().get("i5czip"));

		carrierZipDaoImpl.updateCarrierZip(carrierZip("I5C01", "Joliet", "i5czip"));
		carrierZipCacheBuilder.clearCarrierZipInfoCache();
		assertEquals("Joliet", carrierZipCacheBuilder.getCarrierZipInfo("I5C01").getCity());
		assertTrue(carrierZipDaoImpl.getCarrierZipList("I5CZIP").contains("I5C01"));
		assertFalse(carrierZipDaoImpl.getCarrierZipList("I5CZIP").contains("I5C02"));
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
		upsZipToRegionDaoImpl.saveToUPSZipToRegion(Arrays.asList(region("I5R01", "NORTH", "I5RS"),
				region("I5R02", "SOUTH", "I5RS")));
		upsZipToRegionCacheBuilder.init();
		assertEquals("NORTH", upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("I5R01").getRegion());
		assertEquals("SOUTH", upsZipToRegionDaoImpl.fetchUPSZipToRegionByZipCode("I5R02").getRegion());
		assertEquals(2, upsZipToRegionDaoImpl.fetchUPSZipToRegionBySlic("I5RS").size());
		assertEquals("I5RS", upsZipToRegionDaoImpl.fetchUPSZipToRegionMap().get("I5R02").getSlic());

		upsZipToRegionDaoImpl.updateUPSZipToRegionByBean(region("I5R01", "EAST", "I5RS"));
		upsZipToRegionDaoImpl.removeFromUPSZipToRegion("I5R02");
		upsZipToRegionCacheBuilder.clearZipToRegionCache();
		assertEquals("EAST", upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("I5R01").getRegion());
		assertNull(upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("I5R02"));
		assertTrue(upsZipToRegionDaoImpl.fetchListUPSZipToRegionByZipCode("I5R02").isEmpty());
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
		zipcodeInfoDaoImpl.saveToZipCodeInfo(Arrays.asList(zipInfo("I5Z11", "Elgin"), zipInfo("I5Z12", "Aurora")));
		zipCodeCacheBuilder.init();
		assertEquals("Elgin", zipCodeCacheBuilder.getZipCodeInfo("I5Z11").getCity());
		assertEquals("41.9", zipCodeCacheBuilder.getZipCodeInfo("I5Z11").getLatitude());
		assertEquals(2, zipcodeInfoDaoImpl.fetchById(Arrays.asList("I5Z11", "I5Z12")).size());

		zipcodeInfoDaoImpl.updateZipCodeInfoByBean(zipInfo("I5Z11", "Joliet"));
		zipcodeInfoDaoImpl.removeFromZipCodeInfo("I5Z12");
		zipCodeCacheBuilder.clearZipCodeCache();
		assertEquals("Joliet", zipCodeCacheBuilder.getZipCodeInfo("I5Z11").getCity());
		assertNull(zipCodeCacheBuilder.getZipCodeInfo("I5Z12"));
	}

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
		assertFails(() -> upsZipToRegionDaoImpl.saveToUPSZipToRegion(Arrays.asList(region(null, "NORTH", "I5RS"))));
		assertFails(() -> zipcodeInfoDaoImpl.saveToZipCodeInfo(Arrays.asList(zipInfo(null, "Elgin"))));
		assertFails(() -> zipcodeInfoDaoImpl.updateZipCodeInfo(Arrays.asList(zipInfo(null, "Elgin"))));
	}

	@Test
	public void readersSeeCachedZipsWhileTheCachesReload() throws Exception {
		upsZipToRegionDaoImpl.saveToUPSZipToRegion(Arrays.asList(region("I5R03", "WEST", "I5RT")));
		upsZipToRegionCacheBuilder.init();
		assertEquals(0, missesWhileReloading(() -> upsZipToRegionCacheBuilder.getUPSZipToRegionInfo("I5R03"),
				upsZipToRegionCacheBuilder::clearZipToRegionCache, 20));

		zipcodeInfoDaoImpl.saveToZipCodeInfo(Arrays.asList(zipInfo("I5Z13", "Naperville")));
		zipCodeCacheBuilder.init();
		assertEquals(0, missesWhileReloading(() -> zipCodeCacheBuilder.getZipCodeInfo("I5Z13"),
				zipCodeCacheBuilder::clearZipCodeCache, 20));
	}
}
