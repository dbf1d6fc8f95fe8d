/*
 * Reads and writes weight-factor rows in the Cassandra facilityweightfactor table, keyed by
 * facility type and mapped to FacilityWeightFactorBean. Lookups and deletes by type use two
 * prepared statements that init must build first. Listing types, saving and updating go through
 * the template directly. rowToFacilityWeightFactorBean turns each fetched row into a bean holding
 * type, start range, end range and factor. Only fetchAllFacilityTypes swallows a query failure and
 * returns the types collected so far.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityWeightFactorBean;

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
 * on FacilityWeightFactorBean
 */
@Component
public class FacilityWeightDaoImpl {

	/** LOG object. */
	private static final Logger LOG = Logger.getLogger(FacilityWeightDaoImpl.class);
	/**
	 * Prepared in initStatements and null until init runs. Before that,
	 * fetchFacilityWeightFactorByType and removeFromFacilityWeightFactor throw.
	 */
	private PreparedStatement fetchFacilityWeightStatement;
	/**
	 * The delete statement has the same lifecycle as the fetch statement: it is built once in
	 * initStatements and bound for each call.
	 */
	private PreparedStatement deleteFacilityWeightStatement;
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * Must run after the template is injected, because initStatements reads that field to decide
	 * whether to prepare anything.
	 */
	public void init() {
		initStatements();
	}

	private void initStatements() {
		// Without a template, the statements stay null; init only logs.
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
		} else {
			// Each statement is prepared once here and reused with bind on every call, instead of
			// parsing the CQL each time.
			fetchFacilityWeightStatement = cassandraOperations.getSession()
					.prepare("select * from  \"facilityweightfactor\" where facilitytype=?");
			deleteFacilityWeightStatement = cassandraOperations.getSession()
					.prepare("delete from  \"facilityweightfactor\" where facilitytype=?");
		}
	}

	@Transactional
	public List<FacilityWeightFactorBean> fetchFacilityWeightFactorByType(String facilityType) {
		LOG.debug("Inside method fetchFacilityWeightFactorByType");
		List<FacilityWeightFactorBean> facilityWeightFactorBeanList = new ArrayList<FacilityWeightFactorBean>();
		try {
			// bind fills the single ? placeholder with facilityType.
			ResultSet resultSet = cassandraOperations.getSession().execute(fetchFacilityWeightStatement.bind(facilityType));
			for (Row row : resultSet) {
				try {
					FacilityWeightFactorBean facilityWeightFactorBean = rowToFacilityWeightFactorBean(row);
					facilityWeightFactorBeanList.add(facilityWeightFactorBean);
				} catch (Exception e) {
					// The failing row is logged and skipped, and the loop goes on with the
					// remaining rows.
					LOG.error("Error while fetching FacilityWeightFactorBean " + e.getMessage());
					LOG.error("Error while fetching FacilityWeightFactorBean " + row);
				}
			}
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB" + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method fetchFacilityWeightFactorByType");
		return facilityWeightFactorBeanList;
	}

	@Transactional
	public List<String> fetchAllFacilityTypes() {
		LOG.debug("Inside method fetchAllFacilityTypes");
		List<String> facilityTypes = new ArrayList<>();
		try {
			// Reads the table, once per type, so saves and removes since init show.
			for (FacilityWeightFactorBean fwfBean : cassandraOperations.select("select distinct facilitytype from facilityweightfactor", FacilityWeightFactorBean.class)) {
				try {
					facilityTypes.add(fwfBean.getFacilityType());
				} catch (Exception e) {
					LOG.error("Error while fetching facilitytype " + fwfBean.getFacilityType() + " " + e.getMessage());
				}
			}
		} catch (Exception e) {
			// Unlike the other methods, this does not rethrow. A failed query returns the types
			// gathered so far, which may be an empty list.
			LOG.error("Error while fetch data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method fetchAllFacilityTypes");
		return facilityTypes;
	}

	/**
	 * method to save facility weight factor to FacilityWeightFactor
	 * 
	 * @param facilityWeightFactorBean
	 */
	@Transactional
	public void saveToFacilityWeightFactorByBean(FacilityWeightFactorBean facilityWeightFactorBean) {
		LOG.debug(" Entering method saveToFacilityWeightFactorByBean");
		try {
			cassandraOperations.insert(facilityWeightFactorBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to FacilityWeightFactor " + e.getMessage());
			throw e;
		}
		LOG.debug("Exit method saveToFacilityWeightFactorByBean");
	}

	/**
	 * method to remove facility weight factors of a facility type
	 * 
	 * @param facilityType
	 */
	@Transactional
	public void removeFromFacilityWeightFactor(String facilityType) {
		LOG.debug(" Entering method removeFromFacilityWeightFactor");
		try {
			// Like the save, remove and update rethrow after logging, so their callers see the
			// failure.
			cassandraOperations.getSession().execute(deleteFacilityWeightStatement.bind(facilityType));
		} catch (Exception e) {
			LOG.error("Error while removing data from FacilityWeightFactor" + e.getMessage());
			throw e;
		}
		LOG.debug(" Exit method removeFromFacilityWeightFactor");
	}

	/**
	 * method to update facility weight factor in FacilityWeightFactor
	 * 
	 * @param facilityWeightFactorBean
	 */
	@Transactional
	public void updateFacilityWeightFactorByBean(FacilityWeightFactorBean facilityWeightFactorBean) {
		LOG.debug(" Entering method updateFacilityWeightFactorByBean");
		try {
			cassandraOperations.update(facilityWeightFactorBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to FacilityWeightFactor " + e.getMessage());
			throw e;
		}
		LOG.debug(" Exit method updateFacilityWeightFactorByBean");
	}

	/**
	 * A failed column read is logged but not rethrown, so the bean comes back with only the fields
	 * set before the failure. For example, if endrange fails, only facilityType is set.
	 */
	private FacilityWeightFactorBean rowToFacilityWeightFactorBean(Row row) {
		FacilityWeightFactorBean facilityWeightFactorBean = new FacilityWeightFactorBean();
		try {
			facilityWeightFactorBean.setFacilityType(row.getString("facilitytype"));
			// endrange and startrange are read with getInt, which returns a primitive int.
			facilityWeightFactorBean.setEndRange(row.getInt("endrange"));
			facilityWeightFactorBean.setFactor(row.getDecimal("factor"));
			facilityWeightFactorBean.setStartRange(row.getInt("startrange"));
		} catch (Exception e) {
			LOG.error("Error in rowToFacilityWeightFactorBean " + e.getMessage());
			LOG.error("Error in rowToFacilityWeightFactorBean " + row);
			if (row != null) {
				LOG.error("Error in rowToFacilityWeightFactorBean for facilitytype " + row.getString("facilitytype"));
			}
		}
		return facilityWeightFactorBean;
	}
}
