/*
 * Exercises CarrierDaoImpl against Cassandra: direct saves, updates, fetches and removes on the
 * carriers table, the cache filled by init and rebuilt by clearCache, a race of readers against
 * reloads, and errors on null names.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static com.lanvedor.ecom.fastpromise.CacheReloads.missesWhileReloading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierDaoImplTest {

	@Autowired
	private CarrierDaoImpl carrierDao;

	/**
	 * Fills every field the first test reads back from the cache, so the round trip covers text,
	 * list and int columns.
	 */
	private static CarrierBean carrier(String name, String tnt) {
		CarrierBean bean = new CarrierBean();
		bean.setCarrierName(name);
		bean.setTnt(tnt);
		bean.setRates("tcrates");
		bean.setType(Arrays.asList("PARCEL"));
		bean.setZiplen(5);
		return bean;
	}

	@Test
	public void savesFetchesUpdatesAndRemovesCarrier() {
		carrierDao.saveToCarriersByBean(carrier("TC_CAR1", "tctnt"));
		carrierDao.init();
		CarrierBean cached = carrierDao.getCarrierInfoCache("TC_CAR1");
		assertEquals("tctnt", cached.getTnt());
		assertEquals("tcrates", cached.getRates());
		assertEquals(Arrays.asList("PARCEL"), cached.getType());
		assertEquals(5, cached.getZiplen());

		carrierDao.updateCarriersByBean(carrier("TC_CAR1", "tctnt2"));
		// fetchCarrierByName sees the update with no init or clearCache in between.
		assertEquals("tctnt2", carrierDao.fetchCarrierByName("TC_CAR1").getTnt());

		carrierDao.removeFromCarriers("TC_CAR1");
		assertNull(carrierDao.fetchCarrierByName("TC_CAR1"));
	}

	@Test
	public void reloadDropsCarriersRemovedFromTable() {
		carrierDao.saveToCarriersByBean(carrier("TC_CAR2", "tctnt"));
		carrierDao.init();
		carrierDao.removeFromCarriers("TC_CAR2");
		// The cache still holds the removed carrier until a reload; clearCache then rebuilds it
		// from the table, where the row is gone.
		assertEquals("tctnt", carrierDao.getCarrierInfoCache("TC_CAR2").getTnt());
		carrierDao.clearCache();
		assertFalse(carrierDao.getCarrierInfoCache().containsKey("TC_CAR2"));
	}

	@Test
	public void reloadNeverHidesCachedCarrierFromReaders() throws Exception {
		carrierDao.saveToCarriersByBean(carrier("TCR_CAR1", "tcrtnt"));
		carrierDao.init();
		// Zero misses over 20 reloads: a reader must never catch the cache empty or half built
		// while clearCache runs.
		assertEquals(0, missesWhileReloading(() -> carrierDao.getCarrierInfoCache("TCR_CAR1"), carrierDao::clearCache, 20));
	}

	@Test
	public void failedSaveAndRemoveAreReported() {
		// Each call must throw some RuntimeException; the fail inside each try is reached only if
		// the call returns normally.
		try {
			carrierDao.saveToCarriersByBean(carrier(null, "tcrtnt"));
			fail("save of a carrier with no name reported success");
		} catch (RuntimeException expected) {
		}
		try {
			carrierDao.removeFromCarriers(null);
			fail("remove with no name reported success");
		} catch (RuntimeException expected) {
		}
	}
}
