/*
 * Reads and writes per-carrier order count rows in the ordercountcarrierupdates Cassandra table
 * through the injected template. Reads filter by date and dcunitid or return the whole table, and
 * writes insert or update one bean or a list. Each write first asks getTtlSeconds for a
 * time-to-live, which combines a day count read through ConfigurationDaoImpl with the row's date.
 * A write uses LOCAL_ONE write options when a TTL comes back and plain template writes otherwise.
 * Failures in the public methods are logged and rethrown.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ConfigurationBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountCarrierUpdateBean;
import com.lanvedor.ecom.fastpromise.data.util.DateUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cassandra.core.ConsistencyLevel;
import org.springframework.cassandra.core.RetryPolicy;
import org.springframework.cassandra.core.WriteOptions;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/*
 * 
 * This class provide all Operations on to OrderCountCarrierUpdate table in DB
 */

@Component
public class OrderCountCarrierUpdateDaoImpl {
	/**
	 * Prefix for the entry and exit debug lines each method writes.
	 */
	private static final String CLASS_NAME=OrderCountCarrierUpdateDaoImpl.class.getName();
	/**
	 * Template bound under the cassandraNewTemplate qualifier; every read and write in this class
	 * goes through it.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	
	/**
	 * Source of the ORDERCOUNTCARRIERUPDATE_TTL setting, read again on every write through
	 * getTtlSeconds.
	 */
	@Autowired
	ConfigurationDaoImpl configurationDaoImpl;
	
	private static final Logger log = Logger.getLogger(OrderCountCarrierUpdateDaoImpl.class);

	/**
	 *  Fetch a record from DB based on the passed arguments, 
	 *  that is, date and dcUnitId
	 *  
	 */
	@Transactional
 	public List<OrderCountCarrierUpdateBean> fetchById(final String date, final String dcUnitId) {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
	
		List<OrderCountCarrierUpdateBean> orderCountCarrierUpdateBean=null;
		// A null date or dcUnitId skips the query and gives null; a failed query throws.
		if( date!=null && dcUnitId!=null) {
			try {
				 // Both equality clauses are added to one select, so a row must match the date and
				 // the dcunitid; the date is bound as the string passed in.
				 Select  select =QueryBuilder.select().from("ordercountcarrierupdates");
				 select.where(QueryBuilder.eq("date",date));
				 select.where(QueryBuilder.eq("dcunitid",dcUnitId));
				 // The template maps every returned row to an OrderCountCarrierUpdateBean and
				 // gives them back as a list.
				 orderCountCarrierUpdateBean = cassandraOperations.select(select,OrderCountCarrierUpdateBean.class);
			} catch (Exception e) {
				log.error("Error while fetching data from ordercountcarrierupdates "+e.getMessage());
				throw e;
			}
		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
		return orderCountCarrierUpdateBean;
	}

	/**
	 * Fetch all records
	 */
	@Transactional
	public List<OrderCountCarrierUpdateBean> fetchAll() {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		
		List<OrderCountCarrierUpdateBean> orderCountCarrierUpdateBean=null;
		try {
			
			// Reads the whole table. A failure is logged and rethrown.
			orderCountCarrierUpdateBean = cassandraOperations.selectAll(OrderCountCarrierUpdateBean.class);
		} catch (Exception e) {
			log.error("Error while fetching data from ordercountcarrierupdates "+e.getMessage());
			throw e;
		}


		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
		return orderCountCarrierUpdateBean;
	}

	/**
	 * Insert records regarding Counts per carrier and upist
	 *
	 */
	@Transactional
	public void saveToOrderCountCarrierUpdate(List<OrderCountCarrierUpdateBean> orderCountCarrierUpdateBean) {
		String METHOD_NAME = "saveToOrderCountCarrierUpdate";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// The TTL is taken from the first bean's date and applied to every bean in the list,
			// so a batch should hold a single date. An empty list writes nothing; a null list or a
			// failed write is logged and rethrown.
			Integer ttlSecs = orderCountCarrierUpdateBean.isEmpty() ? null : getTtlSeconds(orderCountCarrierUpdateBean.get(0).getDate());
			if(ttlSecs != null){
				// LOCAL_ONE needs an acknowledgement from one replica in the local datacenter; the
				// TTL makes the written columns expire ttlSecs seconds after this write.
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE,RetryPolicy.DEFAULT,ttlSecs);
				cassandraOperations.insert(orderCountCarrierUpdateBean,writeOptions);
			}else
				cassandraOperations.insert(orderCountCarrierUpdateBean);
		} catch (Exception e) {
			log.error("Error while loading data to ordercountcarrierupdates "+e.getMessage());
			throw e;
		}


		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}


	/**
	 * Insert Object in DB
	 * 
	 */
	@Transactional
	public void saveToOrderCountCarrierUpdate(OrderCountCarrierUpdateBean orderCountCarrierUpdateBean) {
		String METHOD_NAME = "saveToOrderCountCarrierUpdateBean";
		log.info(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// A null bean or a failed write is logged and rethrown to the caller.
			Integer ttlSecs = getTtlSeconds(orderCountCarrierUpdateBean.getDate());
			if(ttlSecs != null){
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE,RetryPolicy.DEFAULT,ttlSecs);
				cassandraOperations.insert(orderCountCarrierUpdateBean,writeOptions);
			}else
				cassandraOperations.insert(orderCountCarrierUpdateBean);
		} catch (Exception e) {
			log.error("Error while loading data to ordercountcarrierupdates",e);
			throw e;
		}


		log.info(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Update Object in DB
	 * 
	 */
	@Transactional
	public void updateOrderCountCarrierUpdateBean(List<OrderCountCarrierUpdateBean> orderCountCarrierUpdateBean) {
		String METHOD_NAME = "updateOrderCountCarrierUpdateBean";
		log.info(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// Same TTL rule as the list insert: the first bean's date sets the TTL for every bean,
			// and an empty list skips the lookup and goes to the plain update.
			Integer ttlSecs = orderCountCarrierUpdateBean.isEmpty() ? null : getTtlSeconds(orderCountCarrierUpdateBean.get(0).getDate());
			if(ttlSecs != null){
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE,RetryPolicy.DEFAULT,ttlSecs);
				cassandraOperations.update(orderCountCarrierUpdateBean,writeOptions);
			}else
				cassandraOperations.update(orderCountCarrierUpdateBean);
		} catch (Exception e) {
			log.error("Error while updating ordercountcarrierupdates",e);
			throw e;
		}


		log.info(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Update an Object in DB
	 * 
	 */
	@Transactional
	public void updateOrderCountCarrierUpdateByBean(OrderCountCarrierUpdateBean orderCountCarrierUpdateBean) {
		String METHOD_NAME = "updateOrderCountCarrierUpdateByBean";
		log.info(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// An update with a TTL rewrites the row's columns with that expiry, counted from this
			// write.
			Integer ttlSecs = getTtlSeconds(orderCountCarrierUpdateBean.getDate());
			if(ttlSecs != null){
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE,RetryPolicy.DEFAULT,ttlSecs);
				cassandraOperations.update(orderCountCarrierUpdateBean,writeOptions);
			}else
				cassandraOperations.update(orderCountCarrierUpdateBean);
		} catch (Exception e) {
			log.error("Error while updating ordercountcarrierupdates",e);
			throw e;
		}

		log.info(CLASS_NAME+" Exit method "+METHOD_NAME);
	}
	/**
	 * Pattern the row's date string must follow for DateUtil to derive the TTL: month, day, then a
	 * four-digit year, separated by dashes.
	 */
	private static final String DATE_FORMAT_READABLE="MM-dd-yyyy";
	
	/**
	 * Configuration key whose value is the TTL in days.
	 */
	private static final String ORDERCOUNTCARRIERUPDATE_TTL="ORDERCOUNTCARRIERUPDATE_TTL";
	/**
	 * Used when the setting is missing or is not an integer.
	 */
	private static final Integer ORDERCOUNTCARRIER_TTL_DEFAULT = 15; //Days
	
	/**
	 * Turns the configured day count and the row's date into a TTL in seconds via DateUtil;
	 * callers treat a null result as no TTL and write without expiry options. A setting of "30"
	 * gives 30 days. A setting of "abc" logs the NumberFormatException and falls back to 15 days,
	 * and a missing configuration row also gives 15 days.
	 */
	private Integer getTtlSeconds(String dt) {
		Integer ttlDays = null;
		
		ConfigurationBean cBean = configurationDaoImpl.getConfiguration(ORDERCOUNTCARRIERUPDATE_TTL);
		if(cBean!=null){
			try {
				ttlDays = Integer.parseInt(cBean.getValue());
			} catch (NumberFormatException ex) {
				log.error(ex.getLocalizedMessage());
			}
		}
		if(ttlDays==null){
			ttlDays = ORDERCOUNTCARRIER_TTL_DEFAULT;
		}	
		return DateUtil.getTtlSeconds(dt,DATE_FORMAT_READABLE,ttlDays);
	}

}
