package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.casimpl.DcUnitDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class DCUnitCacheBuilderTest {

	private static final List<String> IDS = Arrays.asList("I6DC1", "I6DC2", "I6DC3");

	@Autowired
	private DcUnitDaoImpl dcUnitDaoImpl;

	@Autowired
	private DCUnitCacheBuilder dcUnitCacheBuilder;

	@After
	public void cleanUp() {
		dcUnitDaoImpl.removeFromDcUnitInfo(IDS);
	}

	private static DcUnitBean dc(String id, String storeType, String type, String status, int maxOrderCount) {
		DcUnitBean bean = new DcUnitBean();
		bean.setDcUnitId(id);
		bean.setStoreType(storeType);
		bean.setType(type);
		bean.setStatus(status);
		bean.setMaxOrderCount(maxOrderCount);
		return bean;
	}

	private static List<String> ids(List<DcUnitBean> beans) {
		List<String> ids = new ArrayList<String>();
		for (DcUnitBean bean : beans) {
			ids.add(bean.getDcUnitId());
		}
		return ids;
	}

	@Test
	public void cacheServesUnitsByIdTypeAndFlags() {
		DcUnitBean sears = dc("I6DC1", "Sears", "MDC", "A", 5);
		sears.setApofpo(true);
		sears.setBoxAvail(Collections.singletonMap("I6BOX", true));
		DcUnitBean kmart = dc("I6DC2", "Kmart", "RDC", "A", 0);
		kmart.setLtl(true);
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(sears, kmart));

		dcUnitCacheBuilder.init();

		assertEquals("MDC", dcUnitCacheBuilder.getDcUnitInfo("I6DC1").getType());
		assertEquals(Boolean.TRUE, dcUnitCacheBuilder.getDcUnitInfo("I6DC1").getBoxAvail().get("I6BOX"));
		assertTrue(ids(dcUnitCacheBuilder.getDcUnitInfobyFFMType("sears ", "MDC")).contains("I6DC1"));
		assertTrue(ids(dcUnitCacheBuilder.getDcUnitInfobyFFMType("KMART", "RDC")).contains("I6DC2"));
		assertEquals(Arrays.asList("I6DC2"), ids(dcUnitCacheBuilder.getDcUnitInfo(Arrays.asList("I6DC2", "I6NONE"))));
		assertTrue(dcUnitCacheBuilder.getApoFpoDcunits().contains("I6DC1"));
		assertFalse(dcUnitCacheBuilder.getApoFpoDcunits().contains("I6DC2"));
		assertTrue(dcUnitCacheBuilder.getLtlDcunitsCache().contains("I6DC2"));
		assertFalse(dcUnitCacheBuilder.getLtlDcunitsCache().contains("I6DC1"));
	}

	@Test
	public void filteredFetchNarrowsByEachGivenCriterion() {
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc("I6DC1", "SEARS", "MDC", "A", 5),
				dc("I6DC2", "sears", "MDC", "A", 0), dc("I6DC3", "Sears", "RRC", "I", 5)));
		ArrayList<String> all = new ArrayList<String>(IDS);

		assertEquals(Arrays.asList("I6DC1"), ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", "a", "mdc", true)));
		// A null criterion, or a false flag, leaves the list as the earlier steps made it.
		List<String> found = ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", null, "MDC", false));
		Collections.sort(found);
		assertEquals(Arrays.asList("I6DC1", "I6DC2"), found);
	}

	@Test
	public void updateAndRemoveChangeTheStoredUnit() {
		dcUnitDaoImpl.saveToDcUnitInfoByBean(dc("I6DC1", "Sears", "MDC", "A", 5));
		dcUnitDaoImpl.updateDcUnitInfoByBean(dc("I6DC1", "Sears", "SFS", "I", 7));

		DcUnitBean stored = dcUnitDaoImpl.fetchDcUnitInfoById("I6DC1");
		assertEquals("SFS", stored.getType());
		assertEquals(7, stored.getMaxOrderCount());

		dcUnitDaoImpl.removeFromDcUnitInfo("I6DC1");
		assertNull(dcUnitDaoImpl.fetchDcUnitInfoById("I6DC1"));
	}
}
