/*
 * Covers four cost sources: facility cost by unit and division, facility weight factors by
 * facility type, FFM cost by id and type, and aged-inventory cost factors by division, store and
 * quantity. Each test writes rows under its own test ids and reads them through a DAO or a cache
 * builder. It then deletes them, mostly in a finally block. Where a cache is read, it is rebuilt
 * with init or emptied with its clear method after the writes. Failure checks expect a
 * RuntimeException when a key is null on save or read.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.*;

import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.casimpl.FacilityCostDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.FacilityWeightDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.FfmCostDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityCostBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityWeightFactorBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FfmCostBean;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Facility cost, facility weight factors, FFM cost and aged-inventory factors. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CostsTest {

	/**
	 * Every facility cost id used here; cleanup and the count checks fetch by this list.
	 */
	private static final List<String> IDS = Arrays.asList("TDFC1", "TDFC2", "TDFC3");

	@Autowired
	private FacilityCostDaoImpl facilityCostDaoImpl;

	@Autowired
	private FacilityCostCacheBuilder facilityCostCacheBuilder;

	@Autowired
	private FacilityWeightDaoImpl facilityWeightDaoImpl;

	@Autowired
	private FacilityWeightFactorCacheBuilder facilityWeightFactorCacheBuilder;

	@Autowired
	private FfmCostDaoImpl ffmCostDaoImpl;

	@Autowired
	private AgedInvWtFactorCacheBuilder agedInvWtFactorCacheBuilder;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * The cost is built from a string so BigDecimal keeps its scale, since 2.50 and 2.5 are not
	 * equal under assertEquals.
	 */
	private static FacilityCostBean cost(String id, String division, String cost) {
		FacilityCostBean bean = new FacilityCostBean();
		bean.setDcunitid(id);
		bean.setDivision(division);
		bean.setCost(new BigDecimal(cost));
		return bean;
	}

	@Test
	public void facilityCostCacheGivesTheCostOfEachFacilityForTheDivision() {
		facilityCostDaoImpl.saveToFacilityCost(Arrays.asList(cost("TDFC1", "D71", "1.25"), cost("TDFC1", "D72", "2.50"),
				cost("TDFC2", "D71", "3.00")));
		// The update replaces TDFC2's D71 cost, so the cache later reports 3.50.
		facilityCostDaoImpl.updateFacilityCostByBean(cost("TDFC2", "D71", "3.50"));
		// The cache is cleared after the writes, so the lookup below is not served from entries
		// held before them.
		facilityCostCacheBuilder.clearFacilityCostCache();
		try {
			// Map keys join unit id and division with no separator, so TDFC1 with D71 becomes
			// TDFC1D71.
			Map<String, FacilityCostBean> costs = facilityCostCacheBuilder.getFacilityCost(Arrays.asList("TDFC1", "TDFC2", "TDFCX"), "D71");
			assertEquals(new BigDecimal("1.25"), costs.get("TDFC1D71").getCost());
			assertEquals(new BigDecimal("3.50"), costs.get("TDFC2D71").getCost());
			// An id with no row still gets a key, mapped to null.
			assertTrue(costs.containsKey("TDFCXD71") && costs.get("TDFCXD71") == null);
			assertEquals(new BigDecimal("2.50"), facilityCostDaoImpl.fetchFacilityCostBySingleIdAndDiv("TDFC1", "D72").getCost());
		} finally {
			// Cleanup deletes the beans fetched for all three ids, which covers both of TDFC1's
			// division rows.
			facilityCostDaoImpl.removeFromFacilityCost(facilityCostDaoImpl.fetchFacilityCostById(IDS));
		}
	}

	@Test
	public void facilityCostRemovesByIdAndByIdListDeleteFromFacilityCost() {
		facilityCostDaoImpl.saveToFacilityCost(Arrays.asList(cost("TDFC1", "D71", "1"), cost("TDFC1", "D72", "2"),
				cost("TDFC2", "D71", "3"), cost("TDFC3", "D71", "4")));
		// Removing TDFC1 by id drops both its D71 and D72 rows, so of the four saved rows two
		// remain.
		facilityCostDaoImpl.removeFromFacilityCostById("TDFC1");
		assertEquals(2, facilityCostDaoImpl.fetchFacilityCostById(IDS).size());
		facilityCostDaoImpl.removeFromFacilityCostByIdList(Arrays.asList("TDFC2", "TDFC3"));
		assertTrue(facilityCostDaoImpl.fetchFacilityCostById(IDS).isEmpty());
	}

	@Test
	public void failedFacilityCostSaveAndReadsReachTheCaller() {
		assertThrows(RuntimeException.class, () -> facilityCostDaoImpl.saveToFacilityCost(Arrays.asList(cost(null, "D71", "1"))));
		// Reads with a null id throw as well, rather than return null.
		assertThrows(RuntimeException.class, () -> facilityCostDaoImpl.fetchFacilityCostBySingleId(null));
		assertThrows(RuntimeException.class, () -> facilityCostDaoImpl.fetchFacilityCostBySingleIdAndDiv(null, "D71"));
	}

	@Test
	public void facilityWeightCacheGivesTheFactorsOfAFacilityType() {
		FacilityWeightFactorBean factor = new FacilityWeightFactorBean();
		factor.setFacilityType("TDFT1");
		factor.setStartRange(1);
		factor.setEndRange(10);
		factor.setFactor(new BigDecimal("0.5"));
		facilityWeightDaoImpl.saveToFacilityWeightFactorByBean(factor);
		// The same bean gets a new end range and is updated, and the cache later shows 12.
		factor.setEndRange(12);
		facilityWeightDaoImpl.updateFacilityWeightFactorByBean(factor);
		// init runs after the save and update, so the cache is built with the changed factor.
		facilityWeightFactorCacheBuilder.init();
		try {
			List<FacilityWeightFactorBean> factors = facilityWeightFactorCacheBuilder.getFacilityWeightFactorInfo("TDFT1");
			assertEquals(1, factors.size());
			assertEquals(new BigDecimal("0.5"), factors.get(0).getFactor());
			assertEquals(12, factors.get(0).getEndRange());
			// A type with no rows gives null, not an empty list.
			assertNull(facilityWeightFactorCacheBuilder.getFacilityWeightFactorInfo("TDFTNONE"));
		} finally {
			facilityWeightDaoImpl.removeFromFacilityWeightFactor("TDFT1");
		}
		assertTrue(facilityWeightDaoImpl.fetchFacilityWeightFactorByType("TDFT1").isEmpty());
	}

	@Test
	public void facilityTypesSavedAfterStartupLoadOncePerType() {
		// init runs before this type is saved; the lookup only finds it after the cache is cleared
		// below.
		facilityWeightFactorCacheBuilder.init();
		FacilityWeightFactorBean factor = new FacilityWeightFactorBean();
		factor.setFacilityType("TDRFT1");
		factor.setFactor(new BigDecimal("0.5"));
		facilityWeightDaoImpl.saveToFacilityWeightFactorByBean(factor);
		try {
			facilityWeightFactorCacheBuilder.clearFacilityWeightMapCache();
			assertEquals(1, facilityWeightFactorCacheBuilder.getFacilityWeightFactorInfo("TDRFT1").size());
			// init is called twice, and the type must still appear only once in
			// fetchAllFacilityTypes.
			facilityWeightDaoImpl.init();
			facilityWeightDaoImpl.init();
			assertEquals(1, Collections.frequency(facilityWeightDaoImpl.fetchAllFacilityTypes(), "TDRFT1"));
		} finally {
			facilityWeightDaoImpl.removeFromFacilityWeightFactor("TDRFT1");
		}
		// After cleanup, the same bean with a null facility type must fail to save.
		factor.setFacilityType(null);
		assertThrows(RuntimeException.class, () -> facilityWeightDaoImpl.saveToFacilityWeightFactorByBean(factor));
	}

	@Test
	public void ffmCostsReadBackByIdAndByType() {
		// Each FFM bean is saved with cost 1.5 and updated to 3.25 before any read.
		ffmCostDaoImpl.init();
		for (String id : Arrays.asList("TDFFM1", "TDFFM2")) {
			FfmCostBean bean = new FfmCostBean();
			bean.setFfmcostid(id);
			bean.setCost("1.5");
			bean.setDivision("D71");
			bean.setFacilitytype("TDFTYPE");
			ffmCostDaoImpl.saveToFFMCostByBean(bean);
			bean.setCost("3.25");
			ffmCostDaoImpl.updateFFMCostByBean(bean);
		}
		try {
			assertEquals("3.25", ffmCostDaoImpl.fetchFFMCostById("TDFFM1").getCost());
			// Both ids share facility type TDFTYPE, so the type fetch finds two.
			assertEquals(2, ffmCostDaoImpl.fetchFfmCostByType("TDFTYPE").size());
		} finally {
			ffmCostDaoImpl.removeFromFFMCost("TDFFM1");
			ffmCostDaoImpl.removeFromFFMCost("TDFFM2");
		}
		assertNull(ffmCostDaoImpl.fetchFFMCostById("TDFFM1"));
	}

	// The code has no writer for agedinvwtfactor, so the rows are written with plain CQL.
	@Test
	public void agedInvCostFactorComesFromTheRangeHoldingTheQuantityWithBothEndsIncluded() {
		Session session = cassandraOperations.getSession();
		String insert = "INSERT INTO agedinvwtfactor (division, storeid, startrange, endrange, costfactor) VALUES (?, ?, ?, ?, ?)";
		// TDS1 holds ranges 1-30 at 0.25 and 31-60 at 0.50; TDS2 holds 1-30 at 0.75.
		session.execute(insert, "TDDIV", "TDS1", 1, 30, new BigDecimal("0.25"));
		session.execute(insert, "TDDIV", "TDS1", 31, 60, new BigDecimal("0.50"));
		session.execute(insert, "TDDIV", "TDS2", 1, 30, new BigDecimal("0.75"));
		try {
			agedInvWtFactorCacheBuilder.init();
			assertEquals(new BigDecimal("0.25"), agedInvWtFactorCacheBuilder.getCostFactor("TDDIV", "TDS1", 1));
			// Quantity 30 gives 0.25 and quantity 60 gives 0.50, so each range includes both of
			// its ends.
			assertEquals(new BigDecimal("0.25"), agedInvWtFactorCacheBuilder.getCostFactor("TDDIV", "TDS1", 30));
			assertEquals(new BigDecimal("0.50"), agedInvWtFactorCacheBuilder.getCostFactor("TDDIV", "TDS1", 60));
			assertEquals(new BigDecimal("0.75"), agedInvWtFactorCacheBuilder.getCostFactor("TDDIV", "TDS2", 10));
			// A quantity above every range, or an unknown division, gives a zero factor rather
			// than null; signum ignores the zero's scale.
			assertEquals(0, agedInvWtFactorCacheBuilder.getCostFactor("TDDIV", "TDS1", 61).signum());
			assertEquals(0, agedInvWtFactorCacheBuilder.getCostFactor("TDNODIV", "TDS1", 1).signum());
		} finally {
			// One statement deletes both stores' rows by division and a list of store ids.
			session.execute("DELETE FROM agedinvwtfactor WHERE division = 'TDDIV' AND storeid IN ('TDS1', 'TDS2')");
		}
	}
}
