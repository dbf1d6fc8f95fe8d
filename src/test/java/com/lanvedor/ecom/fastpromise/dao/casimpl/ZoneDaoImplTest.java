package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.*;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZipToZipZoneBean;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** CarrierZipzoneDaoImpl.getZone (J24) over rows loaded by ZipZipZoneDaoImpl.saveToZipZone (J25). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ZoneDaoImplTest {

	@Autowired CarrierDaoImpl carrierDaoImpl;
	@Autowired CarrierZipzoneDaoImpl carrierZipzoneDaoImpl;
	@Autowired ZipZipZoneDaoImpl zipZipZoneDaoImpl;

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

	/** saveToZipZone does not wait for its writes, so the read is retried for a while. */
	private String zoneWhenWritten(String carrier, String fromZip, String toZip) throws InterruptedException {
		String zone = "";
		for (int i = 0; i < 50 && zone.isEmpty(); i++) {
			Thread.sleep(100);
			zone = carrierZipzoneDaoImpl.getZone(carrier, fromZip, toZip);
		}
		return zone;
	}

	@Test
	public void zonesLoadedForACarrierAreReadFromItsZoneTable() throws InterruptedException {
		zipZipZoneDaoImpl.saveToZipZone("FEDEX", Arrays.asList(zone("I5F01", "I5T01", "004"), zone("I5F01", "I5T02", "006")));

		assertEquals("004", zoneWhenWritten("FEDEX", "I5F01", "I5T01"));
		assertEquals("006", zoneWhenWritten("FEDEX", "I5F01", "I5T02"));
	}

	@Test
	public void zoneLoadsIgnoreCarrierCaseAndLookupsGiveEmptyWhenNothingMatches() throws InterruptedException {
		zipZipZoneDaoImpl.saveToZipZone("FedEx", Arrays.asList(zone("I5F02", "I5T03", "008")));
		assertEquals("008", zoneWhenWritten("FEDEX", "I5F02", "I5T03"));

		assertEquals("", carrierZipzoneDaoImpl.getZone("FEDEX", "I5F02", "I5T99"));
		assertEquals("", carrierZipzoneDaoImpl.getZone("I5NOZONE", "I5F02", "I5T03"));
		assertEquals("", carrierZipzoneDaoImpl.getZone("I5UNKNOWN", "I5F02", "I5T03"));
	}
}
