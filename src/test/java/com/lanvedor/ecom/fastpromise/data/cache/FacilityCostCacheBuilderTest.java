package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.casimpl.FacilityCostDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityCostBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FacilityCostCacheBuilderTest {

	private static final List<String> IDS = Arrays.asList("I6FC1", "I6FC2", "I6FC3");

	@Autowired
	private FacilityCostDaoImpl facilityCostDaoImpl;

	@Autowired
	private FacilityCostCacheBuilder facilityCostCacheBuilder;

	@After
	public void cleanUp() {
		for (String id : IDS) {
			for (FacilityCostBean bean : facilityCostDaoImpl.fetchFacilityCostById(Arrays.asList(id))) {
				facilityCostDaoImpl.removeFromFacilityCost(bean);
			}
		}
	}

	private static FacilityCostBean cost(String id, String division, String cost) {
		FacilityCostBean bean = new FacilityCostBean();
		bean.setDcunitid(id);
		bean.setDivision(division);
		bean.setCost(new BigDecimal(cost));
		return bean;
	}

	@Test
	public void cacheGivesTheCostOfEachFacilityForTheDivision() {
		facilityCostDaoImpl.saveToFacilityCost(Arrays.asList(cost("I6FC1", "D71", "1.25"), cost("I6FC1", "D72", "2.50"),
				cost("I6FC2", "D71", "3.00")));
		facilityCostCacheBuilder.clearFacilityCostCache();

		Map<String, FacilityCostBean> costs = facilityCostCacheBuilder.getFacilityCost(Arrays.asList("I6FC1", "I6FC2", "I6FC3"), "D71");
		assertEquals(new BigDecimal("1.25"), costs.get("I6FC1D71").getCost());
		assertEquals(new BigDecimal("3.00"), costs.get("I6FC2D71").getCost());
		assertTrue(costs.containsKey("I6FC3D71"));
		assertNull(costs.get("I6FC3D71"));
	}

	@Test
	public void fetchAndUpdateWorkOnTheIdAndDivisionKey() {
		facilityCostDaoImpl.saveToFacilityCostByBean(cost("I6FC1", "D71", "1.25"));
		facilityCostDaoImpl.saveToFacilityCostByBean(cost("I6FC1", "D72", "2.50"));
		facilityCostDaoImpl.updateFacilityCostByBean(cost("I6FC1", "D72", "4.75"));

		assertEquals(new BigDecimal("4.75"), facilityCostDaoImpl.fetchFacilityCostBySingleIdAndDiv("I6FC1", "D72").getCost());
		List<FacilityCostBean> d71 = facilityCostDaoImpl.fetchFacilityCostByIdAndDiv(Arrays.asList("I6FC1", "I6FC2"), "D71");
		assertEquals(1, d71.size());
		assertEquals(new BigDecimal("1.25"), d71.get(0).getCost());
		assertEquals(2, facilityCostDaoImpl.fetchFacilityCostById(Arrays.asList("I6FC1")).size());
	}

	@Test
	public void removeByIdAndByIdListDeleteFromFacilityCost() {
		facilityCostDaoImpl.saveToFacilityCost(Arrays.asList(cost("I6FC1", "D71", "1"), cost("I6FC1", "D72", "2"),
				cost("I6FC2", "D71", "3"), cost("I6FC3", "D71", "4")));

		facilityCostDaoImpl.removeFromFacilityCostById("I6FC1");
		assertTrue(facilityCostDaoImpl.fetchFacilityCostById(Arrays.asList("I6FC1")).isEmpty());
		assertEquals(2, facilityCostDaoImpl.fetchFacilityCostById(Arrays.asList("I6FC2", "I6FC3")).size());

		facilityCostDaoImpl.removeFromFacilityCostByIdList(Arrays.asList("I6FC2", "I6FC3"));
		assertTrue(facilityCostDaoImpl.fetchFacilityCostById(IDS).isEmpty());
	}
}
