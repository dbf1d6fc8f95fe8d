/*
 * Checks that a configuration row inserted with plain CQL is loaded by ConfigurationDaoImpl.init
 * and returned by name, with both its value and its active flag.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.caspojo.ConfigurationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * configuration has no writer in the code, so the row goes in through plain CQL.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class ConfigurationDaoImplTest {

	@Autowired
	private ConfigurationDaoImpl configurationDao;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@Test
	public void readsConfigurationByName() {
		// The value is stored as the text "42", and the DAO is expected to return that text
		// unparsed.
		cassandraOperations.getSession().execute("insert into configuration (name, value, active) values (?, ?, ?)",
				"TC_SETTING", "42", true);
		// init runs after the insert, so the row exists when the DAO loads.
		configurationDao.init();

		ConfigurationBean bean = configurationDao.getConfiguration("TC_SETTING");
		assertEquals("42", bean.getValue());
		assertTrue(bean.getActive());
	}
}
