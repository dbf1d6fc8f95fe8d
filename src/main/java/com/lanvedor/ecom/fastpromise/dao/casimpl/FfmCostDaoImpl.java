/*
 * Reads and writes cost rows in the Cassandra ffmcost table, mapped to FfmCostBean. init prepares
 * three statements: fetch by ffmcostid, fetch by facility type, and delete by ffmcostid. Insert
 * and update go through the template directly. Each fetch, save, remove and update method logs a
 * failure and returns normally: a failed fetch yields the rows read so far or null, and a failed
 * write looks the same to the caller as a success.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FfmCostBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class contains the data access implementation to perform all operations
 * on FfmCostBean
 */
@Component
public class FfmCostDaoImpl {

	/** LOG object. */
	private static final Logger log = Logger.getLogger(FfmCostDaoImpl.class);

	/**
	 * These statements are null until init runs. Calling a method before then fails on bind, and
	 * that method's catch logs the error, so the caller gets an empty list or null.
	 */
	private PreparedStatement fetchFFMCostStatement;
	private PreparedStatement fetchFFMCostStatementByType;
	private PreparedStatement deleteFFMCostStatement;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	public void init() {
		initStatements();
	}

	private void initStatements() {
		if (cassandraOperations == null) {
			log.error("Cassandra not available");
		} else {
			// The table name in the CQL is quoted and all lowercase.
			fetchFFMCostStatement = cassandraOperations.getSession().prepare("select * from  \"ffmcost\" where ffmcostid=?");

			fetchFFMCostStatementByType = cassandraOperations.getSession().prepare("select * from  \"ffmcost\" where facilitytype=?");

			deleteFFMCostStatement = cassandraOperations.getSession().prepare("delete from  \"ffmcost\" where ffmcostid=?");
		}
	}

	@Transactional
	public List<FfmCostBean> fetchFfmCostByType(String facilityType) {
		log.debug("Inside method fetchFfmCostByType");
		FfmCostBean ffmCostBean = null;
		List<FfmCostBean> ffmCostList = new ArrayList<FfmCostBean>();
		try {
			ResultSet resultSet = cassandraOperations.getSession().execute(fetchFFMCostStatementByType.bind(facilityType));
			for (Row row : resultSet) {
				// No catch is needed per row, because rowToFFMCostBean handles its own column
				// errors and always returns a bean.
				ffmCostBean = rowToFFMCostBean(row);
				ffmCostList.add(ffmCostBean);
			}
		} catch (Exception e) {
			log.error("Error while fetch data from DB " + e.getMessage());
		}
		log.debug("Exiting method fetchFfmCostByType");
		return ffmCostList;
	}

	@Transactional
	public FfmCostBean fetchFFMCostById(String ffmCostId) {
		log.debug("Inside method fetchFfmCostById");
		FfmCostBean ffmCostBean = null;
		try {
			// bind fills the ffmcostid placeholder.
			ResultSet resultSet = cassandraOperations.getSession().execute(fetchFFMCostStatement.bind(ffmCostId));
			// The loop keeps the last row read. If nothing matches, the method returns null.
			for (Row row : resultSet) {
				ffmCostBean = rowToFFMCostBean(row);
			}
		} catch (Exception e) {
			log.error("Error while fetch data from DB" + e.getMessage());
		}
		log.debug("Exiting method fetchFfmCostById");
		return ffmCostBean;
	}

	@Transactional
	public void saveToFFMCostByBean(FfmCostBean ffmCostBean) {
		log.debug(" Entering method saveToFFMCostByBean");
		try {
			cassandraOperations.insert(ffmCostBean);
		} catch (Exception e) {
			// The error is only logged and not rethrown, so the caller is not told that the insert
			// failed.
			log.error("Error while loading data to ffmcost" + e.getMessage());
		}
		log.debug("Exit method saveToFFMCostByBean");
	}

	@Transactional
	public void removeFromFFMCost(String ffmCostId) {
		log.debug(" Entering method removeFromFFMCost");
		try {
			cassandraOperations.getSession().execute(deleteFFMCostStatement.bind(ffmCostId));
		} catch (Exception e) {
			// A failed delete is also only logged.
			log.error("Error while removing data from ffmcost" + e.getMessage());
		}
		log.debug(" Exit method removeFromFFMCost");
	}

	@Transactional
	public void updateFFMCostByBean(FfmCostBean ffmCostBean) {
		log.debug(" Entering method updateFFMCostByBean");
		try {
			cassandraOperations.update(ffmCostBean);
		} catch (Exception e) {
			log.error("Error while loading data to ffmcost " + e.getMessage());
		}
		log.debug(" Exit method updateFFMCostByBean");
	}

	private FfmCostBean rowToFFMCostBean(Row row) {
		FfmCostBean ffmCostBean = new FfmCostBean();
		try {
			ffmCostBean.setFfmcostid(row.getString("ffmcostid"));
			// cost is read as a string here, while the facilitycost DAO reads its cost as a
			// decimal.
			ffmCostBean.setCost(row.getString("cost"));
			ffmCostBean.setDivision(row.getString("division"));
			ffmCostBean.setFacilitytype(row.getString("facilitytype"));
		} catch (Exception e) {
			log.error("Error in rowToFFMCostBean " + e.getMessage());
			log.error("Error in rowToFFMCostBean " + row);
			if (row != null) {
				log.error("Error in rowToFFMCostBean for ffmcostid " + row.getString("ffmcostid"));
			}
		}
		// If a column read failed, the returned bean holds only the fields set before that read.
		return ffmCostBean;
	}
}
