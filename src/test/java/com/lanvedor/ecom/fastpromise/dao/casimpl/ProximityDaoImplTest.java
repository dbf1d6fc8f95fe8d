package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityIndexBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ProximityDaoImplTest {

	@Autowired
	private ProximityDaoImpl proximityDaoImpl;

	@Autowired
	private ConfigurationDaoImpl configurationDaoImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@Before
	public void setUp() {
		proximityDaoImpl.initStatements();
	}

	@After
	public void cleanUp() {
		for (String zip : Arrays.asList("I6Z2", "I6Z3")) {
			proximityDaoImpl.removeFromUPSProximity(zip, null, 1, "SEARS", "MDC", 0);
			proximityDaoImpl.removeFromUPSProximity(zip, null, 1, "SEARS", "RRC", 0);
		}
		for (String dc : Arrays.asList("I6PX1", "I6PX2")) {
			proximityDaoImpl.removeFromProximityIndex(proximityDaoImpl.fetchProximityChunkIndex(dc));
			cassandraOperations.getSession().execute("DELETE FROM proximity_idx WHERE dcunitid = ?", dc);
		}
	}

	private static ProximityBean prox(String zip, String facilityType, String carrier, int days, String... dcUnitIds) {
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

	// The prepared save and remove are only submitted asynchronously, so reads wait for them.
	private List<ProximityBean> awaitRows(String zip, String facilityType, int expected) throws InterruptedException {
		List<ProximityBean> rows = null;
		for (int i = 0; i < 50; i++) {
			rows = proximityDaoImpl.fetchPreparedProximitybyZipAndPriority(zip, 1, "SEARS", facilityType, "I6C1", 2);
			if (rows.size() == expected) {
				break;
			}
			Thread.sleep(100);
		}
		return rows;
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}

	@Test
	public void rowsAreSavedUpdatedAndRemovedByTheirFullKey() throws InterruptedException {
		assertTrue(proximityDaoImpl.saveToProximity(Arrays.asList(prox("I6Z2", "MDC", "I6C1", 2, "I6PA1"))));
		assertEquals(Arrays.asList("I6PA1"), awaitRows("I6Z2", "MDC", 1).get(0).getDcunitids());

		assertTrue(proximityDaoImpl.updateUPSProximity(Arrays.asList(prox("I6Z2", "MDC", "I6C1", 2, "I6PA1", "I6PA2"))));
		assertEquals(Arrays.asList("I6PA1", "I6PA2"),
				proximityDaoImpl.fetchProximitybyZipAndPriority("I6Z2", 1, "SEARS", "MDC", "I6C1", 2).get(0).getDcunitids());

		proximityDaoImpl.saveToUPSProximityByBean(prox("I6Z2", "MDC", "I6C2", 3, "I6PA3"));
		proximityDaoImpl.removeFromUPSProximity("I6Z2", "I6C2", 1, "SEARS", "MDC", 3);
		assertTrue(proximityDaoImpl.fetchProximitybyZipAndPriority("I6Z2", 1, "SEARS", "MDC", "I6C2", 3).isEmpty());
		assertEquals(1, proximityDaoImpl.fetchProximitybyZipAndPriority("I6Z2", 1, "SEARS", "MDC", "I6C1", 2).size());

		assertTrue(proximityDaoImpl.removeFromProximity(Arrays.asList(prox("I6Z2", "MDC", "I6C1", 2))));
		assertTrue(awaitRows("I6Z2", "MDC", 0).isEmpty());
	}

	@Test
	public void indexListsEachDcsRowsAndDeletesThemThroughIt() throws InterruptedException {
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("I6Z3", "MDC", "I6C1", 2, "I6PX1", "I6PX2"),
				prox("I6Z3", "RRC", "I6C1", 2, "I6PX1")));
		proximityDaoImpl.buildProximityIndex("proximity");

		assertEquals(Arrays.asList("I6Z3:1:SEARS:MDC:I6C1:2", "I6Z3:1:SEARS:RRC:I6C1:2"),
				sorted(proximityDaoImpl.fetchProximityChunkIndex("I6PX1", 1).getProximity_list()));
		assertNull(proximityDaoImpl.fetchProximityChunkIndex("I6PX1", 2));
		assertEquals(Arrays.asList("I6Z3:1:SEARS:MDC:I6C1:2"),
				proximityDaoImpl.fetchProximityChunkIndex2("I6PX2", 1).get(0).getProximity_list());

		proximityDaoImpl.buildProximityIndex2("proximity");
		Select select = QueryBuilder.select().from("proximity_idx");
		select.where(QueryBuilder.eq("dcunitid", "I6PX1"));
		assertEquals(2, cassandraOperations.selectOne(select, ProximityIndexBean.class).getProximity_index().size());

		proximityDaoImpl.deleteDcUnitFromProximityByIndex2("I6PX1");
		assertTrue(awaitRows("I6Z3", "MDC", 0).isEmpty());
		assertTrue(awaitRows("I6Z3", "RRC", 0).isEmpty());
		assertTrue(proximityDaoImpl.fetchProximityChunkIndex("I6PX1").isEmpty());
		assertEquals(1, proximityDaoImpl.fetchProximityChunkIndex("I6PX2").size());
	}

	@Test
	public void proximityMapReadsTheTableNamedInConfigurationWhenSet() {
		proximityDaoImpl.saveToUPSProximity(Arrays.asList(prox("I6Z2", "MDC", "I6C1", 2, "I6PA1"),
				prox("I6Z2", "RRC", "I6C1", 2, "I6PA2")));
		String insert = "INSERT INTO configuration (name, value, active) VALUES ('PROXIMITY_TABLE_NAME', ?, true)";
		try {
			// Without the entry the storetype is upper-cased before the read.
			cassandraOperations.getSession().execute(insert, "");
			configurationDaoImpl.clearConfigurationCache();
			assertEquals(Arrays.asList("I6PA1", "I6PA2"), sorted(proximityDaoImpl
					.fetchDcProximityMap("I6Z2", 1, "sears", Arrays.asList("MDC", "RRC")).get("I6Z2:2:I6C1")));

			cassandraOperations.getSession().execute(insert, "proximity");
			configurationDaoImpl.clearConfigurationCache();
			proximityDaoImpl.initStatements();
			assertEquals(Arrays.asList("I6PA1", "I6PA2"), sorted(proximityDaoImpl
					.fetchDcProximityMap("I6Z2", 1, "SEARS", Arrays.asList("MDC", "RRC")).get("I6Z2:2:I6C1")));
		} finally {
			cassandraOperations.getSession().execute(insert, "");
			configurationDaoImpl.clearConfigurationCache();
			cassandraOperations.getSession().execute("DELETE FROM configuration WHERE name = 'PROXIMITY_TABLE_NAME'");
		}
	}
}
