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

	private static CarrierBean carrier(String name, String tnt) {
		CarrierBean bean = new CarrierBean();
		bean.setCarrierName(name);
		bean.setTnt(tnt);
		bean.setRates("i3rates");
		bean.setType(Arrays.asList("PARCEL"));
		bean.setZiplen(5);
		return bean;
	}

	@Test
	public void savesFetchesUpdatesAndRemovesCarrier() {
		carrierDao.saveToCarriersByBean(carrier("I3_CAR1", "i3tnt"));
		carrierDao.init();
		CarrierBean cached = carrierDao.getCarrierInfoCache("I3_CAR1");
		assertEquals("i3tnt", cached.getTnt());
		assertEquals("i3rates", cached.getRates());
		assertEquals(Arrays.asList("PARCEL"), cached.getType());
		assertEquals(5, cached.getZiplen());

		carrierDao.updateCarriersByBean(carrier("I3_CAR1", "i3tnt2"));
		assertEquals("i3tnt2", carrierDao.fetchCarrierByName("I3_CAR1").getTnt());

		carrierDao.removeFromCarriers("I3_CAR1");
		assertNull(carrierDao.fetchCarrierByName("I3_CAR1"));
	}

	@Test
	public void reloadDropsCarriersRemovedFromTable() {
		carrierDao.saveToCarriersByBean(carrier("I3_CAR2", "i3tnt"));
		carrierDao.init();
		carrierDao.removeFromCarriers("I3_CAR2");
		assertEquals("i3tnt", carrierDao.getCarrierInfoCache("I3_CAR2").getTnt());
		carrierDao.clearCache();
		assertFalse(carrierDao.getCarrierInfoCache().containsKey("I3_CAR2"));
	}

	@Test
	public void reloadNeverHidesCachedCarrierFromReaders() throws Exception {
		carrierDao.saveToCarriersByBean(carrier("I11_CAR1", "i11tnt"));
		carrierDao.init();
		assertEquals(0, missesWhileReloading(() -> carrierDao.getCarrierInfoCache("I11_CAR1"), carrierDao::clearCache, 20));
	}

	@Test
	public void failedSaveAndRemoveAreReported() {
		try {
			carrierDao.saveToCarriersByBean(carrier(null, "i11tnt"));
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
