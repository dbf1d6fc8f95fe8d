package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UpsTntBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Data access for the "upstntus" table, addressed by origslic and destinationslic through
 * QueryBuilder. Every method logs its exceptions and does not rethrow them, so a database failure
 * never reaches the caller.
 */
@Component
public class UpsTntDaoImpl {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	private static final Logger LOG = Logger.getLogger(UpsTntDaoImpl.class);

/**
 * fetchUPSTNTBySlic method used to fetch UPS charge info
 * and SLICs.
 * @param originatingSlic which is the source SLIC.
 *@param destinationSlic which is the destination SLIC.
 * @return UpsTntBean.
 */
	@Transactional
	public UpsTntBean fetchUPSTNTBySlic(String originatingSlic, String destinationSlic) {
		LOG.debug("Inside method fetchUPSTNTBySlic");
		// Stays null when no row matches or the query fails, so callers must check for null.
		UpsTntBean upsTntBean = null;
		try {
			Select select = QueryBuilder.select().all().from("upstntus");
			select.where(QueryBuilder.eq("origslic", originatingSlic));
			select.where(QueryBuilder.eq("destinationslic", destinationSlic));
			upsTntBean = cassandraOperations.selectOne(select, UpsTntBean.class);
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method fetchUPSTNTBySlic");
		return upsTntBean;
	}

	/**
	 * fetchListUPSTNTBySlic method used to fetch list of UPS charge info
	 *  and SLICs.
	 * @param originatingSlic which is the source SLIC.
	 *@param destinationSlic which is the destination SLIC.
	 * @return List<UpsTntBean>.
	 */
	@Transactional
	public List<UpsTntBean> fetchListUPSTNTBySlic(String originatingSlic, String destinationSlic) {
		LOG.debug("Inside method fetchListUPSTNTBySlic");
		// Stays null when the query fails, so callers must handle null as well as an empty list.
		List<UpsTntBean> upsTntBeanList = null;
		try {
			Select select = QueryBuilder.select().all().from("upstntus");
			select.where(QueryBuilder.eq("origslic", originatingSlic));
			select.where(QueryBuilder.eq("destinationslic", destinationSlic));
			upsTntBeanList = cassandraOperations.select(select, UpsTntBean.class);
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method fetchListUPSTNTBySlic");
		return upsTntBeanList;
	}
	/**
	    * fetchListUPSTNTBySlic method used to get list of UPS charge info for given
	    * SLICs.
	    * @param  List<String > destinationSlic which is the destination SLIC.
	    *@param originatingSlic which is the source SLIC.
	    * @return List<UpsTntBean>.
	    */
	@Transactional
	public List<UpsTntBean> fetchListUPSTNTBySlic(List<String> destinationSlic, String originatingSlic) {
		// The argument order is the reverse of the two-String overload: the destination list comes
		// first, then the originating SLIC.
		LOG.debug("Inside method fetchListUPSTNTBySlic");
		List<UpsTntBean> upsTntBeanList = null;
		try {
			// A null destinationSlic throws here, the exception is caught, and the method returns
			// null.
			String[] destSlics = new String[destinationSlic.size()];
			destSlics = destinationSlic.toArray(destSlics);
			Select select = QueryBuilder.select().all().from("upstntus");
			// The array is spread into one IN condition, so a list of two destination SLICs is
			// fetched by a single query with two values.
			select.where(QueryBuilder.in("destinationslic", destSlics));
			select.where(QueryBuilder.eq("origslic", originatingSlic));
			upsTntBeanList = cassandraOperations.select(select, UpsTntBean.class);
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB" + e.getMessage());
		}
		LOG.info("Exiting method fetchListUPSTNTBySlic");
		return upsTntBeanList;
	}
	/**
	    * saveToUPSTNT method used to load data to upstnt
	    * @param  List<UpsTntBean> object which has information for upstnt table.
	    * @return void.
	    */
	@Transactional
	public void saveToUPSTNT(List<UpsTntBean> upsTntBean) {
		LOG.debug("Inside method saveToUPSTNT");
		try {
			// The list goes in one insert call. A failure is only logged, so the caller cannot
			// tell whether any bean was written.
			cassandraOperations.insert(upsTntBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method saveToUPSTNT");
	}
	/**
	    * saveToUPSTNTByBean method used to load data to upstnt
	    * @param  UpsTntBean object which has information for upstnt table.
	    * @return void.
	    */
	 
	@Transactional
	public void saveToUPSTNTByBean(UpsTntBean upsTntBean) {
		LOG.debug("Inside method saveToUPSTNTByBean");
		try {
			cassandraOperations.insert(upsTntBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method saveToUPSTNTByBean");
	}
	/**
	    * removeFromUPSTNT method used to remove UPS charge info for the given
	    * combination of SLICs.
	    * @param  originatingSlic which is the source SLIC as String.
	    *@param destinationSlic which is the destination SLIC as String.
	    * @return void
	    */
	 
	@Transactional
	public void removeFromUPSTNT(String originatingSlic, String destinationSlic) {
		LOG.debug("Inside method removeFromUPSTNT");
		try {
			// Deletes, in one statement, whatever matches both SLIC values given.
			Delete delete = QueryBuilder.delete().from("upstntus");
			delete.where(QueryBuilder.eq("origslic", originatingSlic));
			delete.where(QueryBuilder.eq("destinationslic", destinationSlic));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method removeFromUPSTNT");
	}
	/**
	    * removeFromUPSTNTByBean method used to remove UPS charge info for the given
	    * combination of SLICs.
	    * @param  UpsTntBean object.
	    * @return void
	    */
	@Transactional
	public void removeFromUPSTNTByBean(UpsTntBean upsTntBean) {
		LOG.debug("Inside method removeFromUPSTNTByBean");
		try {
			// Deletes by the key mapped on UpsTntBean, so the bean's key fields must be set.
			cassandraOperations.delete(upsTntBean);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method removeFromUPSTNTByBean");
	}
	/**
	    * removeFromUPSTNTByBeanList method used to remove UPS charge info for the given
	    * combination of SLICs.
	    * @param  List<UpsTntBean> object.
	    * @return void
	    */
	@Transactional
	public void removeFromUPSTNTByBeanList(List<UpsTntBean> upsTntBean) {
		LOG.debug("Inside method removeFromUPSTNTByBeanList");
		try {
			// The whole list is deleted in one call. A failure is only logged, so the caller
			// cannot tell which beans were removed.
			cassandraOperations.delete(upsTntBean);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method removeFromUPSTNTByBeanList");
	}
	/**
	    * updateUPSTNT method used to update UPS charge info for the given
	    * combination of SLICs.
	    * @param  List<UpsTntBean> object.
	    * @return void
	    */
	@Transactional
	public void updateUPSTNT(List<UpsTntBean> upsTntBean) {
		LOG.debug("Inside method updateUPSTNT");
		try {
			// The whole list is updated in one call. A failure is only logged, so the caller
			// cannot tell which beans were written.
			cassandraOperations.update(upsTntBean);
		} catch (Exception e) {
			LOG.error("Error while Updating data to DB " + e.getMessage());
		}
		LOG.debug("Exiting method updateUPSTNT");
	}

	/**
	    * updateUPSTNTByBean method used to update UPS charge info for the given
	    * combination of SLICs.
	    * @param  UpsTntBean object.
	    * @return void
	    */
	@Transactional
	public void updateUPSTNTByBean(UpsTntBean upsTntBean) {
		LOG.debug("Inside method updateUPSTNTByBean");
		try {
			cassandraOperations.update(upsTntBean);
		} catch (Exception e) {
			LOG.error("Error while Updating data to DB" + e.getMessage());
		}
		LOG.debug("Exiting method updateUPSTNTByBean");
	}

}
