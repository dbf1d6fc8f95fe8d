package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsRatesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Data access for the "upsrates" table, keyed by upsrateid. Reads and deletes use statements
 * prepared once in init, and writes use the template's entity mapping. Every method logs its
 * exceptions and does not rethrow them.
 */
@Component
public class UpsRatesDaoImpl {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private PreparedStatement fetchUPSRates;
	private PreparedStatement fetchUPSRatesList;
	private PreparedStatement deleteUPSRates;

	/**
	 * Must run before any read or delete, because it is the only place the prepared statements are
	 * set. If the template was not injected, they stay null, and later reads fail inside their try
	 * blocks and return their default result.
	 */
	public void init() {
		initStatements();
	}

	private void initStatements() {
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
		} else {
			fetchUPSRates = cassandraOperations.getSession().prepare("select * from  \"upsrates\" where upsrateid=?");
			fetchUPSRatesList = cassandraOperations.getSession()
					.prepare("select * from  \"upsrates\" where upsrateid IN ?");
			deleteUPSRates = cassandraOperations.getSession().prepare("delete from  \"upsrates\" where upsrateid=?");

		}
	}

	private static final Logger LOG = Logger.getLogger(UpsRatesDaoImpl.class);
	/**
	 * saveToUPSRates method used to load data to upsrates
	 * @param  List<UpsRatesBean> object which has information for upsrates table.
	 * @return void.
	 */
	@Transactional
	public void saveToUPSRates(List<UpsRatesBean> upsRatesBean) {
		LOG.debug("Inside method saveToUPSRates");
		try {
			// The list goes in one insert call. A failure is only logged, so the caller cannot
			// tell whether any bean was written.
			cassandraOperations.insert(upsRatesBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method saveToUPSRates");
	}

	   /**
	    * saveToUPSRates method used to load data to upsrates
	    * @param  UpsRatesBean object which has information for upsrates table.
	    * @return void.
	    */
	 
	@Transactional
	public void saveToUPSRates(UpsRatesBean upsRatesBean) {
		LOG.debug("Inside method saveToUPSRates");
		try {
			cassandraOperations.insert(upsRatesBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method saveToUPSRates");
	}
	/**
	    * getUPSRateList method used to get UPS rates for a list of upsrateid
	    * @param  Set<String> Equvalent item list for which to get the rates info, zipcode:String
	    * @return List<UpsRatesBean>
	    */
	public List<UpsRatesBean> getUPSRateList(Set<String> dcUnitIdList, String zip) {
		LOG.debug("Inside method getUPSRateList");
		List<UpsRatesBean> upsRatesBeanList = new ArrayList<UpsRatesBean>();
		// A null or empty set returns an empty list without querying.
		if (null != dcUnitIdList && dcUnitIdList.size() > 0) {
			List<String> keyList = new ArrayList<String>();
			for (String dcUnitId : dcUnitIdList) {
				// The key is the unit id and zip joined by a colon, so "1234" and "60601" give
				// "1234:60601". A null zip is concatenated as the text "null".
				String key = dcUnitId + ":" + zip;
				keyList.add(key);
			}
			try {
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchUPSRatesList.bind(keyList));
				// Rows are added as they are read, so a failure partway through returns the rows
				// converted so far.
				for (Row row : resultSet) {
					upsRatesBeanList.add(rowToUpsRatesBean(row));
				}
			} catch (Exception e) {
				LOG.error("Error while fetch data from DB " + e.getMessage());
			}

		}
		LOG.debug("Exiting method getUPSRateList");
		return upsRatesBeanList;
	}
	/**
	    * getUPSRate method used to get UPS rates for a upsrateid
	    * @param  String Equvalent item id
	    * @param  String zipcode
	    * @return UpsRatesBean
	    */
	public UpsRatesBean getUPSRate(String dcUnitId, String zip) {
		LOG.debug("Inside method getUPSRate");
		// Returns an empty bean, not null, when either argument is null, no row matches, or the
		// query fails.
		UpsRatesBean upsRatesBean = new UpsRatesBean();
		if (null != dcUnitId && null != zip) {
			String key = dcUnitId + ":" + zip;
			try {
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchUPSRates.bind(key));
				// If several rows come back, the last one is kept.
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
	/**
	    * removeFromUPSRate method used to remove UPS rates for a upsrateid
	    * @param  String Equvalent item id
	    * @param  String zipcode
	    * @return void
	    */
	@Transactional
	public void removeFromUPSRate(String dcUnitId, String zip) {
		final String METHOD_NAME = "removeFromUPSRate";
		LOG.debug(" Entering method " + METHOD_NAME);
		try {
			// Does nothing when either argument is null. The delete key has the same "unit:zip"
			// form as the lookups.
			if (null != dcUnitId && null != zip) {
				cassandraOperations.getSession().execute(deleteUPSRates.bind(dcUnitId + ":" + zip));
			}
		} catch (Exception e) {
			LOG.error("Error while removing data from " + METHOD_NAME + " " + e.getMessage());
		}
		LOG.debug(" Exit method " + METHOD_NAME);
	}
	/**
	     * updateUPSRateByBean method used to update UPS rates for given upsrateid.
	     * @param  UpsRatesBean object which has information for upsrates table.
	     * @return void
	     */
	@Transactional
	public void updateUPSRateByBean(UpsRatesBean upsRatesBean) {
		final String METHOD_NAME = "updateUPSRateByBean";
		LOG.debug(" Entering method " + METHOD_NAME);
		try {
			cassandraOperations.update(upsRatesBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to upsrates " + e.getMessage());
		}
		LOG.debug(" Exit method " + METHOD_NAME);
	}

	/**
	 * Maps only upsrateid and chargeinfo. A conversion failure is logged, and the fields not yet
	 * set keep their bean defaults.
	 */
	private UpsRatesBean rowToUpsRatesBean(Row row) {
		UpsRatesBean upsRatesBean = new UpsRatesBean();
		try {
			upsRatesBean.setUpsRateId(row.getString("upsrateid"));
			upsRatesBean.setChargeInfo(row.getString("chargeinfo"));
		} catch (Exception e) {
			LOG.error("Error in rowToUpsRatesBean " + e.getMessage());
			LOG.error("Error in rowToUpsRatesBean " + row);
			if (row != null) {
				LOG.error("Error in rowToUpsRatesBean for upsrateid " + row.getString("upsrateid"));
			}
		}

		return upsRatesBean;
	}
	/**
	    * getUPSRate method used to get UPS rates for a rate id
	    * @param  String 
	    * @return UpsRatesBean
	    */
	public UpsRatesBean getUPSRate(String rateId) {
		LOG.debug("Inside method getUPSRate");
		// Returns an empty bean, not null, when rateId is null, no row matches, or the query
		// fails. rateId is bound as the whole key, with no zip added.
		UpsRatesBean upsRatesBean = new UpsRatesBean();
		if (null != rateId) {
			try {
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchUPSRates.bind(rateId));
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
