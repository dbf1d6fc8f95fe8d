package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;

import com.lanvedor.ecom.fastpromise.dao.casimpl.ProximityDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ProximityCacheBuilderTest {

	private static final List<String> TYPES = Arrays.asList("MDC", "RRC");

	@Autowired
	private ProximityDaoImpl proximityDaoImpl;

	@Autowired
	private ProximityCacheBuilder proximityCacheBuilder;

	@Autowired
	private ProximityCacheResolver proximityCacheResolver;

	static ProximityBean prox(String zip, String facilityType, String carrier, int days, String... dcUnitIds) {
		ProximityBean bean = new ProximityBean();
		bean.setZip(zip);
		bean.setPriority(1);
		bean.setStoreType("SEARS");
		bean.setFacilitytype(facilityType);
		bean.setCarrier(carrier);
		bean.setDaysintransit(days);
		bean.setDcunitids(Arrays.asList(dcUnitIds));
		return bean;
	}

	@Before
	public void setUp() {
		proximityCacheResolver.clearProximityCache();
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("I6Z1", "MDC", "I6C1", 2, "I6P1", "I6P2"),
				prox("I6Z1", "RRC", "I6C1", 2, "I6P3"), prox("I6Z1", "MDC", "I6C2", 3, "I6P4")));
	}

	@After
	public void cleanUp() {
		proximityCacheBuilder.init("Y");
		proximityCacheResolver.clearProximityCache();
		proximityDaoImpl.removeFromUPSProximity("I6Z1", null, 1, "SEARS", "MDC", 0);
		proximityDaoImpl.removeFromUPSProximity("I6Z1", null, 1, "SEARS", "RRC", 0);
	}

	private List<String> dcs(String key) {
		List<String> dcs = new ArrayList<String>(proximityCacheBuilder.getProximityInfo("I6Z1", 1, "SEARS", TYPES).get(key));
		Collections.sort(dcs);
		return dcs;
	}

	@Test
	public void cachedLookupServesTheFirstResultUntilCleared() {
		proximityCacheBuilder.init("Y");
		assertEquals(Arrays.asList("I6P1", "I6P2", "I6P3"), dcs("I6Z1:2:I6C1"));
		assertEquals(Arrays.asList("I6P4"), dcs("I6Z1:3:I6C2"));

		proximityDaoImpl.updateUPSProximityByBean(prox("I6Z1", "MDC", "I6C2", 3, "I6P5"));
		assertEquals(Arrays.asList("I6P4"), dcs("I6Z1:3:I6C2"));

		proximityCacheResolver.clearProximityCache();
		assertEquals(Arrays.asList("I6P5"), dcs("I6Z1:3:I6C2"));
	}

	@Test
	public void lookupWithTheCacheOffReadsTheDatabaseEachTime() {
		proximityCacheBuilder.init("N");
		assertEquals(Arrays.asList("I6P4"), dcs("I6Z1:3:I6C2"));

		proximityDaoImpl.updateUPSProximityByBean(prox("I6Z1", "MDC", "I6C2", 3, "I6P5"));
		assertEquals(Arrays.asList("I6P5"), dcs("I6Z1:3:I6C2"));
	}
}
