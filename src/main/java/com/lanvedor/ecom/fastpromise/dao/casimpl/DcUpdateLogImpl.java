package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUpdateLogBean;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Writes DC update log entries through the same "cassandraNewTemplate" template as the dcunitinfo
 * DAO.
 */
@Component
public class DcUpdateLogImpl {

	private static final String CLASS_NAME = DcUpdateLogImpl.class.getName();
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private static final Logger log = Logger.getLogger(DcUpdateLogImpl.class);

	/**
	 *
	 * Method Name: saveToDcUpdateLogBean Description: This method used to
	 * insert the DC update log entry
	 * 
	 * @param dcLogBean
	 */
	@Transactional
	public void saveToDcUpdateLogBean(DcUpdateLogBean dcLogBean) {
		final String METHOD_NAME = "saveToDcUpdateLogBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// A failed insert is logged and rethrown to the caller.
			cassandraOperations.insert(dcLogBean);
		} catch (Exception e) {
			log.error("Error while loading data to DcUnitInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
}
