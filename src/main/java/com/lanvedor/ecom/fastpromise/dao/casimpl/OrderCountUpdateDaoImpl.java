/*
 * Reads and writes rows of the ordercountupdates Cassandra table through the injected template. It
 * uses query builder selects by date and dcunitid, whole-table reads, and plain inserts and
 * updates of beans or lists. Unlike the other two order count DAOs, each method here catches an
 * exception, logs it and carries on. A failed read therefore returns null, the same as a read
 * skipped for a null argument, and a failed write returns normally.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountUpdateBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/*
 * 
 * This class provide all Operations on to OrderCountUpdate table in DB
 */
@Component
public class OrderCountUpdateDaoImpl {
	private static final String CLASS_NAME=OrderCountUpdateDaoImpl.class.getName();

	/**
	 * Template bound under the cassandraNewTemplate qualifier, the same bean the other two order
	 * count DAOs inject.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	private static final Logger log = Logger.getLogger(OrderCountUpdateDaoImpl.class);

	/**
	 * fetch a record from DB based on the passed arguments, that is date and dcUnitId  
	 * 
	 */
	@Transactional
	public List<OrderCountUpdateBean> fetchById(final String date, final String dcUnitId) {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);

		List<OrderCountUpdateBean> orderCountUpdateBean=null;
		// A null argument skips the query and returns null.
		if( date!=null && dcUnitId!=null) {
			try {

				Select  select =QueryBuilder.select().from("ordercountupdates");
				select.where(QueryBuilder.eq("date",date));
				select.where(QueryBuilder.eq("dcunitid",dcUnitId));
				// Both equality clauses must match; if the select throws, the error is logged and
				// null is returned instead of a list.
				orderCountUpdateBean = cassandraOperations.select(select,OrderCountUpdateBean.class);

			} catch (Exception e) {
				log.error("Error while fetching data from ordercountupdates "+e.getMessage());
			}
		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
		return orderCountUpdateBean;
	}

	/**
	 * Fetch All Data from Table
	 */
	@Transactional
	public List<OrderCountUpdateBean> fetchAll(final String date, final String dcUnitId) {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);

		List<OrderCountUpdateBean> orderCountUpdateBean=null;
		// The date and dcUnitId only decide whether the read happens. With both non-null,
		// selectAll returns every row in the table, not only the matching ones; with either null,
		// the result is null.
		if( date!=null && dcUnitId!=null) {
			try {

				orderCountUpdateBean = cassandraOperations.selectAll(OrderCountUpdateBean.class);

			} catch (Exception e) {
				log.error("Error while fetching data from ordercountupdates "+e.getMessage());
			}
		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
		return orderCountUpdateBean;
	}

	/**
	 * Insert Record in DB
	 * 
	 */
	@Transactional
	public void saveToOrderCountUpdate(List<OrderCountUpdateBean> orderCountUpdateBean) {
		String METHOD_NAME = "saveToOrderCountUpdate";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// A failed insert is logged with only its message, and the call returns normally.
			cassandraOperations.insert(orderCountUpdateBean);
		} catch (Exception e) {
			log.error("Error while loading data to ordercountupdates "+e.getMessage());
		}


		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Save Singel Object to DB
	 * 
	 */
	@Transactional
	public void saveToOrderCountUpdate(OrderCountUpdateBean orderCountUpdateBean) {
		String METHOD_NAME = "saveToOrderCountUpdateBean";
		log.info(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			cassandraOperations.insert(orderCountUpdateBean);
		} catch (Exception e) {
			// Passing the exception logs the full stack trace, unlike the list insert, which logs
			// only the message.
			log.error("Error while loading data to ordercountupdates",e);
		}


		log.info(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Update Object Record DB
	 * 
	 */
	@Transactional
	public void updateOrderCountUpdateBean(List<OrderCountUpdateBean> orderCountUpdateBean) {
		String METHOD_NAME = "updateOrderCountUpdateBean";
		log.info(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// Each bean is updated by its key with the template's default options; failures are
			// logged and not rethrown.
			cassandraOperations.update(orderCountUpdateBean);
		} catch (Exception e) {
			log.error("Error while updating ordercountupdates",e);
		}


		log.info(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Update Object Record in DB
	 */
	@Transactional
	public void updateOrderCountUpdateByBean(OrderCountUpdateBean orderCountUpdateBean) {
		String METHOD_NAME = "updateOrderCountUpdateByBean";
		log.info(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			cassandraOperations.update(orderCountUpdateBean);
		} catch (Exception e) {
			log.error("Error while updating ordercountupdates",e);
		}

		log.info(CLASS_NAME+" Exit method "+METHOD_NAME);
	}
	
}
