/*
 * Reads and writes cost rows in the Cassandra facilitycost table through the injected
 * cassandraNewTemplate operations, mapping them to FacilityCostBean. Saves, updates and deletes of
 * one bean or a list go straight to the template. Deletes and selects by dcunitid build
 * QueryBuilder statements, using eq for one id and IN for a list, and some also narrow by
 * division. The class keeps no state beyond the template and logger, so its methods can be called
 * in any order. Each method writes entry and exit debug lines around its work.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.FacilityCostBean;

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
 * on FacilityCostBean
 *
 */
@Component
public class FacilityCostDaoImpl {

	/**
	 * Every public method here logs a failed read or write and rethrows it to the caller.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	/**
	 * CLASS_NAME prefixes every entry and exit debug message, so log lines from this DAO can be
	 * told apart from other classes.
	 */
	private static final String CLASS_NAME = FacilityCostDaoImpl.class
			.getName();

	/** LOG object. */
	private static final Logger LOG = Logger.getLogger( FacilityCostDaoImpl.class );

	/**
	 * method to save facility costs
	 * 
	 * @param facilityCostBean
	 */
	@Transactional
	public void saveToFacilityCost(List<FacilityCostBean> facilityCostBean) {
		// METHOD_NAME is used only in the two debug messages.
		final String METHOD_NAME = "saveToFacilityCost";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// The whole list goes to one insert call; an error anywhere is logged once and rethrown.
			cassandraOperations.insert(facilityCostBean);
			LOG.info("Data inserted succesfully to fpscost");
		} catch (Exception e) {
			LOG.error("Error while loading data to fpscost"
					+ e.getMessage());
			// Rethrowing e itself keeps the driver's original exception type. Because the try
			// block throws only unchecked exceptions, Java's precise rethrow lets the method
			// compile without a throws clause.
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to save facility cost by bean
	 * 
	 * @param facilityCostBean
	 */
	@Transactional
	public void saveToFacilityCostByBean(FacilityCostBean facilityCostBean) {
		// This repeats the list method's name, so debug lines from both save methods look the
		// same.
		final String METHOD_NAME = "saveToFacilityCost";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// A single bean is passed to the template's insert, which writes one row.
			cassandraOperations.insert(facilityCostBean);
			LOG.info("Data inserted succesfully to fpscost");
		} catch (Exception e) {
			LOG.error("Error while loading data to fpscost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to update facility cost to fpscost
	 * 
	 * @param fpscostBean
	 */
	@Transactional
	public void updateFacilityCostByBean(FacilityCostBean fpscostBean) {
		final String METHOD_NAME = "updateFacilityCost";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// Unlike the save methods, a successful update logs no info line, only the exit debug
			// line.
			cassandraOperations.update(fpscostBean);
		} catch (Exception e) {
			LOG.error("Error while updating data to fpscost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to update facility cost to fpscost
	 * 
	 * @param fpscostBean
	 */
	@Transactional
	public void updateFacilityCost(List<FacilityCostBean> fpscostBean) {
		final String METHOD_NAME = "updateFacilityCost";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// The whole list is handed to one template update call.
			cassandraOperations.update(fpscostBean);
		} catch (Exception e) {
			LOG.error("Error while updating data to fpscost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to remove facility cost from fpscost
	 * 
	 * @param fpscostbean
	 */
	@Transactional
	public void removeFromFacilityCost(FacilityCostBean fpscostbean) {
		final String METHOD_NAME = "removeFromFacilityCost";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// The template deletes the row that matches this bean.
			cassandraOperations.delete(fpscostbean);
			LOG.info("Data deleted succesfully from facility cost");
		} catch (Exception e) {
			LOG.error("Error while deleting data from fpscost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to remove facility cost from fpscost
	 * 
	 * @param fpscostbean
	 */
	@Transactional
	public void removeFromFacilityCost(List<FacilityCostBean> fpscostbean) {
		final String METHOD_NAME = "removeFromFacilityCost";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// Java picks between the two removeFromFacilityCost overloads by the argument's static
			// type, so a List argument lands here and not in the single-bean version.
			cassandraOperations.delete(fpscostbean);
			LOG.info("Data deleted succesfully from facility cost");
		} catch (Exception e) {
			LOG.error("Error while deleting data from fpscost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to remove facility cost from facilitycost by FC id
	 * 
	 * @param id
	 */
	@Transactional
	public void removeFromFacilityCostById(String id) {
		final String METHOD_NAME = "removeFromFacilityCostById";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			// Deletes every facilitycost row whose dcunitid equals id.
			Delete delete = QueryBuilder.delete().from("facilitycost");
			// The single id becomes an equality clause on dcunitid.
			delete.where(QueryBuilder.eq("dcunitid", id));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			LOG.error("Error while deleting data from facilitycost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to remove facility cost from facilitycost by FC ids
	 * 
	 * @param ids
	 */
	@Transactional
	public void removeFromFacilityCostByIdList(List<String> ids) {
		final String METHOD_NAME = "removeFromFacilityCostByIdList";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		try {
			Delete delete = QueryBuilder.delete().from("facilitycost");
			// ids goes into the IN clause as given, with no null or empty check, unlike the fetch
			// methods.
			delete.where(QueryBuilder.in("dcunitid", ids));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			LOG.error("Error while deleting data from facilitycost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
	}

	/**
	 * method to fetch facility cost from facilitycost
	 * 
	 * @param facilityList
	 * @return
	 */
	@Transactional
	public List<FacilityCostBean> fetchFacilityCostById(
			List<String> facilityList) {
		final String METHOD_NAME = "fetchFacilityCostById";
		LOG.debug(CLASS_NAME
				+ " Entering method " + METHOD_NAME);
		List<FacilityCostBean> faclityCostList = new ArrayList<>();
		// A null or empty list skips the query and returns the empty ArrayList. For example,
		// fetchFacilityCostById(null) returns an empty list without reaching Cassandra.
		if (facilityList != null && facilityList.size() > 0) {
			try {
				// The quoted name is case-sensitive in CQL. Because it is all lowercase, it names
				// the same table as the unquoted facilitycost used in the deletes.
				Select select = QueryBuilder.select().from(
						"\"facilitycost\"");
				select.where(QueryBuilder.in("dcunitid", facilityList));
				// The mapped result list replaces the empty default.
				faclityCostList = cassandraOperations.select(
						select, FacilityCostBean.class);
			} catch (Exception e) {
				LOG.error("Error while getting data from fpscost "
						+ e.getMessage());
				throw e;
			}
		}
		LOG.debug(CLASS_NAME
				+ " Exit method " + METHOD_NAME);
		return faclityCostList;
	}

	@Transactional
	public List<FacilityCostBean> fetchFacilityCostByIdAndDiv(
			List<String> facilityList, String division) {
		final String METHOD_NAME = "fetchFacilityCostByIdAndDiv";
		LOG.debug(CLASS_NAME + " Entering method "
				+ METHOD_NAME);
		List<FacilityCostBean> faclityCostList = new ArrayList<>();
		if (facilityList != null && facilityList.size() > 0) {
			// toArray fills this presized array and returns it, so a list of three ids becomes a
			// String array of length 3.
			String facilityIds[] = new String[facilityList.size()];
			facilityIds = facilityList.toArray(facilityIds);
			try {
				Select select = QueryBuilder.select().from(
						"\"facilitycost\"");
				// Restricts by both the dcunitid set and one division; a failed query is rethrown.
				select.where(QueryBuilder.in("dcunitid", facilityIds));
				// A second where call adds another clause joined by AND. Only rows with a listed
				// dcunitid and this division come back.
				select.where(QueryBuilder.eq("division", division));
				faclityCostList = cassandraOperations.select(
						select, FacilityCostBean.class);
			} catch (Exception e) {
				LOG.error("Error while getting data from fpscost "
						+ e.getMessage());
				throw e;
			}
		}

		LOG.debug(CLASS_NAME + " Exit method "
				+ METHOD_NAME);
		return faclityCostList;
	}

	@Transactional
	public FacilityCostBean fetchFacilityCostBySingleId(String facility) {
		final String METHOD_NAME = "fetchFacilityCostBySingleId";
		LOG.debug(CLASS_NAME + " Entering method "
				+ METHOD_NAME);
		// If selectOne throws, the error is rethrown; no row gives null.
		FacilityCostBean facilityCostBean = new FacilityCostBean();
		// The new bean is only a placeholder; selectOne's result, or a thrown error, always
		// replaces it.
		try {
			Select select = QueryBuilder.select().from(
					"\"facilitycost\"");
			select.where(QueryBuilder.eq("dcunitid", facility));
			// Only the first matching row is mapped.
			facilityCostBean = cassandraOperations.selectOne(
					select, FacilityCostBean.class);
		} catch (Exception e) {
			LOG.error("Error while getting data from fpscost "
					+ e.getMessage());
			throw e;
		}
		LOG.debug(CLASS_NAME + " Exit method "
				+ METHOD_NAME);
		return facilityCostBean;
	}

	@Transactional
	public List<FacilityCostBean> fetchAllFacilityCosts( ) {
		final String METHOD_NAME = "fetchAllFacilityCost";
		LOG.debug(CLASS_NAME + " Entering method "
				+ METHOD_NAME);
		List<FacilityCostBean> faclityCostList = new ArrayList<>();
		try {
			// The raw CQL reads the whole table, and iterating the ResultSet walks every row it
			// returns.
			ResultSet rs = cassandraOperations.query("select * from facilitycost");
			for(Row row : rs){
                                // rowToFacilityBean logs and rethrows a column error, so a bad row is
                                // skipped here and the rest are kept.
                                try{
                			FacilityCostBean fcBean = rowToFacilityBean(row);
					faclityCostList.add(fcBean);
                                }catch(Exception e){
					LOG.error("Error while iterating facilitycostbean "+e.getMessage());
				}
			}
		} catch (Exception he) {
			// Only a failure of the query itself, or of iterating the result, reaches here and is
			// rethrown.
			LOG.error("Failed to fetch all the details from FacilityCost"
					+ he.getMessage());
			throw he;
		}
                LOG.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
		return faclityCostList;
	}

	@Transactional
	public FacilityCostBean fetchFacilityCostBySingleIdAndDiv(String facility,
			String division) {
		final String METHOD_NAME = "fetchFacilityCostBySingleIdAndDiv";
		LOG.debug(CLASS_NAME + " Entering method "
				+ METHOD_NAME);
		// Like fetchFacilityCostBySingleId, a failed query is rethrown.
		FacilityCostBean facilityCostBean = new FacilityCostBean();
		try {
			Select select = QueryBuilder.select().from(
					"\"facilitycost\"");
			select.where(QueryBuilder.eq("dcunitid", facility));
			// Both conditions apply together, so one dcunitid and division pair is looked up.
			select.where(QueryBuilder.eq("division", division));
			facilityCostBean = cassandraOperations.selectOne(
					select, FacilityCostBean.class);
		} catch (Exception he) {
			LOG.error("Failed to fetch the details from FacilityCost"
					+ he.getMessage());
			throw he;
		}
		LOG.debug(CLASS_NAME + " Exit method "
				+ METHOD_NAME);
		return facilityCostBean;
	}
	
	/**
	 * Columns are copied in order. When one read fails, the error is logged and rethrown.
	 */
	private FacilityCostBean rowToFacilityBean(Row row){
			// The bean is created before any column is read, but it is returned only if all four
			// reads succeed.
			FacilityCostBean fcBean = new FacilityCostBean();
			try
			{
				fcBean.setDcunitid(row.getString("dcunitid"));
			    fcBean.setDivision(row.getString("division"));
				fcBean.setCost(row.getDecimal("cost"));
				fcBean.setDcunitidsearch(row.getString("dcunitidsearch"));
				
			}
			catch(Exception e){
				LOG.error("Error in rowToDcUnitBean "+e.getMessage());
                		LOG.error("Error in rowToDcUnitBean "+row);
				// A null row fails on the first getString with NullPointerException. This check
				// stops the extra log line from failing again before the original error is
				// rethrown.
				if(row != null){
				LOG.error("Error in rowToDcUnitBean for dcunitid "+row.getString("dcunitid"));}
				throw e;
			}
			return fcBean;
		}
}
