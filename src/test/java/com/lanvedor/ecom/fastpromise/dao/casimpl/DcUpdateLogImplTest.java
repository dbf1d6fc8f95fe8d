package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUpdateLogBean;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class DcUpdateLogImplTest {

	@Autowired
	private DcUpdateLogImpl dcUpdateLogImpl;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	@After
	public void cleanUp() {
		cassandraOperations.getSession().execute("DELETE FROM dcupdatelog WHERE dcunitid = ?", "I6LOGDC");
	}

	@Test
	public void savedLogEntryReadsBack() {
		DcUpdateLogBean entry = new DcUpdateLogBean();
		entry.setDcunitid("I6LOGDC");
		entry.setUpdatetime(new Date(1700000000000L));
		entry.setDetails("status A to I");
		dcUpdateLogImpl.saveToDcUpdateLogBean(entry);

		Select select = QueryBuilder.select().from("dcupdatelog");
		select.where(QueryBuilder.eq("dcunitid", "I6LOGDC"));
		DcUpdateLogBean stored = cassandraOperations.selectOne(select, DcUpdateLogBean.class);
		assertEquals(new Date(1700000000000L), stored.getUpdatetime());
		assertEquals("status A to I", stored.getDetails());
	}
}
