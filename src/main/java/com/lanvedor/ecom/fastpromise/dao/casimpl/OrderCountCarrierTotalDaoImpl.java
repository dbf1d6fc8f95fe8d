/*
 * Stores and reads per-carrier order totals in the Cassandra table ordercountcarriertotal, with
 * rows addressed by a date string, a dcunitid and a carrier. Single-row reads and the unit-wide
 * delete build queries with QueryBuilder. The multi-unit read uses a statement prepared in init,
 * while inserts and updates use the template's entity mapping. Every insert and update first asks
 * getTtlSeconds for a time-to-live, drawn from the ORDERCOUNTCARRIERTOTAL_TTL configuration entry
 * and the row's date. When a value comes back, the write goes out with LOCAL_ONE consistency and
 * that TTL. Errors are logged and swallowed, so callers see null, an empty map or a normal return.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ConfigurationBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.OrderCountCarrierTotalBean;
import com.lanvedor.ecom.fastpromise.data.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cassandra.core.ConsistencyLevel;
import org.springframework.cassandra.core.RetryPolicy;
import org.springframework.cassandra.core.WriteOptions;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class OrderCountCarrierTotalDaoImpl {
	/**
	 * Prefixes the entry and exit debug messages.
	 */
	private static final String CLASS_NAME = OrderCountCarrierTotalDaoImpl.class.getName();
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * Source of the TTL configuration entry read in getTtlSeconds.
	 */
	@Autowired
	ConfigurationDaoImpl configurationDaoImpl;
	/**
	 * Prepared with two bind values, one date and a list of unit ids for the IN clause; it stays
	 * null until init runs.
	 */
	private PreparedStatement fetchAllOrderCount;

	private static final Logger log = Logger.getLogger(OrderCountCarrierTotalDaoImpl.class);

	/**
	 * Pattern passed along with each row's date to DateUtil, so dates stored here must be month,
	 * day and four-digit year separated by dashes.
	 */
	private static final String DATE_FORMAT_READABLE = "MM-dd-yyyy";

	/**
	 * Configuration key whose value is read as a whole number of days.
	 */
	private static final String ORDERCOUNTCARRIERTOTAL_TTL = "ORDERCOUNTCARRIERTOTAL_TTL";

	private static final Integer ORDERCOUNTCARRIER_TTL_DEFAULT = 15; // 15 Days

	/**
	 * Must run before fetchByAllId, which is the only method that uses the prepared statement.
	 */
	public void init() {
		initStatements();

	}

	private void initStatements() {
		if (cassandraOperations == null) {
			log.error("Cassandra not available");
			return;
		}
		fetchAllOrderCount = cassandraOperations.getSession().prepare(
				"select * from  \"ordercountcarriertotal\" where date=? and dcunitid IN ?");

	}

	@Transactional
	public OrderCountCarrierTotalBean fetchById(String date, String dcUnitId, String carrier) {
		String METHOD_NAME = "fetchById";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);

		OrderCountCarrierTotalBean orderCountCarrierTotalBean = null;

		// A null date or unit id skips the query and returns null, as does any failure.
		if (date != null && dcUnitId != null) {
			try {
				Select select = QueryBuilder.select()
						.from("ordercountcarriertotal");
				// The three equality conditions are joined with AND to name one date, unit and
				// carrier. selectOne maps the result onto OrderCountCarrierTotalBean.
				select.where(QueryBuilder.eq("date", date));

				select.where(QueryBuilder.eq("dcunitid", dcUnitId));
				select.where(QueryBuilder.eq("carrier", carrier));
				orderCountCarrierTotalBean = cassandraOperations.selectOne(select, OrderCountCarrierTotalBean.class);

			} catch (Exception e) {
				log.error("Error while fetching data from ordercountcarriertotal " + e.getMessage());
			}
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
		return orderCountCarrierTotalBean;
	}

	@Transactional
	public Map<String, List<OrderCountCarrierTotalBean>> fetchByAllId(String date, List<String> dcUnitIds) {
		log.debug("Inside method fetchByAllId");
		Map<String, List<OrderCountCarrierTotalBean>> orderCountTotals = new HashMap<String, List<OrderCountCarrierTotalBean>>();
		// A null or empty unit list skips the query and returns an empty map, and so does an empty
		// date string.
		if (null != dcUnitIds && dcUnitIds.size() > 0 && !date.isEmpty()) {
			try {

				// Binds the date and the entire unit list in a single execution.
				ResultSet resultSet = cassandraOperations.getSession()
						.execute(fetchAllOrderCount.bind(date, dcUnitIds));

				for (Row row : resultSet) {
					OrderCountCarrierTotalBean orderCountCarrierTotalBean = rowToOrderCountCarrierTotalBean(row);
					String dcUnitId = orderCountCarrierTotalBean.getDcunitid();
					// Groups rows by the dcunitid read back from each row, creating a unit's list
					// on its first row. Example: rows (DC1,A), (DC2,B), (DC1,B) give DC1 two beans
					// and DC2 one. Units with no rows get no key at all.
					if (orderCountTotals.get(dcUnitId) == null) {
						List<OrderCountCarrierTotalBean> orderCountCarrierTotalBeans = new ArrayList<OrderCountCarrierTotalBean>();
						orderCountTotals.put(dcUnitId, orderCountCarrierTotalBeans);
					}

					orderCountTotals.get(dcUnitId).add(orderCountCarrierTotalBean);
				}

			} catch (Exception e) {
				log.error("Error while fetch data from DB " + e.getMessage());
			}
		}
		log.debug("Exiting method fetchByAllId");
		return orderCountTotals;
	}

	private OrderCountCarrierTotalBean rowToOrderCountCarrierTotalBean(Row row) {
		OrderCountCarrierTotalBean orderCountCarrierTotalBean = new OrderCountCarrierTotalBean();
		try {
			// If any column read throws, later fields stay unset and the row is logged.
			// totalordercount is read with getInt.
			orderCountCarrierTotalBean.setCarrier(row.getString("carrier"));
			orderCountCarrierTotalBean.setDate(row.getString("date"));
			orderCountCarrierTotalBean.setDcunitid(row.getString("dcunitid"));
			orderCountCarrierTotalBean.setTotalordercount(row.getInt("totalordercount"));

		} catch (Exception e) {
			log.error("Error in rowToOrderCountCarrierTotalBean " + e.getMessage());
			log.error("Error in rowToOrderCountCarrierTotalBean " + row);
			if (row != null) {
				log.error("Error in rowToOrderCountCarrierTotalBean for carrier " + row.getString("carrier"));
			}
		}

		return orderCountCarrierTotalBean;
	}

	@Transactional
	public void saveToOrderCountCarrierTotal(List<OrderCountCarrierTotalBean> orderCountCarrierTotalBean) {
		String METHOD_NAME = "saveToOrderCountCarrierTotal";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);

		try {
			// The TTL for the whole batch comes from the first bean's date, so every bean in the
			// list shares it. An empty list makes get(0) throw, the catch logs it, and nothing is
			// written.
			Integer ttlSecs = getTtlSeconds(orderCountCarrierTotalBean.get(0).getDate());
			if (ttlSecs != null) {
				// LOCAL_ONE consistency, the default retry policy and the computed seconds apply
				// to every bean in this insert.
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE, RetryPolicy.DEFAULT, ttlSecs);
				cassandraOperations.insert(orderCountCarrierTotalBean, writeOptions);
			} else {
				// Without a TTL the insert is sent with no write options.
				cassandraOperations.insert(orderCountCarrierTotalBean);
			}

		} catch (Exception e) {
			log.error("Error while loading data to ordercountcarriertotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);

	}

	@Transactional
	public void saveToOrderCountCarrierTotal(OrderCountCarrierTotalBean orderCountCarrierTotalBean) {
		String METHOD_NAME = "saveToOrderCountCarrierTotal";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);

		try {
			// Same TTL rule as the list overload, using this bean's own date.
			Integer ttlSecs = getTtlSeconds(orderCountCarrierTotalBean.getDate());
			if (ttlSecs != null) {
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE, RetryPolicy.DEFAULT, ttlSecs);
				cassandraOperations.insert(orderCountCarrierTotalBean, writeOptions);
			} else {
				cassandraOperations.insert(orderCountCarrierTotalBean);
			}

		} catch (Exception e) {
			log.error("Error while loading data to ordercountcarriertotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);

	}

	@Transactional
	public void removeFromOrderCountCarrierTotal(String date, String dcUnitId) {
		String METHOD_NAME = "removeFromOrderCountCarrierTotal";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// There is no carrier condition, so every row under this date and unit is removed,
			// whatever its carrier.
			Delete delete = QueryBuilder.delete().from("ordercountcarriertotal");
			delete.where(QueryBuilder.eq("date", date));
			delete.where(QueryBuilder.eq("dcunitid", dcUnitId));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			log.error("Error while removing data from ordercountcarriertotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}

	@Transactional
	public void removeFromOrderCountCarrierTotal(OrderCountCarrierTotalBean orderCountCarrierTotalBean) {
		String METHOD_NAME = "removeFromOrderCountCarrierTotal";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The template builds the delete from the bean's mapped key fields.
			cassandraOperations.delete(orderCountCarrierTotalBean);
		} catch (Exception e) {
			log.error("Error while removing data from ordercounttotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);

	}

	@Transactional
	public void removeFromOrderCountCarrierTotal(List<OrderCountCarrierTotalBean> orderCountCarrierTotalBean) {
		String METHOD_NAME = "removeFromOrderCountCarrierTotal";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			cassandraOperations.delete(orderCountCarrierTotalBean);
		} catch (Exception e) {
			log.error("Error while removing data from ordercounttotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);

	}

	@Transactional
	public void updateOrderCountCarrierTotalBean(List<OrderCountCarrierTotalBean> orderCountCarrierTotalBean) {
		String METHOD_NAME = "updateOrderCountCarrierTotalBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// As with inserts, the first bean's date sets the TTL for the whole list. An empty
			// list throws here, the catch logs it, and nothing is updated.
			Integer ttlSecs = getTtlSeconds(orderCountCarrierTotalBean.get(0).getDate());
			if (ttlSecs != null) {
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE, RetryPolicy.DEFAULT, ttlSecs);
				// The update carries the same LOCAL_ONE consistency and TTL options as the
				// inserts.
				cassandraOperations.update(orderCountCarrierTotalBean, writeOptions);
			} else {
				cassandraOperations.update(orderCountCarrierTotalBean);
			}
		} catch (Exception e) {
			log.error("Error while loading data to ordercountcarriertotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);

	}

	@Transactional
	public void updateOrderCountCarrierTotalBean(OrderCountCarrierTotalBean orderCountCarrierTotalBean) {
		String METHOD_NAME = "updateOrderCountCarrierTotalBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// Same TTL rule as the list overload, using this bean's own date.
			Integer ttlSecs = getTtlSeconds(orderCountCarrierTotalBean.getDate());
			if (ttlSecs != null) {
				WriteOptions writeOptions = new WriteOptions(ConsistencyLevel.LOCAL_ONE, RetryPolicy.DEFAULT, ttlSecs);
				cassandraOperations.update(orderCountCarrierTotalBean, writeOptions);
			} else {
				cassandraOperations.update(orderCountCarrierTotalBean);
			}

		} catch (Exception e) {
			log.error("Error while loading data to ordercountcarriertotal " + e.getMessage());
		}

		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);

	}

	/**
	 * The configuration value is parsed as whole days. A missing entry, a null value or
	 * non-numeric text all fall back to 15 days. The date must be in MM-dd-yyyy form for DateUtil.
	 * DateUtil falls back to one year, so the result is never null.
	 */
	private Integer getTtlSeconds(String dt) {
		Integer ttlDays = null;
		ConfigurationBean cBean = configurationDaoImpl.getConfiguration(ORDERCOUNTCARRIERTOTAL_TTL);
		if (cBean != null) {
			try {
				// Example: a value of 30 gives 30 days. A value of 30d throws
				// NumberFormatException and leaves ttlDays null.
				ttlDays = Integer.parseInt(cBean.getValue());
			} catch (NumberFormatException ex) {
				log.error(ex.getLocalizedMessage());
			}
		}
		if (ttlDays == null) {
			ttlDays = ORDERCOUNTCARRIER_TTL_DEFAULT;
		}
		// Example: with no entry, 15 days and the row's date go to DateUtil, and its result
		// becomes the TTL in seconds for the write.
		return DateUtil.getTtlSeconds(dt, DATE_FORMAT_READABLE, ttlDays.intValue());
	}

}
