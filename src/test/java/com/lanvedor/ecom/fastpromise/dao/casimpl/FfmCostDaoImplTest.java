package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.FfmCostBean;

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
public class FfmCostDaoImplTest {

	@Autowired
	private FfmCostDaoImpl ffmCostDaoImpl;

	@Before
	public void setUp() {
		ffmCostDaoImpl.init();
	}

	@After
	public void cleanUp() {
		ffmCostDaoImpl.removeFromFFMCost("I6FFM1");
		ffmCostDaoImpl.removeFromFFMCost("I6FFM2");
	}

	private static FfmCostBean ffmCost(String id, String cost, String facilityType) {
		FfmCostBean bean = new FfmCostBean();
		bean.setFfmcostid(id);
		bean.setCost(cost);
		bean.setDivision("D71");
		bean.setFacilitytype(facilityType);
		return bean;
	}

	@Test
	public void savedCostsReadBackByIdAndByType() {
		ffmCostDaoImpl.saveToFFMCostByBean(ffmCost("I6FFM1", "1.5", "I6FTYPE"));
		ffmCostDaoImpl.saveToFFMCostByBean(ffmCost("I6FFM2", "2.5", "I6FTYPE"));

		FfmCostBean stored = ffmCostDaoImpl.fetchFFMCostById("I6FFM1");
		assertEquals("1.5", stored.getCost());
		assertEquals("D71", stored.getDivision());
		List<String> ids = new ArrayList<String>();
		for (FfmCostBean bean : ffmCostDaoImpl.fetchFfmCostByType("I6FTYPE")) {
			ids.add(bean.getFfmcostid());
		}
		Collections.sort(ids);
		assertEquals(Arrays.asList("I6FFM1", "I6FFM2"), ids);
	}

	@Test
	public void updateAndRemoveChangeTheStoredCost() {
		ffmCostDaoImpl.saveToFFMCostByBean(ffmCost("I6FFM1", "1.5", "I6FTYPE"));
		ffmCostDaoImpl.updateFFMCostByBean(ffmCost("I6FFM1", "3.25", "I6FTYPE2"));

		assertEquals("3.25", ffmCostDaoImpl.fetchFFMCostById("I6FFM1").getCost());
		assertEquals(0, ffmCostDaoImpl.fetchFfmCostByType("I6FTYPE").size());
		assertEquals(1, ffmCostDaoImpl.fetchFfmCostByType("I6FTYPE2").size());

		ffmCostDaoImpl.removeFromFFMCost("I6FFM1");
		assertNull(ffmCostDaoImpl.fetchFFMCostById("I6FFM1"));
	}
}
