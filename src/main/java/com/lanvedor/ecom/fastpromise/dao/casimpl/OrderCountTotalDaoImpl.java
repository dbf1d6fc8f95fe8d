/*
 * Reads, writes and deletes total order count rows in the ordercounttotal Cassandra table through
 * the injected template. Single lookups use a query builder select by date and dcunitid. Batch
 * lookups run a statement prepared once in init, bind a date and a list of dcunitids, and map each
 * row by hand into a bean collected in a map keyed by dcunitid. Inserts, updates and deletes pass
 * beans or lists straight to the template with its default options, so no TTL is set here.
 * Failures in the public methods are logged and rethrown.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountTotalBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/*
 * 
 * This class provide all Operations on to OrderCountTotal table in DB
 */
@Component
public class OrderCountTotalDaoImpl {

	/**
	 * Prefix for the entry and exit debug lines.
	 */
	private static final String CLASS_NAME=OrderCountTotalDaoImpl.class.getName();
	/**
	 * Template bound under the cassandraNewTemplate qualifier; initStatements also takes its
	 * session to prepare the batch query.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	/**
	 * Set once by initStatements and reused by every fetchByAllId call; it stays null until init
	 * runs.
	 */
	private PreparedStatement fetchAllOrderCount ;

	private static final Logger log = Logger.getLogger(OrderCountTotalDaoImpl.class);

	/**
	 * Must run before fetchByAllId, which binds the statement prepared here. If no template was
	 * injected the statement stays null. fetchByAllId then fails inside its catch and rethrows.
	 */
	public void init(){
		initStatements();
	}

	/**
	 * Preparing needs a live session, so the null check guards the getSession call; the IN ?
	 * marker takes a whole list as one bound value.
	 */
	private void initStatements(){
		if ( cassandraOperations == null ){
			log.error( "Cassandra not available" );
		}
		else{
			fetchAllOrderCount = cassandraOperations.getSession().prepare("select * from  \"ordercounttotal\" where date=? and dcunitid IN ?");
		}
	}
	/**
	 * Fetch record from DB based on 
	 * the passed arguments date and dcUnitId
	 */
	@Transactional
	public OrderCountTotalBean fetchById(final String date, final String dcUnitId) {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);

		OrderCountTotalBean orderCountTotalBean = null;
		if( date!=null && dcUnitId!=null) {
			try {
				Select  select =QueryBuilder.select().from("ordercounttotal");
				select.where(QueryBuilder.eq("date",date));
				select.where(QueryBuilder.eq("dcunitid",dcUnitId));
				// selectOne gives a single bean. Null comes back when an argument is null; a failed
				// query throws.
				orderCountTotalBean = cassandraOperations.selectOne(select, OrderCountTotalBean.class);

			} catch (Exception e) {
				log.error("Error while fetching data from ordercounttotal "+e.getMessage());
				throw e;
			}
		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
		return orderCountTotalBean;
	}

	/**
	 * Fetch records for the given date and dcUnitIds, keyed by dcUnitId
	 * 
	 */
	@Transactional
	public Map<String, OrderCountTotalBean> fetchByAllId(String date,List<String> dcUnitIds) {
		log.debug("Inside method fetchByAllId");
		Map<String, OrderCountTotalBean> orderCountTotals = new HashMap<>();

		// A null or empty list, or a null or empty date, skips the query. The result is never
		// null, only possibly empty; a failed query throws.
		if(null != dcUnitIds && dcUnitIds.size() > 0 && date != null && !date.isEmpty()) {
			try {
				// Bound values follow the marker order, date first and then the list for IN. The
				// session runs the statement directly, so rows come back raw and are mapped by
				// hand below.
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchAllOrderCount.bind(date,dcUnitIds));

				for (Row row : resultSet){  
					OrderCountTotalBean orderCountTotalBean = rowToOrderCountTotalBean(row);
					// Rows are keyed only by dcunitid, so when several rows share one dcunitid the
					// last row read replaces the earlier ones in the map.
					orderCountTotals.put(orderCountTotalBean.getDcunitid(), orderCountTotalBean);
				} 

			} catch (Exception e) {
				log.error("Error while fetch data from DB "+e.getMessage());
				throw e;
			}
		}
		log.debug("Exiting method fetchByAllId");
		return orderCountTotals;
	}

	/**
	 * Copies the four columns into a new bean by column name. A failing read is caught and logged,
	 * and the bean is still returned with only the fields set before the failure. A null row
	 * therefore yields an empty bean, and the row is logged as null.
	 */
	private OrderCountTotalBean rowToOrderCountTotalBean(Row row) {
		OrderCountTotalBean orderCountTotalBean = new OrderCountTotalBean();
		try {	
		orderCountTotalBean.setCarrier(row.getString("carrier"));
		orderCountTotalBean.setDate(row.getString("date"));
		orderCountTotalBean.setDcunitid(row.getString("dcunitid"));
		orderCountTotalBean.setTotalordercount(row.getInt("totalordercount"));
		}catch (Exception e) {
			log.error("Error in rowToOrderCountTotalBean "+e.getMessage());
			log.error("Error in rowToOrderCountTotalBean "+row);
			// The carrier column is read again for the log only when the row is non-null.
			if(row != null) {
			log.error("Error in rowToOrderCountTotalBean for carrier "+row.getString("carrier"));
			}
		}
		return orderCountTotalBean;
	}


	/**
	 * Insert record in DB
	 * 
	 */
	@Transactional
	public void saveToOrderCountTotal(List<OrderCountTotalBean> orderCountTotalBean) {
		String METHOD_NAME = "saveToOrderCountTotal";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// The template writes each bean in the list with its default options; no TTL is
			// applied.
			cassandraOperations.insert(orderCountTotalBean);
		} catch (Exception e) {
			log.error("Error while loading data to ordercounttotal "+e.getMessage());
			throw e;
		}


		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	
	/**
	 * Insert Object in DB
	 * 
	 */
	@Transactional
	public void saveToOrderCountTotal(OrderCountTotalBean orderCountTotalBean) {
		String METHOD_NAME = "saveToOrderCountTotalBean";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			cassandraOperations.insert(orderCountTotalBean);
		} catch (Exception e) {
			log.error("Error while loading data to ordercounttotal "+e.getMessage());
			throw e;
		}


		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	@Transactional
	public void removeFromOrderCountTotal(String date, String dcUnitId) {
		String METHOD_NAME = "removeFromOrderCountTotal";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// Deletes every row matching both the date and the dcunitid. Unlike fetchById there is
			// no null guard, so the arguments go to the query builder as given.
			Delete delete = QueryBuilder.delete().from("ordercounttotal");
			delete.where(QueryBuilder.eq("date",date));
			delete.where(QueryBuilder.eq("dcunitid",dcUnitId));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			log.error("Error while removing data from ordercounttotal "+e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);


	}

	/**
	 * Delete Object from DB
	 * 
	 */
	@Transactional
	public void removeFromOrderCountTotal(OrderCountTotalBean orderCountTotalBean) {
		String METHOD_NAME = "removeFromOrderCountTotalBean";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// The template builds the delete from the bean's primary key fields.
			cassandraOperations.delete(orderCountTotalBean);
		} catch (Exception e) {
			log.error("Error while removing data from ordercounttotal "+e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Delete Object from DB
	 * 
	 */
	@Transactional
	public void removeFromOrderCountTotal(List<OrderCountTotalBean> orderCountTotalBean) {
		String METHOD_NAME = "removeFromOrderCountTotal";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// Each bean in the list is deleted by its primary key through the template.
			cassandraOperations.delete(orderCountTotalBean);
		} catch (Exception e) {
			log.error("Error while removing data from ordercounttotal "+e.getMessage());
			throw e;

		}
		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);

	}


	/**
	 * Update Object in DB
	 * 
	 */
	@Transactional
	public void updateOrderCountTotalBean(List<OrderCountTotalBean> orderCountTotalBean) {
		String METHOD_NAME = "updateOrderCountTotalBean";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			// Each bean is written by its primary key with the template's default options, with no
			// TTL.
			cassandraOperations.update(orderCountTotalBean);
		} catch (Exception e) {
			log.error("Error while updating ordercounttotal "+e.getMessage());
			throw e;
		}


		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}

	/**
	 * Update an  object and update records
	 * 
	 */
	@Transactional
	public void updateOrderCountTotalBean(OrderCountTotalBean orderCountTotalBean) {
		String METHOD_NAME = "updateOrderCountTotalByBean";
		log.debug(CLASS_NAME+" Entering method "+METHOD_NAME);
		try {
			cassandraOperations.update(orderCountTotalBean);
		} catch (Exception e) {
			log.error("Error while updating ordercounttotal "+e.getMessage());
			throw e;
		}

		log.debug(CLASS_NAME+" Exit method "+METHOD_NAME);
	}
}
