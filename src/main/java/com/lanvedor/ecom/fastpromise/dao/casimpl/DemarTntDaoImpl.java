package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DemarTntBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO for the demartnt table, looked up and deleted by origin and destination slic through the
 * "cassandraNewTemplate" template. Errors are logged and rethrown.
 */
@Component
public class DemarTntDaoImpl {

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	
	private static final Logger LOG = 
			  Logger.getLogger(DemarTntDaoImpl.class);
	
	/**
	 * Method to fetch Demar TNT
	 * 
	 * @param originatingSlic - origslic
	 * @param destinationSlic - destinationslic
	 * 
	 * @return demarTntBean
	 */
	@Transactional
	public DemarTntBean fetchDemarTNTBySlic(String originatingSlic, String destinationSlic){
		LOG.info("Inside method fetchDemarTNTBySlic");
		DemarTntBean demarTntBean = null;
		try{
			Select select = QueryBuilder.select().all().from("demartnt");
			// The two where calls are combined with AND, so both slics must match.
			select.where(QueryBuilder.eq("destinationslic", destinationSlic));
			select.where(QueryBuilder.eq("origslic", originatingSlic));
			// Stays null if no row matches.
			demarTntBean = cassandraOperations.selectOne(select, DemarTntBean.class);
		} catch(Exception e){
			LOG.error("Error while fetch data from DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method fetchDemarTNTBySlic");
		return demarTntBean;
	}
	
	
	/**
	 * Method to Insert Demar TNT
	 * 
	 * @param demarTntBean
	 */
	@Transactional
	public void saveToDemarTNT(List<DemarTntBean> demarTntBean){
		LOG.info("Inside method saveToDemarTNT");
		try{
			cassandraOperations.insert(demarTntBean);
		} catch(Exception e){
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method saveToDemarTNT");
	}
	
	
	/**
	 * Single-bean insert. Unlike the list version, it logs the full exception with its stack
	 * trace.
	 */
	@Transactional
	public void saveToDemarTNTByBean(DemarTntBean demarTntBean){
		LOG.info("Inside method saveToDemarTNTByBean");
		try{
			cassandraOperations.insert(demarTntBean);
		} catch(Exception e){
			LOG.error("Error while loading data to DB", e);
			throw e;
		}
		LOG.info("Exiting method saveToDemarTNTByBean");
	}
	
	
	/**
	 * Method to delete Demar TNT
	 * 
	 * @param originatingSlic - Origin SLIC
	 * @param destinationSlic - Destination SLIC
	 */
	@Transactional
	public void removeFromDemarTNT(String originatingSlic, String destinationSlic){
		LOG.info("Inside method removeFromDemarTNT");
		try{
			// Deletes the row matching both slics, the same pair the fetch uses.
			Delete delete = QueryBuilder.delete().from("demartnt");
			delete.where(QueryBuilder.eq("destinationslic", destinationSlic));
			delete.where(QueryBuilder.eq("origslic", originatingSlic));
			cassandraOperations.execute(delete);
		} catch(Exception e){
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		
		LOG.info("Exiting method removeFromDemarTNT");
	}
		
	
	/**
	 * Method to delete Demar TNT
	 * 
	 * @param demarTntBean
	 */
	@Transactional
	public void removeFromDemarTNTByBean(DemarTntBean demarTntBean){
		LOG.info("Inside method removeFromDemarTNTByBean");
		try{
			// The row to delete is taken from the bean's mapped key fields.
			cassandraOperations.delete(demarTntBean);
		} catch(Exception e){
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method removeFromDemarTNTByBean");
	}
	
	
	/**
	 * Method to delete Demar TNT
	 * 
	 * @param demarTntBean
	 */
	@Transactional
	public void removeFromDemarTNTByBeanList(List<DemarTntBean> demarTntBean){
		LOG.info("Inside method removeFromDemarTNTByBeanList");
		try{
			cassandraOperations.delete(demarTntBean);
		} catch(Exception e){
			LOG.error("Error while removing data from DB", e);
			throw e;
		}
		LOG.info("Exiting method removeFromDemarTNTByBeanList");
	}
	
	/**
	 * Method to update Demar TNT
	 * 
	 * @param demarTntBean
	 */
	@Transactional
	public void updateDemarTNT(List<DemarTntBean> demarTntBean){
		LOG.info("Inside method updateDemarTNT");
		try{
			// Update failures are logged with the stack trace and rethrown to the caller.
			cassandraOperations.update(demarTntBean);
		} catch(Exception e){
			LOG.error("Error while Updating data to DB", e);
			throw e;
		}
		LOG.info("Exiting method updateDemarTNT");
	}
	
	@Transactional
	public void updateDemarTNTByBean(DemarTntBean demarTntBean){
		LOG.info("Inside method updateDemarTNTByBean");
		try{
			cassandraOperations.update(demarTntBean);
		} catch(Exception e){
			LOG.error("Error while Updating data to DB", e);
			throw e;
		}
		LOG.info("Exiting method updateDemarTNTByBean");
	}
	
	
}
