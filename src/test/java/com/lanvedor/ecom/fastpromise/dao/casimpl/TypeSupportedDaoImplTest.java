/*
 * Checks that TypeSupportedDaoImpl returns a row written straight into typesupported_dcpl, with
 * its boolean flag and its list column intact.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.caspojo.TypeSupportedBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * typesupported_dcpl has no writer in the code, so the row goes in through plain CQL.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class TypeSupportedDaoImplTest {

	@Autowired
	private TypeSupportedDaoImpl typeSupportedDao;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@Test
	public void loadsTypeSupported() {
		// The insert is done before init, and the lookup comes after both; the test depends on
		// this order to find the new row.
		cassandraOperations.getSession().execute(
				"insert into typesupported_dcpl (typename, isactive, typeconsidered) values (?, ?, ?)",
				"TC_BULKY", true, Arrays.asList("LTL", "PARCEL"));
		typeSupportedDao.init();

		TypeSupportedBean bean = typeSupportedDao.getTypeSupported("TC_BULKY");
		assertTrue(bean.isIsactive());
		// Lists compare element by element in order, so LTL must come back before PARCEL.
		assertEquals(Arrays.asList("LTL", "PARCEL"), bean.getTypeconsidered());
	}
}
