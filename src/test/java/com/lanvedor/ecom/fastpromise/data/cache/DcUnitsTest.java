/*
 * Tests DC units through DcUnitDaoImpl and the DCUnitCacheBuilder lookups built on them, plus
 * saving to the DC update log. Unit tests save TDDC rows and call init on the cache before reading
 * through it. The After method deletes all three test ids whichever test ran. The filtered fetch
 * is checked with store type, status, type and a flag, including case-insensitive matches, null
 * criteria, an unmatched criterion and a unit with null fields. The log entry is read back with
 * raw CQL and deleted in a finally block.
 */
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

/** DC units and the DC update log. */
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
		dcUnitDaoImpl.removeFromDcUnitInfo(Arrays.asList("TDDC1", "TDDC2", "TDDC3"));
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

	/**
	 * Keeps the ids in result order, so a list comparison also checks order.
	 */
	private static List<String> ids(List<DcUnitBean> beans) {
		List<String> ids = new ArrayList<String>();
		for (DcUnitBean bean : beans) {
			ids.add(bean.getDcUnitId());
		}
		return ids;
	}

	@Test
	public void cacheServesUnitsByIdTypeAndFlags() {
		DcUnitBean sears = dc("TDDC1", "Sears", "MDC", "A", 5);
		sears.setApofpo(true);
		DcUnitBean kmart = dc("TDDC2", "Kmart", "RDC", "A", 0);
		kmart.setLtl(true);
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(sears, kmart));
		// init runs after the save, so the cache is built with both units.
		dcUnitCacheBuilder.init();

		assertEquals("MDC", dcUnitCacheBuilder.getDcUnitInfo("TDDC1").getType());
		// The store type is given in lower case with a trailing space and still matches.
		assertTrue(ids(dcUnitCacheBuilder.getDcUnitInfobyFFMType("sears ", "MDC")).contains("TDDC1"));
		assertTrue(ids(dcUnitCacheBuilder.getDcUnitInfobyFFMType("KMART", "RDC")).contains("TDDC2"));
		// The APO/FPO and LTL sets each hold only the unit whose flag was set.
		assertTrue(dcUnitCacheBuilder.getApoFpoDcunits().contains("TDDC1"));
		assertFalse(dcUnitCacheBuilder.getApoFpoDcunits().contains("TDDC2"));
		assertTrue(dcUnitCacheBuilder.getLtlDcunitsCache().contains("TDDC2"));
		assertFalse(dcUnitCacheBuilder.getLtlDcunitsCache().contains("TDDC1"));

		dcUnitDaoImpl.updateDcUnitInfoByBean(dc("TDDC1", "Sears", "SFS", "I", 7));
		// The type is read from the DAO, not the cache, so SFS shows without another init.
		assertEquals("SFS", dcUnitDaoImpl.fetchDcUnitInfoById("TDDC1").getType());
		dcUnitDaoImpl.removeFromDcUnitInfo("TDDC1");
		assertNull(dcUnitDaoImpl.fetchDcUnitInfoById("TDDC1"));
	}

	@Test
	public void filteredFetchNarrowsByEachGivenCriterion() {
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc("TDDC1", "SEARS", "MDC", "A", 5),
				dc("TDDC2", "sears", "MDC", "A", 0), dc("TDDC3", "Sears", "RRC", "I", 5)));
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("TDDC1", "TDDC2", "TDDC3"));

		// Store type, status and type match regardless of case; with the flag true, TDDC2, whose
		// max order count is 0, is dropped, leaving TDDC1.
		assertEquals(Arrays.asList("TDDC1"), ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", "a", "mdc", true)));
		// A null criterion, or a false flag, leaves the list as the earlier steps made it.
		List<String> found = ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", null, "MDC", false));
		assertTrue(found.size() == 2 && found.containsAll(Arrays.asList("TDDC1", "TDDC2")));
	}

	@Test
	public void filteredFetchKeepsAnUnmatchedCriterionAndSkipsUnitsWithNullFields() {
		dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc("TDDC1", "Sears", "MDC", "A", 5),
				dc("TDDC2", "Sears", "RRC", "I", 5), dc("TDDC3", null, "MDC", null, 5)));
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("TDDC1", "TDDC2", "TDDC3"));

		// A store type no unit has gives an empty list, even when the other criterion would match.
		assertTrue(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Kmart", "A", null, false).isEmpty());
		assertTrue(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Kmart", null, "MDC", false).isEmpty());
		// TDDC2 fails on status, and TDDC3, with null store type and status, is not returned,
		// leaving TDDC1.
		assertEquals(Arrays.asList("TDDC1"), ids(dcUnitDaoImpl.fetchDcUnitInfoById(all, "Sears", "A", "MDC", false)));
	}

	@Test
	public void failedSaveReachesTheCaller() {
		// A unit with a null id must make the save throw.
		assertThrows(RuntimeException.class, () -> dcUnitDaoImpl.saveToDcUnitInfo(Arrays.asList(dc(null, "Sears", "MDC", "A", 5))));
	}

	// The code has no reader for the log, so the row is read with plain CQL.
	@Test
	public void savedLogEntryReadsBack() {
		DcUpdateLogBean entry = new DcUpdateLogBean();
		entry.setDcunitid("TDLOGDC");
		// A fixed millisecond value lets the stored timestamp be compared exactly.
		entry.setUpdatetime(new Date(1700000000000L));
		entry.setDetails("status A to I");
		dcUpdateLogImpl.saveToDcUpdateLogBean(entry);
		try {
			Row row = cassandraOperations.getSession().execute("SELECT * FROM dcupdatelog WHERE dcunitid = 'TDLOGDC'").one();
			assertEquals(new Date(1700000000000L), row.getTimestamp("updatetime"));
			assertEquals("status A to I", row.getString("details"));
		} finally {
			// The log row is deleted whether or not the checks pass.
			cassandraOperations.getSession().execute("DELETE FROM dcupdatelog WHERE dcunitid = 'TDLOGDC'");
		}
	}
}
