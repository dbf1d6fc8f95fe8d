package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.casimpl.FacilityWeightDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityWeightFactorBean;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FacilityWeightFactorCacheBuilderTest {

	@Autowired
	private FacilityWeightDaoImpl facilityWeightDaoImpl;

	@Autowired
	private FacilityWeightFactorCacheBuilder facilityWeightFactorCacheBuilder;

	@After
	public void cleanUp() {
		facilityWeightDaoImpl.removeFromFacilityWeightFactor("I6FT1");
		facilityWeightDaoImpl.removeFromFacilityWeightFactor("I6FT2");
	}

	private static FacilityWeightFactorBean factor(String type, int start, int end, String factor) {
		FacilityWeightFactorBean bean = new FacilityWeightFactorBean();
		bean.setFacilityType(type);
		bean.setStartRange(start);
		bean.setEndRange(end);
		bean.setFactor(new BigDecimal(factor));
		return bean;
	}

	@Test
	public void cacheGivesTheFactorsOfAFacilityType() {
		facilityWeightDaoImpl.saveToFacilityWeightFactorByBean(factor("I6FT1", 1, 10, "0.5"));
		facilityWeightDaoImpl.saveToFacilityWeightFactorByBean(factor("I6FT2", 11, 20, "1.5"));
		facilityWeightFactorCacheBuilder.init();

		List<FacilityWeightFactorBean> factors = facilityWeightFactorCacheBuilder.getFacilityWeightFactorInfo("I6FT1");
		assertEquals(1, factors.size());
		assertEquals(new BigDecimal("0.5"), factors.get(0).getFactor());
		assertEquals(1, factors.get(0).getStartRange());
		assertEquals(10, factors.get(0).getEndRange());
		assertEquals(new BigDecimal("1.5"), facilityWeightFactorCacheBuilder.getFacilityWeightFactorInfo("I6FT2").get(0).getFactor());
		assertNull(facilityWeightFactorCacheBuilder.getFacilityWeightFactorInfo("I6FTNONE"));
	}

	@Test
	public void updateAndRemoveChangeTheStoredFactor() {
		facilityWeightFactorCacheBuilder.init();
		facilityWeightDaoImpl.saveToFacilityWeightFactorByBean(factor("I6FT1", 1, 10, "0.5"));
		facilityWeightDaoImpl.updateFacilityWeightFactorByBean(factor("I6FT1", 1, 12, "0.75"));

		List<FacilityWeightFactorBean> stored = facilityWeightDaoImpl.fetchFacilityWeightFactorByType("I6FT1");
		assertEquals(new BigDecimal("0.75"), stored.get(0).getFactor());
		assertEquals(12, stored.get(0).getEndRange());

		facilityWeightDaoImpl.removeFromFacilityWeightFactor("I6FT1");
		assertTrue(facilityWeightDaoImpl.fetchFacilityWeightFactorByType("I6FT1").isEmpty());
	}
}
