package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.*;

import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.casimpl.DcUnitDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.casimpl.DcUpdateLogImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUpdateLogBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** DC units (J26) and the DC update log (J27). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class DcUnitsTest {

	@Autowired
	private DcUnitDaoImpl dcUnitDaoImpl;

	@Autowired
	private DCUnitCacheBuilder dcUnitCacheBuilder;

	@Autowired
	private DcUpdateLogImpl dcUpdateLogImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@After
	public void cleanUp() {
		dcUnitDaoImpl.removeFromDcUnitInfo(Arrays.asList("I6DC1", "I6DC2", "I6DC3"));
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
		DcUnitBean kmart = dc("I6DC2", "Kmart", "RDC", "A", 0);
		kmart.setLtl(true);
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(sears, kmart));
		dcUnitCacheBuilder.init();

		assertEquals("MDC", dcUnitCacheBuilder.getDcUnitInfo("I6DC1").getType());
		assertTrue(ids(dcUnitCacheBuilder.getDcUnitInfobyFFMType("sears ", "MDC")).contains("I6DC1"));
		assertTrue(ids(dcUnitCacheBuilder.getDcUnitInfobyFFMType("KMART", "RDC")).contains("I6DC2"));
		assertTrue(dcUnitCacheBuilder.getApoFpoDcunits().contains("I6DC1"));
		assertFalse(dcUnitCacheBuilder.getApoFpoDcunits().contains("I6DC2"));
		assertTrue(dcUnitCacheBuilder.getLtlDcunitsCache().contains("I6DC2"));
		assertFalse(dcUnitCacheBuilder.getLtlDcunitsCache().contains("I6DC1"));

		dcUnitDaoImpl.updateDcUnitInfoByBean(dc("I6DC1", "Sears", "SFS", "I", 7));
		assertEquals("SFS", dcUnitDaoImpl.fetchDcUnitInfoById("I6DC1").getType());
		dcUnitDaoImpl.removeFromDcUnitInfo("I6DC1");
		assertNull(dcUnitDaoImpl.fetchDcUnitInfoById("I6DC1"));
	}

	@Test
	public void filteredFetchNarrowsByEachGivenCriterion() {
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc("I6DC1", "SEARS", "MDC", "A", 5),
				dc("I6DC2", "sears", "MDC", "A", 0), dc("I6DC3", "Sears", "RRC", "I", 5)));
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("I6DC1", "I6DC2", "I6DC3"));

		assertEquals(Arrays.asList("I6DC1"), ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", "a", "mdc", true)));
		// A null criterion, or a false flag, leaves the list as the earlier steps made it.
		List<String> found = ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", null, "MDC", false));
		assertTrue(found.size() == 2 && found.containsAll(Arrays.asList("I6DC1", "I6DC2")));
	}

	@Test
	public void filteredFetchKeepsAnUnmatchedCriterionAndSkipsUnitsWithNullFields() {
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc("I6DC1", "Sears", "MDC", "A", 5),
				dc("I6DC2", "Sears", "RRC", "I", 5), dc("I6DC3", null, "MDC", null, 5)));
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("I6DC1", "I6DC2", "I6DC3"));

		assertTrue(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Kmart", "A", null, false).isEmpty());
		assertTrue(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Kmart", null, "MDC", false).isEmpty());
		assertEquals(Arrays.asList("I6DC1"), ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", "A", "MDC", false)));
	}

	@Test
	public void failedSaveReachesTheCaller() {
		assertThrows(RuntimeException.class, () -> dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc(null, "Sears", "MDC", "A", 5))));
	}

	// The code has no reader for the log, so the row is read with plain CQL.
	@Test
	public void savedLogEntryReadsBack() {
		DcUpdateLogBean entry = new DcUpdateLogBean();
		entry.setDcunitid("I6LOGDC");
		entry.setUpdatetime(new Date(1700000000000L));
		entry.setDetails("status A to I");
		dcUpdateLogImpl.saveToDcUpdateLogBean(entry);
		try {
			Row row = cassandraOperations.getSession().execute("SELECT * FROM dcupdatelog WHERE dcunitid = 'I6LOGDC'").one();
			assertEquals(new Date(1700000000000L), row.getTimestamp("updatetime"));
			assertEquals("status A to I", row.getString("details"));
		} finally {
			cassandraOperations.getSession().execute("DELETE FROM dcupdatelog WHERE dcunitid = 'I6LOGDC'");
		}
	}
}
