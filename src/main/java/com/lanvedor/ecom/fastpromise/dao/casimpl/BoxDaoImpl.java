/*
 * Reads, writes and deletes rows of the boxinfo Cassandra table as BoxBean through the injected
 * template. Keyed reads and deletes build QueryBuilder statements on boxid, either single or IN;
 * inserts and updates pass beans to the template's own mapping. The list lookup with a null or
 * empty list instead reads the whole table and maps each row by hand through rowToBoxBean.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.BoxBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads log and swallow exceptions, so on failure callers get an empty list or null. A failed write
 * is logged and rethrown to the caller.
 */
@Component
public class BoxDaoImpl {
	
	private static final String CLASS_NAME = BoxDaoImpl.class.getName();
	@Autowired
	@Qualifier("cassandraNewTemplate")
    private CassandraOperations cassandraOperations;
			
	private static final Logger log = Logger.getLogger(BoxDaoImpl.class);

	/**
	 * With ids, one IN query on boxid returns the matching rows mapped by the template; with a
	 * null or empty list every row of boxinfo is returned instead. Either way a failure leaves
	 * whatever was gathered, down to the initial empty list.
	 */
	@Transactional
	public List<BoxBean> fetchBoxInfoById(List<String> boxInfoId) {
		log.debug("Inside fetchBoxInfoById");
		List<BoxBean> boxInfoBean = new ArrayList<BoxBean>();
		BoxBean boxBean = null;
		if(boxInfoId != null && boxInfoId.size() > 0){
			// The list is copied to an array so QueryBuilder.in receives each id as a separate
			// value.
			String [] boxInfoIds = new String[boxInfoId.size()];
			boxInfoIds = boxInfoId.toArray(boxInfoIds);
			try {
				Select select = QueryBuilder.select().from("boxinfo");
				select.where(QueryBuilder.in("boxid", boxInfoIds));
				boxInfoBean = cassandraOperations.select(select, BoxBean.class);
			} catch (Exception e) {
				log.error("Error while fetching datas from boxinfo "+ e.getMessage());
			}
		}else{
			try {
				ResultSet rs = cassandraOperations.query("select * from boxinfo");
				for (Row row : rs) {
					// rowToBoxBean catches its own column errors, so this per-row catch drops a
					// row only when something else fails, such as the boxid read in rowToBoxBean's
					// error path.
					try{
						boxBean = rowToBoxBean(row);
						boxInfoBean.add(boxBean);
					}catch(Exception e){
						log.error("Error while iterating boxinfo "+ e.getMessage());
					}					
				}
			} catch (Exception e) {
				log.error("Error while iterating boxinfo "+ e.getMessage());
			}
		}
		log.debug("Exiting fetchBoxInfoById");
		return boxInfoBean;
	}
	
	/**
	 * Uses selectOne, so at most one mapped row comes back for the id; null means either no row or
	 * a logged failure.
	 */
	@Transactional
	public BoxBean fetchBoxInfoById(String boxId) {
		log.debug("Inside fetchBoxInfoById");
		BoxBean boxInfoBean = null;
		try {
			Select select = QueryBuilder.select().all().from("boxinfo");
			select.where(QueryBuilder.eq("boxid", boxId));
			boxInfoBean = cassandraOperations.selectOne(select, BoxBean.class);
		} catch (Exception e) {
			log.error("Error while fetching datas from boxinfo" + e.getMessage());
		}
		return boxInfoBean;
	}
	
	@Transactional
	public void saveToBoxInfo(List<BoxBean> boxDetails) {
		String METHOD_NAME = "saveToBoxInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			// The whole list goes in one insert call; a failure is logged and rethrown.
			cassandraOperations.insert(boxDetails);
		} catch (Exception e) {
			log.error("Error while inserting data to BoxInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	@Transactional
	public void saveToBoxInfoByBean(BoxBean boxBean) {
		String METHOD_NAME = "saveToBoxInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			cassandraOperations.insert(boxBean);
		} catch (Exception e) {
			log.error("Error while inserting data to BoxInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	@Transactional
	public void removeFromBoxInfo(List<String> boxIdList) {
		String METHOD_NAME = "removeFromBoxInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		// A null or empty list sends no delete at all and returns quietly.
		if(boxIdList != null && boxIdList.size() >0){
			String [] boxIds = new String[boxIdList.size()];
			boxIds = boxIdList.toArray(boxIds);
			try {
				Delete delete = QueryBuilder.delete().from("boxinfo");	
				delete.where(QueryBuilder.in("boxid", boxIds));
				cassandraOperations.execute(delete);
			} catch (Exception e) {
				log.error("Error while removing data from BoxInfo " + e.getMessage());
				throw e;
			}
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	/**
	 * Unlike the list version there is no guard, so the delete is sent for whatever id is given.
	 */
	@Transactional
	public void removeFromBoxInfo(String boxId) {
		String METHOD_NAME = "removeFromBoxInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try {
			Delete delete = QueryBuilder.delete().from("boxinfo");	
			delete.where(QueryBuilder.eq("boxid", boxId));
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			log.error("Error while removing data from BoxInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	@Transactional
	public void updateBoxInfo(List<BoxBean> boxDetails){
		String METHOD_NAME = "updateBoxInfo";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try{
			// The whole list goes in one update call; a failure is logged and rethrown.
			cassandraOperations.update(boxDetails);
		}catch(Exception e){
			log.error("Error while updating data to BoxInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	@Transactional
	public void updateBoxInfoByBean(BoxBean boxBean){
		String METHOD_NAME = "updateBoxInfoByBean";
		log.debug(CLASS_NAME + " Entering method " + METHOD_NAME);
		try{
			cassandraOperations.update(boxBean);
		}catch(Exception e){
			log.error("Error while updating data to BoxInfo " + e.getMessage());
			throw e;
		}
		log.debug(CLASS_NAME + " Exit method " + METHOD_NAME);
	}
	
	/**
	 * Copies each column into its bean field; under the driver's rules a null boolean or double
	 * column reads as false or 0.0. A failed read is logged with the row, and the bean is returned
	 * partly filled.
	 */
	private BoxBean rowToBoxBean(Row row) {
		log.debug("Start method rowToBoxBean");
		BoxBean box = new BoxBean();
		try {
			box.setBoxId(row.getString("boxid"));  
			box.setIsBag(row.getBool("isbag"));
			box.setLength(row.getDouble("lth")); 
			box.setWidth(row.getDouble("wd"));
			box.setHeight(row.getDouble("ht"));
			box.setWeight(row.getDouble("wt"));
			box.setDisplayName(row.getString("dnm")); 
			box.setCost(row.getDouble("cost"));
		} catch (Exception e) {
			log.error("Error in rowToBoxBean " + e.getMessage());
			log.error("Error in rowToBoxBean " + row);
			// This boxid read sits outside any try, so if it throws, the exception leaves the
			// method and the caller's per-row catch in the full-table read skips that row.
			if (row != null) {
				log.error("Error in rowToBoxBean for boxid " + row.getString("boxid"));
			}
		}
		log.debug("End method rowToDcUnitBean");
		return box;
	}
}
