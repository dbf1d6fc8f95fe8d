/*
 * Writes two eligibility rows for one carrier straight into carriereligibility. It then checks
 * that CarrierEligibilityCacheBuilder, after init, returns both rows under that carrier and null
 * for a carrier with no rows.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierEligibilityBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * carriereligibility has no writer in the code, so rows go in through plain CQL.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class CarrierEligibilityCacheBuilderTest {

	@Autowired
	private CarrierEligibilityCacheBuilder eligibilityCache;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@Test
	public void groupsEligibilityRowsByCarrier() {
		// Limits are bound as strings: the first row has max 150 and min 0, the second max 70 and
		// min 1.
		String cql = "insert into carriereligibility (carriername, servicelevel, shipmode, itemattribute, maxlimit, minlimit) values (?, ?, ?, ?, ?, ?)";
		cassandraOperations.getSession().execute(cql, "TC_ELIGCAR", "STANDARD", "GROUND", "WEIGHT", "150", "0");
		cassandraOperations.getSession().execute(cql, "TC_ELIGCAR", "EXPRESS", "AIR", "WEIGHT", "70", "1");
		// init runs after both inserts, so the cache is built with the new rows present.
		eligibilityCache.init();

		List<CarrierEligibilityBean> rows = eligibilityCache.getCarrierInfo("TC_ELIGCAR");
		Set<String> limits = new HashSet<String>();
		// Rows are turned into service/mode:min-max strings and compared as a set, so the order
		// the cache returns them in does not matter; the first row becomes STANDARD/GROUND:0-150.
		for (CarrierEligibilityBean row : rows) {
			limits.add(row.getServicelevel() + "/" + row.getShipmode() + ":" + row.getMinlimit() + "-" + row.getMaxlimit());
		}
		assertEquals(2, rows.size());
		assertEquals(new HashSet<String>(java.util.Arrays.asList("STANDARD/GROUND:0-150", "EXPRESS/AIR:1-70")), limits);
		// A carrier with no rows gives null, not an empty list.
		assertNull(eligibilityCache.getCarrierInfo("TC_NOSUCHCAR"));
	}
}
