/*
 * Tests zone lookups in which ZipZipZoneDaoImpl writes zip-to-zip zones for a carrier and
 * CarrierZipzoneDaoImpl reads them back by carrier and zip pair. Before each test, two carriers
 * are saved, one with a zone table name in zmn and one without. Both DAOs then prepare their
 * statements. The tests cover lookups after a load, carrier names in mixed case, empty-string
 * results when nothing matches, a write the database rejects, and the bean's own table mapping.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.*;

import com.datastax.driver.core.exceptions.InvalidQueryException;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipToZipZoneBean;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** CarrierZipzoneDaoImpl.getZone over rows loaded by ZipZipZoneDaoImpl.saveToZipZone. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ZoneDaoImplTest {

	@Autowired CarrierDaoImpl carrierDaoImpl;
	@Autowired CarrierZipzoneDaoImpl carrierZipzoneDaoImpl;
	@Autowired ZipZipZoneDaoImpl zipZipZoneDaoImpl;
	@Autowired @Qualifier("cassandraNewTemplate") CassandraOperations cassandraOperations;

	@Before
	public void writeCarriersAndPrepare() {
		CarrierBean carrier = new CarrierBean();
		carrier.setCarrierName("FEDEX");
		// The zmn value is the same table name that dumpRowFamilyCount is later given.
		carrier.setZmn("fedexzipzone");
		carrierDaoImpl.saveToCarriersByBean(carrier);
		// This carrier has no zmn, and a lookup against it gives an empty string.
		CarrierBean noZone = new CarrierBean();
		noZone.setCarrierName("TZNOZONE");
		carrierDaoImpl.saveToCarriersByBean(noZone);
		// Statements are prepared only after both carriers are saved, and before any test body
		// runs.
		zipZipZoneDaoImpl.initStatements();
		carrierZipzoneDaoImpl.initStatements();
	}

	private static ZipToZipZoneBean zone(String fromZip, String toZip, String zone) {
		ZipToZipZoneBean bean = new ZipToZipZoneBean();
		bean.setFromzip(fromZip);
		bean.setTozip(toZip);
		bean.setZone(zone);
		return bean;
	}

	@Test
	public void zonesLoadedForACarrierAreReadFromItsZoneTable() {
		zipZipZoneDaoImpl.saveToZipZone("FEDEX", Arrays.asList(zone("TZF01", "TZT01", "004"), zone("TZF01", "TZT02", "006")));

		assertEquals("004", carrierZipzoneDaoImpl.getZone("FEDEX", "TZF01", "TZT01"));
		assertEquals("006", carrierZipzoneDaoImpl.getZone("FEDEX", "TZF01", "TZT02"));
	}

	@Test
	public void zoneLoadsIgnoreCarrierCaseAndLookupsGiveEmptyWhenNothingMatches() {
		// The carrier is loaded in mixed case and looked up in upper case, yet the zone still
		// matches.
		zipZipZoneDaoImpl.saveToZipZone("FedEx", Arrays.asList(zone("TZF02", "TZT03", "008")));
		assertEquals("008", carrierZipzoneDaoImpl.getZone("FEDEX", "TZF02", "TZT03"));

		// An unmatched to-zip, a carrier without zmn and an unknown carrier each give an empty
		// string, not null.
		assertEquals("", carrierZipzoneDaoImpl.getZone("FEDEX", "TZF02", "TZT99"));
		assertEquals("", carrierZipzoneDaoImpl.getZone("TZNOZONE", "TZF02", "TZT03"));
		assertEquals("", carrierZipzoneDaoImpl.getZone("TZUNKNOWN", "TZF02", "TZT03"));
	}

	@Test(expected = InvalidQueryException.class)
	public void aZoneWriteTheDatabaseRejectsIsReported() {
		// A null from-zip makes the driver's InvalidQueryException reach the caller unwrapped.
		zipZipZoneDaoImpl.saveToZipZone("FEDEX", Arrays.asList(zone(null, "TZT06", "003")));
	}

	@Test
	public void zoneBeansMapToAZoneTableAndCountsLeaveTheClusterTimeout() {
		// A bean inserted straight through the template lands in upszipzone, where the select
		// below finds it.
		cassandraOperations.insert(zone("TZF04", "TZT05", "005"));
		assertEquals("005", cassandraOperations.selectOne(
				"select * from upszipzone where fromzip = 'TZF04' and tozip = 'TZT05'", ZipToZipZoneBean.class).getZone());

		zipZipZoneDaoImpl.dumpRowFamilyCount("fedexzipzone");
		// The cluster's read timeout must still be nonzero after the count.
		assertNotEquals(0, cassandraOperations.getSession().getCluster().getConfiguration().getSocketOptions().getReadTimeoutMillis());
	}
}
