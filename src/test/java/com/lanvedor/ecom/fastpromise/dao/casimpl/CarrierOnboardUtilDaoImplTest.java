/*
 * Exercises CarrierOnboardUtilDaoImpl: its cache and fetch of carrier_onboarding_util rows, its
 * generic view of any table as a list of maps with every value rendered as text, and the guard on
 * table names passed to that view. Rows are read back by key through the rowOf helper.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static com.lanvedor.ecom.fastpromise.CacheReloads.missesWhileReloading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierOnboardingUtilBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;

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

/**
 * carrier_onboarding_util has no writer in the code, so its row goes in through plain CQL; the
 * dcunitinfo row goes in through DcUnitDaoImpl.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierOnboardUtilDaoImplTest {

	@Autowired
	private CarrierOnboardUtilDaoImpl onboardDao;

	@Autowired
	private DcUnitDaoImpl dcUnitDao;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * Scans the view in order and returns the first row whose column equals the key, or null;
	 * because equals is called on the key, a row with a null in that column is skipped rather than
	 * causing a crash.
	 */
	private static Map<?, ?> rowOf(List<?> view, String column, String key) {
		for (Object row : view) {
			if (key.equals(((Map<?, ?>) row).get(column))) {
				return (Map<?, ?>) row;
			}
		}
		return null;
	}

	@Test
	public void loadsOnboardingRowsAndViewsTheirTable() {
		cassandraOperations.getSession().execute(
				"insert into carrier_onboarding_util (tablename, geturl, editablecolumn, tableprimarykey) values (?, ?, ?, ?)",
				"TC_TABLE", "/tc/get", Collections.singletonMap("zone", "text"), Arrays.asList("zone"));
		// init runs after the insert so that the cache picks up the new row.
		onboardDao.init();

		assertEquals("/tc/get", onboardDao.getCarrierOnboardingUtilInfoCache("TC_TABLE").getGeturl());
		CarrierOnboardingUtilBean fetched = onboardDao.fetchCarrierOnboardingUtilByName("TC_TABLE");
		assertEquals(Collections.singletonMap("zone", "text"), fetched.getEditablecolumn());

		Map<?, ?> row = rowOf(onboardDao.loadView("carrier_onboarding_util"), "tablename", "TC_TABLE");
		assertEquals("/tc/get", row.get("geturl"));
		// The view renders a map as "{zone=text}" and a list as "[zone]", the toString form of
		// Java collections.
		assertEquals("{zone=text}", row.get("editablecolumn"));
		assertEquals("[zone]", row.get("tableprimarykey"));
	}

	@Test
	public void viewsDcUnitInfoMapsAsText() {
		DcUnitBean dc = new DcUnitBean();
		dc.setDcUnitId("TC_DC1");
		dc.setPriority(2);
		dc.setCarrier(Collections.singletonMap("ups", "{\"slic\":\"S606\"}"));
		dc.setBoxAvail(Collections.singletonMap("BOX-S", true));
		dcUnitDao.saveToDcUnitInfoByBean(dc);

		Map<?, ?> row = rowOf(onboardDao.loadView("dcunitinfo"), "dcunitid", "TC_DC1");
		assertEquals("2", row.get("priority"));
		// Priority 2 shows as "2", and the double quotes in the stored JSON come back as single
		// quotes.
		assertEquals("{ups={'slic':'S606'}}", row.get("carrier"));
		assertEquals("{BOX-S=true}", row.get("boxavail"));
		dcUnitDao.removeFromDcUnitInfo("TC_DC1");
	}

	@Test
	public void viewsColumnsOfShortTypeNames() {
		cassandraOperations.getSession().execute("insert into boxinfo (boxid, lth, isbag) values (?, ?, ?)", "TCR_BOX", 10.5, true);
		try {
			Map<?, ?> row = rowOf(onboardDao.loadView("boxinfo"), "boxid", "TCR_BOX");
			assertEquals("10.5", row.get("lth"));
			assertEquals("true", row.get("isbag"));
		} finally {
			// The finally block removes the box row even when an assertion fails, so boxinfo is
			// left as it was before the test.
			cassandraOperations.getSession().execute("delete from boxinfo where boxid = ?", "TCR_BOX");
		}
	}

	@Test
	public void reloadNeverHidesCachedRowFromReaders() throws Exception {
		cassandraOperations.getSession().execute(
				"insert into carrier_onboarding_util (tablename, geturl) values (?, ?)", "TCR_TABLE", "/tcr/get");
		onboardDao.init();
		// No lookup of the cached row may miss during 20 clearCache reloads.
		assertEquals(0, missesWhileReloading(() -> onboardDao.getCarrierOnboardingUtilInfoCache("TCR_TABLE"), onboardDao::clearCache, 20));
	}

	@Test
	public void rejectsTableNamesThatAreNotPlainIdentifiers() {
		// A name carrying a statement separator yields an empty list, not an exception.
		assertTrue(onboardDao.loadView("dcunitinfo; drop table x").isEmpty());
	}
}
