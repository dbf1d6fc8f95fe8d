package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UserTypeConfigBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is responsible for all the operations related to the "membertypeconfig" table.
 */
@Component
public class UserTypeConfigDaoImpl {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	private PreparedStatement fetchUserTypeConfig;
	private PreparedStatement deleteUserTypeConfig;
	/**
	 * Replaced only by getUserTypeConfig(), keyed by type, with a new map filled before it is
	 * published.
	 */
	private volatile Map<String, UserTypeConfigBean> userTypeConfigMapCache = new HashMap<String, UserTypeConfigBean>();

	/**
	 * This is also run lazily from getUserTypeConfigMapCache whenever the cache is empty.
	 */
	public void init() {
		initStatements();
	}

	private void initStatements() {
		// Without a template both prepared statements stay null, so the single-type fetch fails
		// and only logs, and the delete logs and rethrows.
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
			return;
		}

		fetchUserTypeConfig = cassandraOperations.getSession().prepare("select * from  \"membertypeconfig\" where type=?");
		getUserTypeConfig();
		deleteUserTypeConfig = cassandraOperations.getSession().prepare("delete from  \"membertypeconfig\" where type=?");
	}

	private static final Logger LOG = Logger.getLogger(UserTypeConfigDaoImpl.class);

	/**
	 * This method will put data to the "membertypeconfig" table.
	 * 
	 * @param userTypeConfigBean
	 */

	@Transactional
	public void saveToUserTypeConfig(List<UserTypeConfigBean> userTypeConfigBean) {

		LOG.debug("Inside method saveToUserTypeConfig");
		try {
			cassandraOperations.insert(userTypeConfigBean);

		} catch (Exception e) {

			LOG.error("Error while loading data to DB from saveToUserTypeConfig " + e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method saveToUserTypeConfig");
	}

	/**
	 * This method will put data to the "membertypeconfig" table.
	 * 
	 * @param userTypeConfigBean
	 */
	@Transactional
	public void saveToUserTypeConfig(UserTypeConfigBean userTypeConfigBean) {

		LOG.debug("Inside method saveToUserTypeConfig");
		try {
			cassandraOperations.insert(userTypeConfigBean);
		} catch (Exception e) {

			LOG.error("Error while loading data to DB from saveToUserTypeConfig(UserTypeConfigBean userTypeConfigBean) "
					+ e.getMessage());
			throw e;
		}

		LOG.debug("Exiting method saveToUserTypeConfig");
	}

	/**
	 * This method will fetch the "Type Config" details from the table for particular "member type".
	 * 
	 * @param type
	 * @return UserTypeConfigBean
	 */

	public UserTypeConfigBean getUserTypeConfig(String type) {

		LOG.debug("Inside method getUserTypeConfig");

		// A new empty bean is returned, never null, when the type is null, no row matches, or the
		// query fails.
		UserTypeConfigBean userTypeConfigBean = new UserTypeConfigBean();
		if (null != type) {
			try {
				ResultSet resultSet = cassandraOperations.getSession().execute(fetchUserTypeConfig.bind(type));
				// If several rows come back, the last one wins.
				for (Row row : resultSet) {
					userTypeConfigBean = rowToUserTypeConfig(row);
				}

			} catch (Exception e) {

				LOG.error("Error while fetch data from DB " + e.getMessage());
			}
		}
		LOG.debug("Exiting method getUserTypeConfig");
		return userTypeConfigBean;
	}

	/**
	 * This method will fetch "membertypeconfig" records from table into the cache.
	 */
	@Transactional
	public void getUserTypeConfig() {

		LOG.debug("Inside method getUserTypeConfig");

		try {
			ResultSet resultSet = cassandraOperations.query("select * from membertypeconfig");
			UserTypeConfigBean userTypeBean = null;
			Map<String, UserTypeConfigBean> userTypeConfigMapCache = new HashMap<String, UserTypeConfigBean>();
			for (Row row : resultSet) {
				// Each row has its own try block, so one bad row is skipped without stopping the
				// rest of the load.
				try {
					userTypeBean = rowToUserTypeConfig(row);
					// Duplicate types overwrite earlier entries; a row whose type could not be
					// read lands under a null key.
					userTypeConfigMapCache.put(userTypeBean.getType(), userTypeBean);
				} catch (Exception e) {
					LOG.error("Error while iterating through userTypeBean " + e.getMessage());
				}
			}
			this.userTypeConfigMapCache = userTypeConfigMapCache;

		} catch (Exception e) {

			LOG.error("Error while fetch data from DB " + e.getMessage());
		}

		LOG.debug("Exiting method getUserTypeConfig");
	}

	/**
	 * This method removes the record from "membertypeconfig" table for particular user type.
	 * 
	 * @param type
	 */
	@Transactional
	public void removeFromUserTypeConfig(String type) {
		LOG.debug(" Entering method removeFromUserTypeConfig");

		try {
			// A null type is ignored without any message.
			if (null != type) {
				cassandraOperations.getSession().execute(deleteUserTypeConfig.bind(type));
			}

		} catch (Exception e) {
			LOG.error("Error while removing data from removeFromUserTypeConfig " + e.getMessage());
			throw e;
		}
		LOG.debug(" Exit method removeFromUserTypeConfig");
	}

	/**
	 * This method will update the "membertypeconfig" table with the updated instance of UserTypeConfigBean.
	 * 
	 * @param userTypeConfigBean
	 */
	@Transactional
	public void updateUserTypeConfigBean(UserTypeConfigBean userTypeConfigBean) {
		LOG.debug(" Entering method updateUserTypeConfigBean");

		try {
			cassandraOperations.update(userTypeConfigBean);

		} catch (Exception e) {
			LOG.error("Error while loading data to usertypeconfig " + e.getMessage());
			throw e;

		}

		LOG.debug(" Exit method updateUserTypeConfigBean");
	}

	private UserTypeConfigBean rowToUserTypeConfig(Row row) {

		UserTypeConfigBean userTypeConfigBean = new UserTypeConfigBean();
		try {
			userTypeConfigBean.setType(row.getString("type"));
			// getInt gives 0 for a NULL column, so a missing value becomes 0, not null.
			userTypeConfigBean.setBuffer(row.getInt("buffer"));
			userTypeConfigBean.setMinPromiseDuration(row.getInt("minpromiseduration"));
			userTypeConfigBean.setZ(row.getInt("z"));
		} catch (Exception e) {
			LOG.error("Error in rowToUserTypeConfig " + e.getMessage());
			LOG.error("Error in rowToUserTypeConfig " + row);
			if (row != null) {
				LOG.error("Error in rowToUserTypeConfig for type " + row.getString("type"));
			}
		}

		return userTypeConfigBean;
	}

	public Map<String, UserTypeConfigBean> getUserTypeConfigMapCache() {
		// While the table is empty, every call runs init again: it re-prepares statements and
		// queries the table. Once the cache has entries, only init reloads it.
		if (userTypeConfigMapCache == null || userTypeConfigMapCache.size() == 0) {
			init();
		}
		return userTypeConfigMapCache;
	}

}
