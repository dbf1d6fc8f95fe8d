/*
 * Reads, writes and deletes rows of the Cassandra table fedexrates, and maps each row's rateid and
 * chargeinfo columns onto a FedexRatesBean. init prepares three CQL statements on the template's
 * session, and the keyed lookups and the delete bind to them, so init must run before those
 * methods. Saves and updates go through the template's entity mapping instead. Lookup and delete
 * keys are built as the dcUnitId, a colon, then the zip. Each data method catches any exception
 * and logs its message, so callers get an empty list, an empty bean or null rather than an error.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FedexRatesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class GeneralRatesDaoImpl {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * Single-key select bound with one rateid string and shared by both getUPSRate overloads; it
	 * stays null until initStatements runs.
	 */
	private PreparedStatement fetchGeneralRates;

	/**
	 * Select whose one bind value is a whole List of keys, used for the IN clause.
	 */
	private PreparedStatement fetchGeneralRatesList;

	private PreparedStatement deleteGeneralRates;

	/**
	 * Must run before any lookup or delete here. When no template was injected it only logs, and
	 * the statement fields stay null.
	 */
	public void init() {
		initStatements();

	}

	private void initStatements() {
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
			return;
		}
		fetchGeneralRates = cassandraOperations.getSession().prepare("select * from  \"fedexrates\" where rateid=?");
		fetchGeneralRatesList = cassandraOperations.getSession()
				.prepare("select * from  \"fedexrates\" where rateid IN ?");
		deleteGeneralRates = cassandraOperations.getSession()
				.prepare("delete from  \"fedexrates\" where rateid=?");

	}

	private static final Logger LOG = Logger.getLogger(GeneralRatesDaoImpl.class);

	@Transactional
	public void saveToUPSRates(List<FedexRatesBean> generalRatesBeanList) {
		LOG.debug("Inside method saveToUPSRates");
		try {
			// The whole list goes to the template in one insert call. A failure is only logged, so
			// the caller cannot tell whether any bean was stored.
			cassandraOperations.insert(generalRatesBeanList);

		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method saveToUPSRates");
	}

	@Transactional
	public void saveToUPSRates(FedexRatesBean generalRatesBean) {
		LOG.debug("Inside method saveToUPSRates");
		try {
			cassandraOperations.insert(generalRatesBean);

		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method saveToUPSRates");
	}

	public List<FedexRatesBean> getUPSRateList(Set<String> dcUnitIdList, String zip) {
		LOG.debug("Inside method getUPSRateList");
		List<FedexRatesBean> generalRatesBeanList = new ArrayList<FedexRatesBean>();
		// A null or empty set skips the query and returns the empty list.
		if (null != dcUnitIdList && dcUnitIdList.size() > 0) {
			List<String> keyList = new ArrayList<>();
			for (String dcUnitId : dcUnitIdList) {
				// Example: unit DC7 with zip 30301 gives key DC7:30301. A null zip becomes the
				// text null in the key, because string concatenation writes it that way.
				String key = dcUnitId + ":" + zip;
				keyList.add(key);
			}
			try {
				// One round trip covers all keys, with the list bound as the single IN parameter.
				// Rows come back only for keys that exist in the table.
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchGeneralRatesList.bind(keyList));
				for (Row row : resultSet) {
					generalRatesBeanList.add(rowToUpsRatesBean(row));
				}

			} catch (Exception e) {
				LOG.error("Error while fetch data from DB " + e.getMessage());
			}
		}
		LOG.debug("Exiting method getUPSRateList");
		return generalRatesBeanList;
	}

	public FedexRatesBean getUPSRate(String dcUnitId, String zip) {
		LOG.debug("Inside method getUPSRate");
		// Starts as an empty bean, so a miss, a null argument or a failed query all return a bean
		// with no fields set, never null.
		FedexRatesBean upsRatesBean = new FedexRatesBean();
		if (null != dcUnitId && null != zip) {
			String key = dcUnitId + ":" + zip;
			try {
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchGeneralRates.bind(key));
				// If several rows came back, the last one read would be kept.
				for (Row row : resultSet) {
					upsRatesBean = rowToUpsRatesBean(row);
				}

			} catch (Exception e) {
				LOG.error("Error while fetch data from DB " + e.getMessage());
			}
		}
		LOG.debug("Exiting method getUPSRate");
		return upsRatesBean;

	}

	@Transactional
	public void removeFromUPSRate(String dcUnitId, String zip) {
		String METHOD_NAME = "removeFromUPSRate";
		LOG.debug(" Entering method " + METHOD_NAME);

		try {
			if (null != dcUnitId && null != zip) {
				// Deletes by the same unit:zip key that getUPSRate reads. If either argument is
				// null, nothing is executed.
				cassandraOperations.getSession().execute(deleteGeneralRates.bind(dcUnitId + ":" + zip));
			}

		} catch (Exception e) {
			LOG.error("Error while removing data from " + METHOD_NAME + " " + e.getMessage());
		}
		LOG.debug(" Exit method " + METHOD_NAME);

	}

	@Transactional
	public void updateUPSRateByBean(FedexRatesBean upsRatesBean) {
		String METHOD_NAME = "updateUPSRateByBean";
		LOG.debug(" Entering method " + METHOD_NAME);

		try {
			// The update uses the template's entity mapping of the bean, not a prepared statement.
			cassandraOperations.update(upsRatesBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to upsrates " + e.getMessage());
		}

		LOG.debug(" Exit method " + METHOD_NAME);

	}

	/**
	 * Copies only rateid and chargeinfo. If reading a column throws, the bean is returned with
	 * whatever was set before the failure, and the row is logged.
	 */
	private FedexRatesBean rowToUpsRatesBean(Row row) {
		FedexRatesBean upsRatesBean = new FedexRatesBean();
		try {

			upsRatesBean.setRateId(row.getString("rateid"));

			upsRatesBean.setChargeInfo(row.getString("chargeinfo"));

		} catch (Exception e) {
			LOG.error("Error in rowToUpsRatesBean " + e.getMessage());
			LOG.error("Error in rowToUpsRatesBean " + row);
			if (row != null) {
				LOG.error("Error in rowToUpsRatesBean for rateid " + row.getString("rateid"));
			}
		}

		return upsRatesBean;

	}

	public FedexRatesBean getUPSRate(String rateId) {
		LOG.debug("Inside method getUPSRate");
		// Unlike the two-argument overload, this one returns null when rateId is null, when no row
		// matches or when the query fails.
		FedexRatesBean upsRatesBean = null;
		if (null != rateId) {
			try {
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchGeneralRates.bind(rateId));
				for (Row row : resultSet) {
					upsRatesBean = rowToUpsRatesBean(row);
				}
			} catch (Exception e) {
				LOG.error("Error while fetch data from DB " + e.getMessage());
			}
		}
		LOG.debug("Exiting method getUPSRate");
		return upsRatesBean;
	}

}
