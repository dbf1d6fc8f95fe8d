package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsZipBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Write-only access to the upszip table. This class offers no read or delete.
 */
@Component
public class UpsZipDaoImpl {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private static final Logger LOG = Logger.getLogger(UpsZipDaoImpl.class);

	/**
	    * saveToUPSZip method used to load data to upszip
	    * @param  List<UpsZipBean> object which has information for upszip table.
	    * @return void.
	    */
	@Transactional
	public void saveToUPSZip(List<UpsZipBean> upsZipBean) {
		LOG.debug("Inside method saveToUPSZip");
		try {
			// The list goes in one insert call. A failure is logged and rethrown.
			cassandraOperations.insert(upsZipBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToUPSZip");
	}
}
