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

/** CarrierZipzoneDaoImpl.getZone (J24) over rows loaded by ZipZipZoneDaoImpl.saveToZipZone (J25). */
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
		carrier.setZmn("fedexzipzone");
		carrierDaoImpl.saveToCarriersByBean(carrier);
		CarrierBean noZone = new CarrierBean();
		noZone.setCarrierName("I5NOZONE");
		carrierDaoImpl.saveToCarriersByBean(noZone);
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
		zipZipZoneDaoImpl.saveToZipZone("FEDEX", Arrays.asList(zone("I5F01", "I5T01", "004"), zone("I5F01", "I5T02", "006")));

		assertEquals("004", carrierZipzoneDaoImpl.getZone("FEDEX", "I5F01", "I5T01"));
		assertEquals("006", carrierZipzoneDaoImpl.getZone("FEDEX", "I5F01", "I5T02"));
	}

	@Test
	public void zoneLoadsIgnoreCarrierCaseAndLookupsGiveEmptyWhenNothingMatches() {
		zipZipZoneDaoImpl.saveToZipZone("FedEx", Arrays.asList(zone("I5F02", "I5T03", "008")));
		assertEquals("008", carrierZipzoneDaoImpl.getZone("FEDEX", "I5F02", "I5T03"));

		assertEquals("", carrierZipzoneDaoImpl.getZone("FEDEX", "I5F02", "I5T99"));
		assertEquals("", carrierZipzoneDaoImpl.getZone("I5NOZONE", "I5F02", "I5T03"));
		assertEquals("", carrierZipzoneDaoImpl.getZone("I5UNKNOWN", "I5F02", "I5T03"));
	}

	@Test(expected = InvalidQueryException.class)
	public void aZoneWriteTheDatabaseRejectsIsReported() {
		zipZipZoneDaoImpl.saveToZipZone("FEDEX", Arrays.asList(zone(null, "I5T06", "003")));
	}

	@Test
	public void zoneBeansMapToAZoneTableAndCountsLeaveTheClusterTimeout() {
		cassandraOperations.insert(zone("I5F04", "I5T05", "005"));
		assertEquals("005", cassandraOperations.selectOne(
				"select * from upszipzone where fromzip = 'I5F04' and tozip = 'I5T05'", ZipToZipZoneBean.class).getZone());

		zipZipZoneDaoImpl.dumpRowFamilyCount("fedexzipzone");
		assertNotEquals(0, cassandraOperations.getSession().getCluster().getConfiguration().getSocketOptions().getReadTimeoutMillis());
	}
}
