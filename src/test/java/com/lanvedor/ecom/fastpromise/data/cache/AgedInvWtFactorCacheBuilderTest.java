package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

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
public class AgedInvWtFactorCacheBuilderTest {

	private static final String INSERT = "INSERT INTO agedinvwtfactor (division, storeid, startrange, endrange, costfactor) VALUES (?, ?, ?, ?, ?)";

	@Autowired
	private AgedInvWtFactorCacheBuilder agedInvWtFactorCacheBuilder;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	// The code has no writer for this table, so the rows are written with plain CQL.
	@Before
	public void setUp() {
		cassandraOperations.getSession().execute(INSERT, "I6DIV", "I6S1", 1, 30, new BigDecimal("0.25"));
		cassandraOperations.getSession().execute(INSERT, "I6DIV", "I6S1", 31, 60, new BigDecimal("0.50"));
		cassandraOperations.getSession().execute(INSERT, "I6DIV", "I6S2", 1, 30, new BigDecimal("0.75"));
		agedInvWtFactorCacheBuilder.init();
	}

	@After
	public void cleanUp() {
		cassandraOperations.getSession().execute("DELETE FROM agedinvwtfactor WHERE division = ? AND storeid = ?", "I6DIV", "I6S1");
		cassandraOperations.getSession().execute("DELETE FROM agedinvwtfactor WHERE division = ? AND storeid = ?", "I6DIV", "I6S2");
	}

	@Test
	public void costFactorComesFromTheStoresRange() {
		assertEquals(new BigDecimal("0.50"), agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S1", 45));
		assertEquals(new BigDecimal("0.75"), agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S2", 10));
		assertTrue(agedInvWtFactorCacheBuilder.containsDiv("I6DIV"));
		assertFalse(agedInvWtFactorCacheBuilder.containsDiv("I6NODIV"));
	}

	@Test
	public void rangeEndsAreIncludedAndAMissGivesZero() {
		assertEquals(new BigDecimal("0.25"), agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S1", 1));
		assertEquals(new BigDecimal("0.25"), agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S1", 30));
		assertEquals(new BigDecimal("0.50"), agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S1", 60));
		assertEquals(0, agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S1", 61).signum());
		assertEquals(0, agedInvWtFactorCacheBuilder.getCostFactor("I6DIV", "I6S2", 31).signum());
		assertEquals(0, agedInvWtFactorCacheBuilder.getCostFactor("I6NODIV", "I6S1", 1).signum());
	}
}
