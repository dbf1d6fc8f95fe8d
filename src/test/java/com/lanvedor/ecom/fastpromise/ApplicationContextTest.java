/*
 * Checks that the XML context comes up. One test looks up two tables in the session's keyspace
 * metadata and the "proximity" cache; the other runs the example with standard output captured and
 * looks for its printed lines.
 */
package com.lanvedor.ecom.fastpromise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.CacheManager;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.datastax.driver.core.KeyspaceMetadata;
import com.lanvedor.ecom.fastpromise.example.FastPromiseExample;

/**
 * The XML context starts against the Cassandra server with its schema and the "proximity" cache,
 * and the example runs.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ApplicationContextTest {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@Autowired
	private CacheManager cacheManager;

	@Test
	public void contextCreatesSchemaAndProximityCache() {
		// The keyspace the session is logged into; the metadata lookups below go to that keyspace
		// only.
		String keyspace = cassandraOperations.getSession().getLoggedKeyspace();
		KeyspaceMetadata metadata = cassandraOperations.getSession().getCluster().getMetadata().getKeyspace(keyspace);
		// getTable gives null for a table the keyspace lacks, which fails the assertion.
		assertNotNull(metadata.getTable("carriers_dcpl"));
		assertNotNull(metadata.getTable("dcunitinfo"));
		assertNotNull(cacheManager.getCache("proximity"));
	}

	@Test
	public void exampleWritesAndLooksUpRows() {
		// Keeps the real stream so the finally block can put it back even when main throws;
		// otherwise later tests would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			FastPromiseExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The captured text is the failure message, so a failing run shows what main printed.
		assertTrue(printed.toString(), printed.toString().contains("zip 60179: Hoffman Estates, IL"));
		assertTrue(printed.toString(), printed.toString().contains("carrier UPS: tnt table upstntus"));
	}
}
