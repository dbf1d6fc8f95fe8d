/*
 * Reads, writes and deletes proximity rows in Cassandra, and builds and uses a reverse index from
 * each dcunitid to the proximity rows that list it. Each proximity row is keyed by zip, priority,
 * storetype, facilitytype, carrier and daysintransit and carries a list of dcunitids. Some methods
 * use the injected CassandraOperations template with QueryBuilder or entity mapping. Others use
 * PreparedStatements held in fields. initStatements (or clearCache) must run before any method
 * that binds those statements. The index stores each row's key as
 * "zip:priority:storetype:facilitytype:carrier:daysintransit", and
 * deleteDcUnitFromProximityByIndex2 splits that string back into a key to delete rows.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.ResultSetFuture;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.Delete;
import com.datastax.driver.core.querybuilder.Insert;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityIndexBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ProximityIndexChunkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.ListUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Prepared statements and the raw Session are filled once by initStatements and shared by every
 * call afterwards. Template-based methods work without that setup.
 */
@Component
public class ProximityDaoImpl {

	/**
	 * Spring template chosen by the "cassandraNewTemplate" qualifier. It also supplies the Session
	 * that initStatements stores and that the async save and remove methods fetch on each call.
	 */
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	/**
	 * Null until initStatements runs. Every prepare call and the prepared-statement reads go
	 * through it.
	 */
	private Session cassandraSession;

	private static final Logger LOG = Logger.getLogger(ProximityDaoImpl.class);
	/**
	 * Key of a configuration entry whose value names the table for fetchAllProximity; it is not
	 * itself a table name.
	 */
	private static final String PROXIMITY_TABLE_NAME = "PROXIMITY_TABLE_NAME";
	@Autowired
	ConfigurationDaoImpl configurationDaoImpl;

	private Map<String, PreparedStatement> queryMap;
	private Map<String, PreparedStatement> querySaveMap;

	/**
	 * Each statement field is null until initStatements prepares it. It also stays null if its
	 * prepare failed, because the builders below log and return null rather than throw.
	 */
	PreparedStatement fetchIndex=null;
	PreparedStatement fetchProximity =null;
	PreparedStatement saveProximity =null;
	PreparedStatement removeProximity=null;
	
	PreparedStatement fetchAllProximity=null;
	
	/**
	 * Prepares every statement field. If the template was not injected, it logs and returns, so
	 * all statement fields and cassandraSession stay null.
	 */
	public void initStatements() {
		if(cassandraOperations ==null) {
			LOG.error("Cassandra not available");
			return;
		}
		cassandraSession = cassandraOperations.getSession();
	    
		// The fetch, save and remove statements use the table named by the PROX_TABLENAME system
		// property. fetchAllProximity instead takes its table from configuration through
		// getTableName.
		String tableName=System.getProperty("PROX_TABLENAME");
		// getFetchAllProximityPreparedStatement reads configuration through getTableName, so the
		// configuration DAO is initialised before the statements are prepared.
		configurationDaoImpl.init();
		fetchIndex=getFetchIndexPreparedStatement();
		fetchProximity =getFetchProximityPreparedStatement(tableName);
		saveProximity =getSaveProximityPreparedStatement(tableName);
		removeProximity=getRemoveProximityPreparedStatement(tableName);
		fetchAllProximity=getFetchAllProximityPreparedStatement();
	}

	/**
	 * Looks up one index chunk with the prepared fetchIndex statement. A null dcunitid skips the
	 * query and returns null.
	 */
	public ProximityIndexChunkBean fetchProximityChunkIndex(String dcunitid, int chunk) {
		LOG.debug("Inside method fetchProximityChunkIndex");
		ResultSet resultSet = null;
		ProximityIndexChunkBean proximityIndexChunkBean = null;
		if (null != dcunitid) {
			try {
				resultSet = cassandraSession.execute(fetchIndex.bind(dcunitid,chunk));
				// If no row matches, the result stays null. If several rows come back, each
				// overwrites the last, so the final row is returned.
				for (Row row : resultSet) {
					proximityIndexChunkBean= rowToProximityIndexChunkBean(row);

				}
			}
			catch (Exception e) {
				LOG.error("Error while fetch proximity chunk index from DB", e);
				// Query errors are logged and rethrown to the caller rather than turned into a
				// null result.
				throw e;
			}
		}
		LOG.debug("Exiting method fetchProximityChunkIndex");
		return proximityIndexChunkBean;
	}

	/**
	 * A column read error is logged, not thrown. The caller then gets a bean filled only up to the
	 * failing column.
	 */
	private ProximityIndexChunkBean rowToProximityIndexChunkBean(Row row) {
		ProximityIndexChunkBean bean = new ProximityIndexChunkBean();

		try {
			bean.setDcunitid(row.getString("dcunitid"));
			bean.setChunknumber(row.getInt("chunknumber"));
			bean.setProximity_list(row.getList("proximity_list",String.class));
		} catch (Exception e) {
			LOG.error("Error in rowToProximityIndexChunkBean ", e);
		}
		return bean;

	}
	/**
	 * Always targets the fixed proximity_index table. Bind order is dcunitid, then chunknumber.
	 */
	private PreparedStatement getFetchIndexPreparedStatement() {
		PreparedStatement stmt = null;
		try {
			
			stmt = cassandraSession.prepare("select * from  "+"proximity_index"
					 + " where dcunitid = ? " 
					 + "and chunknumber = ?"
					);
		} catch (Exception error) {
			LOG.error("Error in getPreparedStatement for proximity index:" + error.getMessage());
		}
		return stmt;
	}
	
	
	/**
	 * Bind order is zip, priority, storetype, facilitytype, carrier, daysintransit. This is the
	 * same order fetchPreparedProximitybyZipAndPriority passes its arguments in.
	 */
	private PreparedStatement getFetchProximityPreparedStatement(String tableName) {
		PreparedStatement stmt = null;
		try {
			stmt = cassandraSession.prepare("select * from  "+tableName
					 + " where zip = ? " 
					 + "and priority = ?"
					 + "and storetype = ?" 
					 + "and facilitytype = ?" 
					 + "and carrier = ?" 
					 + "and daysintransit = ?" 
					 + "");
		} catch (Exception error) {
			LOG.error("Error in getPreparedStatement for proximity index:" + error.getMessage());
		}
		return stmt;
	}
	
	@Transactional
	public List<ProximityBean> fetchPreparedProximitybyZipAndPriority(String zip, int priority, String storeType, String facilityType, String carrier, int daysintransit){
		LOG.debug("Inside method fetchProximitybyZipAndPriority");
		List<ProximityBean> proximityBeanList=new ArrayList();
		ResultSet resultSet = null;
		try {
			resultSet = cassandraSession.execute(fetchProximity.bind(zip,priority,storeType, facilityType, carrier,daysintransit));
			for (Row row : resultSet) {
				ProximityBean proximityBean= rowToProximityBean(row);
				proximityBeanList.add(proximityBean);
				
			}
		}
		catch (Exception e) {
			LOG.error("Error while fetch proximity chunk index from DB", e);
			throw e;
		}
		LOG.debug("Exiting method fetchUPSProximitybyZipAndPriority");
		return proximityBeanList;
	}
	/**
	 * The table name is resolved from configuration once, at prepare time. A later configuration
	 * change only takes effect after initStatements or clearCache runs again.
	 */
	private PreparedStatement getFetchAllProximityPreparedStatement() {
		PreparedStatement stmt = null;
		try {
			stmt = cassandraSession.prepare("select * from  "+getTableName() +
					 " where zip=?" +
					 " and priority=? "+
					 "and storetype=? "+
					 "and facilitytype in ?"
					);
		} catch (Exception error) {
			LOG.error("Error in getFetchAllProximityPreparedStatement for proximity index:" + error.getMessage());
		}
		return stmt;
	}

	/**
	 * Same partial-bean behaviour as rowToProximityIndexChunkBean: a failing column read is logged
	 * and the bean comes back filled only up to that column.
	 */
	private ProximityBean rowToProximityBean(Row row) {
		ProximityBean bean = new ProximityBean();

		try {
			bean.setZip(row.getString("zip"));
			bean.setPriority(row.getInt("priority"));
			bean.setStoreType(row.getString("storetype"));
			bean.setFacilitytype(row.getString("facilitytype"));
			bean.setCarrier(row.getString("carrier"));
			bean.setDaysintransit(row.getInt("daysintransit"));
			bean.setDcunitids(row.getList("dcunitids",String.class));
	
		} catch (Exception e) {
			LOG.error("Error in rowToProximityIndexChunkBean ", e);
		}
		return bean;

	}
	/**
	 * Always reads the "proximity" table and upper-cases storeType. A failed query is logged and
	 * rethrown. A null facilityTypes throws before the try, a null storeType inside it.
	 */
	@Transactional
	public List<ProximityBean> fetchProximitybyZipAndPriority(String zip, int priority, String storeType, List<String> facilityTypes) {
		LOG.debug("Inside method fetchUPSProximitybyZipAndPriority");
		List<ProximityBean> proximityBean = null;
		// toArray fills the pre-sized array, so its length equals the number of facility types.
		String [] facilityTypesList = new String[facilityTypes.size()];
		facilityTypesList = facilityTypes.toArray(facilityTypesList);
		try {
			Select select = QueryBuilder.select().all().from("proximity");
			select.where(QueryBuilder.eq("zip", zip));
			select.where(QueryBuilder.eq("priority", priority));
			select.where(QueryBuilder.eq("storetype", storeType.toUpperCase()));
			// IN over the facility-type array. An empty facilityTypes gives an IN with no values.
			select.where(QueryBuilder.in("facilitytype", facilityTypesList));
			// The template maps each returned row to a ProximityBean through its entity mapping.
			proximityBean = cassandraOperations.select(select, ProximityBean.class);
		} catch (Exception e) {
			LOG.error("Error while fetch data from DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method fetchUPSProximitybyZipAndPriority");
		return proximityBean;
	}


	/**
	 * Returns an empty list when nothing matches. A failure is logged and rethrown. storeType is
	 * bound as given, unlike the upper-cased builder query.
	 */
	@Transactional
	public List<ProximityBean>fetchDynamicProximitybyZipAndPriority(String zip, int priority, String storeType, List<String> facilityTypes) {
		LOG.debug("Inside method fetchDynamicProximitybyZipAndPriority");
		List<ProximityBean> proximityBeans = null;
		ResultSet resultSet = null;
		try {
			proximityBeans=new ArrayList();
			
			 // The facilityTypes list is passed directly as the value for the IN marker of
			 // fetchAllProximity.
			 resultSet= cassandraSession.execute(fetchAllProximity.bind(zip, priority,
						storeType, facilityTypes));
			
			for (Row row : resultSet) {
				ProximityBean proximityBean = rowToProximityBean(row);
				proximityBeans.add(proximityBean);

			}
			
		}
		catch (Exception e) {
			LOG.error("Error while fetch data from DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method fetchDynamicProximitybyZipAndPriority");
		return proximityBeans;
	}
	/**
	 * Insert a list of data to Proximity.
	 * @param proximityBean
	 * **/
	@Transactional
	public void saveToUPSProximity(List<ProximityBean> proximityBean) {
		LOG.debug("Inside method saveToUPSProximity");
		try {
			// The template inserts every bean in the list. The target table comes from the
			// ProximityBean entity mapping, not from PROX_TABLENAME. Failures are logged and
			// rethrown.
			cassandraOperations.insert(proximityBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToUPSProximity");
	}
	
	/**
	 * Seven markers follow the column list order, with dcunitids last. saveToProximity binds its
	 * values in that same order.
	 */
	private PreparedStatement getSaveProximityPreparedStatement(String tableName) {
		
		PreparedStatement saveProximity = null;
		try {
			 StringBuilder sb = new StringBuilder();
		        sb.append("insert into  ").append(tableName).append(" (")
		        .append("zip").append(",")
		        .append("priority").append(",")
		        .append("storetype").append(",")
		        .append("facilitytype").append(",")
		        .append("carrier").append(",")
		        .append("daysintransit").append(",")
		        .append("dcunitids").append(")")
		        .append(" values(?,?,?,?,?,?,?);");
		        
			saveProximity = cassandraSession.prepare(sb.toString());
			// Bound statements take this LOCAL_ONE consistency level from the prepared statement.
			saveProximity.setConsistencyLevel(ConsistencyLevel.LOCAL_ONE);
			
		} catch (Exception error) {
			LOG.error("Error in getSavePreparedStatement for " + tableName + ":" + error.getMessage());
		}
		return saveProximity;
	}
	/**
	 * Deletes by all six key columns, binding in the same order as the fetch statement and with
	 * the same LOCAL_ONE level.
	 */
	private PreparedStatement getRemoveProximityPreparedStatement(String tableName) {
		
		PreparedStatement removeProximity = null;
		try {
			 StringBuilder sb = new StringBuilder();
		        sb.append("delete from  ").append(tableName)
		        .append(" where zip = ? ").append(" and priority = ? ")
		        .append(" and storetype = ? ").append(" and facilitytype = ? ").append(" and carrier = ? ").append(" and daysintransit = ? ")
		        .append(";");
		        
			removeProximity = cassandraSession.prepare(sb.toString());
			removeProximity.setConsistencyLevel(ConsistencyLevel.LOCAL_ONE);
			
		} catch (Exception error) {
			LOG.error("Error in getSavePreparedStatement for " + tableName + ":" + error.getMessage());
		}
		return removeProximity;
	}
	
	
	/**
	 * Statements are submitted with executeAsync and then awaited; a failed delete throws. A bind
	 * or submit failure on one bean is logged, the loop carries on with the rest, and false is
	 * returned.
	 */
	public boolean removeFromProximity(List<ProximityBean> proximityBeans) {
		boolean result = true;
		// Each delete is submitted without waiting, so all of them run concurrently before the
		// wait loop below.
		List<ResultSetFuture> futures = new ArrayList<ResultSetFuture>();
		for (ProximityBean bean: proximityBeans) {
			try {
				  futures.add(cassandraOperations.getSession().executeAsync(removeProximity.bind
						(bean.getZip(),bean.getPriority(),
								bean.getStoreType(),
	 					 bean.getFacilitytype(),
						 bean.getCarrier(), bean.getDaysintransit()
						 )));
			}
			catch(Exception e) {
				LOG.error("Error while saving/removing data to/from proximity:"+e.getMessage());			
				result = false;
			}
		}
		// Waiting on every future makes the method return only after all submitted deletes have
		// finished.
		for (ResultSetFuture future: futures) {
			future.getUninterruptibly();
		}
		return result;
	}
	
	@Transactional
	public boolean saveToProximity(List<ProximityBean> proximityBeans) {
		boolean result = true;
		List<ResultSetFuture> futures = new ArrayList<ResultSetFuture>();
		for (ProximityBean bean: proximityBeans) {
			try {
				  futures.add(cassandraOperations.getSession().executeAsync(saveProximity.bind
						 (bean.getZip(),bean.getPriority(),
 						 bean.getStoreType(),
  					 bean.getFacilitytype(),
						 bean.getCarrier(), bean.getDaysintransit(),bean.getDcunitids()
						 )));
			}
			catch(Exception e) {
				LOG.error("Error while saving/removing data to/from proximity:"+e.getMessage());			
				result = false;
			}
		}
		for (ResultSetFuture future: futures) {
			future.getUninterruptibly();
		}
		return result;
	}

	@Transactional
	public void saveToUPSProximityByBean(ProximityBean proximityBean) {
		LOG.debug("Inside method saveToUPSProximityByBean");
		try {
			cassandraOperations.insert(proximityBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveToUPSProximityByBean");
	}

	/**
	 * Delete data from proximity.
	 * @param zip
	 * @param carrier
	 * @param priority
	 * @param storetype
	 * **/
	@Transactional
	public void removeFromUPSProximity(String zip, String carrier, int priority, String storetype, String facilitytype, int daysintransit) {
		LOG.debug("Inside method removeFromUPSProximity");
		try {
			// Always deletes from the fixed "proximity" table. zip and priority are always in the
			// condition, and the other columns only when given. For example, null carrier,
			// storetype "X", null facilitytype and daysintransit 0 give the condition zip,
			// priority and storetype only.
			Delete delete = QueryBuilder.delete().from("proximity");
			delete.where(QueryBuilder.eq("zip", zip));
			if (carrier != null) {
				delete.where(QueryBuilder.eq("carrier", carrier));
			}
			delete.where(QueryBuilder.eq("priority", priority));
			if (storetype != null) {
				delete.where(QueryBuilder.eq("storetype", storetype));
			}
			if (facilitytype != null) {
				delete.where(QueryBuilder.eq("facilitytype", facilitytype));
			}
			// A daysintransit of zero or less leaves that column out of the condition.
			if (daysintransit > 0) {
			delete.where(QueryBuilder.eq("daysintransit", daysintransit));
			}
			cassandraOperations.execute(delete);
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method removeFromUPSProximity");
	}

	@Transactional
	public boolean removeFromProximityIndex(List<ProximityIndexChunkBean> proximityIndexBeans) {
		boolean result = true;
		try {			
			for (ProximityIndexChunkBean bean: proximityIndexBeans) {
				cassandraOperations.delete(bean);
			}
		}
		catch(Exception e) {
			LOG.error("Error while deleting index chunk from proximity_index: "+e.getMessage());
			result = false;
		}
		return result;
	}
	
	@Transactional
	public boolean updateUPSProximity(List<ProximityBean> proximityBean) {
		LOG.debug("Inside method updateUPSProximity");
		boolean result = true;
		try {
			 cassandraOperations.update(proximityBean);
		} catch (Exception e) {
			LOG.error("Error while Updating proximity data to DB " + e.getMessage());
			result = false;
		}
		return result;
	}
	/**
	 * Updates a single proximity Bean to Cassandra.
	 * @param proximityBean
	 * **/
	@Transactional
	public void updateUPSProximityByBean(ProximityBean proximityBean) {
		LOG.debug("Inside method updateUPSProximityByBean");
		try {
			cassandraOperations.update(proximityBean);
		} catch (Exception e) {
			LOG.error("Error while Updating data to DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method updateUPSProximityByBean");
	}
	/**
	 * @param zip
	 * @param priority
	 * @param storeType
	 * @param facilityTypes
	 * @return the Proximity matrix for the particular zip
	 */
	public HashMap<String,ArrayList<String>> fetchDcProximityMap(String zip, int priority, String storeType, List<String> facilityTypes){	
		LOG.debug("Inside method fetchDcProximityMap");
		List<ProximityBean> proximityBeanList = null;
		// A non-empty PROXIMITY_TABLE_NAME configuration selects the prepared fetchAllProximity
		// path, which binds storeType as given. Anything else uses the builder query on
		// "proximity", which upper-cases storeType.
		if(configurationDaoImpl.getConfiguration(PROXIMITY_TABLE_NAME) != null &&
				configurationDaoImpl.getConfiguration(PROXIMITY_TABLE_NAME).getValue() != null &&
				!configurationDaoImpl.getConfiguration(PROXIMITY_TABLE_NAME).getValue().isEmpty()) {
			proximityBeanList = fetchDynamicProximitybyZipAndPriority(zip, priority, storeType, facilityTypes);
		}else {
			LOG.error(PROXIMITY_TABLE_NAME+ " config is empty calling default");
			proximityBeanList = fetchProximitybyZipAndPriority(zip, priority, storeType, facilityTypes);
		}
		
		HashMap<String,ArrayList<String>> proximityMap = new HashMap<>();
		for(ProximityBean proximityBean : proximityBeanList) {
			try {
				// Groups rows by "zip:daysintransit:carrier". For example, zip "12345",
				// daysintransit 2 and carrier "C1" give "12345:2:C1". Priority, storetype and
				// facilitytype are not part of the key, so rows that differ only in those fields
				// merge into one entry.
				String key = proximityBean.getZip().concat(":").
						concat(String.valueOf(proximityBean.getDaysintransit()).concat(":").
								concat(proximityBean.getCarrier()));
				if(proximityMap.get(key) != null) {
					ArrayList<String> dcUnits = proximityMap.get(key);
					// The dcunitids of rows sharing a key are appended, and duplicates are kept.
					dcUnits.addAll(proximityBean.getDcunitids());
					
				}
				else {
					// A new list is put into the map only after addAll succeeds, so a row whose
					// dcunitids is null adds no empty entry.
					ArrayList<String> dcUnits = new ArrayList<>();
					dcUnits.addAll(proximityBean.getDcunitids());
					proximityMap.put(key, dcUnits);
				}
			}
			catch(Exception e) {
				// A row with a null carrier, zip or dcunitids throws inside the try. It is logged
				// here and skipped, and the remaining rows are still grouped.
				LOG.error("Error while fetch data from DB "+e.getMessage());			
				LOG.error("Error while fetch data from DB for proximityBean "+proximityBean);	
				LOG.error("Error while fetch data from DB for proximityBean.getZip() "+proximityBean.getZip() + 
						" Daysintransit "+String.valueOf(proximityBean.getDaysintransit()) + " Carrier "+ proximityBean.getCarrier());
			}
		}
				return proximityMap;
	}

	/**
	 * Fetches the proximity rows matching the full primary key.
	 */
	@Transactional
	public List<ProximityBean> fetchProximitybyZipAndPriority(String zip, int priority, String storeType, String facilityType, String carrier, int daysintransit) {
		LOG.debug("Inside method fetchProximitybyZipAndPriority");
		List<ProximityBean> proximityBean = null;
		
		try {
			Select select = QueryBuilder.select().all().from("proximity");
			select.where(QueryBuilder.eq("zip", zip));
			select.where(QueryBuilder.eq("priority", priority));
			select.where(QueryBuilder.eq("storetype", storeType));
			select.where(QueryBuilder.eq("facilitytype", facilityType));
			select.where(QueryBuilder.eq("carrier", carrier));
			select.where(QueryBuilder.eq("daysintransit", daysintransit));
			proximityBean = cassandraOperations.select(select, ProximityBean.class);
		
		} catch (Exception e) {
			// Unlike the other fetches, the error is swallowed here, so the caller gets null
			// instead of an exception.
			LOG.error("Error while fetch data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method fetchUPSProximitybyZipAndPriority");
		return proximityBean;
	}
	
	/**
	 * Logs the row count of the given table, suffixed with PROX_EXTENSION when set.
	 */
	public void dumpRowFamilyCount(String tableName) {
		
		// For example, table "proximity" with PROX_EXTENSION "b" is counted as "proximity_b".
		String extension = System.getProperty("PROX_EXTENSION");
		
		if(extension != null){
			tableName = tableName + "_"+extension;
		}
		// A read timeout of 0 turns the driver's read timeout off for this count only.
		Long count = cassandraOperations.getSession().execute(QueryBuilder.select().countAll().from(tableName).setReadTimeoutMillis(0)).one().getLong(0);
		
		// The count is logged at error level.
		LOG.error(tableName + " COUNT="+count );
	}
	
	
	
	
	/**
	 * Writes one proximity_idx row per dcunitid with the whole key list. Each list is capped at
	 * 10000 keys; keys past the cap are dropped without a log. Rows with null dcunitids are
	 * skipped.
	 */
	public void buildProximityIndex2(String tableName){
		
		List<ProximityBean> list = null;
		try {
			
			    Select select = QueryBuilder.select().all().from(tableName);
			    // No read timeout for this full-table select only.
			    select.setReadTimeoutMillis(0);

				list = cassandraOperations.select(select, ProximityBean.class);

		} catch (Exception he) {
			LOG.error("Failed to fetch the details from CarrierBean " + he.getMessage());
			throw he;
		}

		Map<String, List<String>> keysByDcUnitId= new HashMap();
		
		for(ProximityBean bean : list){
			

			// Key format "zip:priority:storetype:facilitytype:carrier:daysintransit". For example,
			// "12345:1:S:F:C1:2". A null field makes concat throw, which aborts the whole build
			// before any index row is written.
			String value = bean.getZip()
											  .concat(":")
					                          .concat(
							                         String.valueOf(bean.getPriority())
							                         .concat(":")
							                         .concat(bean.getStoreType())
							                         .concat(":")
							                         .concat(bean.getFacilitytype())
							                         .concat(":")
							                         .concat(bean.getCarrier())
							                         .concat(":")
							                         .concat(String.valueOf(bean.getDaysintransit()))

							                         );
			if(bean.getDcunitids() !=null) {
			for(String nxtDcUnitId:bean.getDcunitids()){
				
				if(!keysByDcUnitId.containsKey(nxtDcUnitId)){
					LOG.info("New List For DC: " + nxtDcUnitId);
					
						List<String> complexKeyList = new ArrayList(); 
						complexKeyList.add(value);
						
					keysByDcUnitId.put(nxtDcUnitId, complexKeyList);
				}else{
					// The first key goes in when the list is created, and later keys only while
					// the size is below 10000, so no list grows past 10000.
					if(keysByDcUnitId.get(nxtDcUnitId).size() < 10000){
					 keysByDcUnitId.get(nxtDcUnitId).add(value);
					}
				}
			}
			}
		}
		
		// Drops the reference to the loaded table so it can be collected while the index is
		// written.
		list = null;

		//Persist Proximity Index Bean
		List<ProximityIndexBean> proximityIndexList = new ArrayList();
		
		for(Map.Entry<String, List<String>> mapEntry:keysByDcUnitId.entrySet()){
			ProximityIndexBean idxBean = new ProximityIndexBean();
			idxBean.setDcunitid(mapEntry.getKey());
			idxBean.setProximity_index(mapEntry.getValue());
			
			proximityIndexList.add(idxBean);
		}
		
		
		keysByDcUnitId.clear();
		keysByDcUnitId = null;
		
		for(ProximityIndexBean bean:proximityIndexList){
			// Rows are written one at a time into proximity_idx. The first failure rethrows and
			// stops the loop, leaving earlier rows written.
			saveProximityIndex2(bean);
		}
		
	}
	
	
	/**
	 * Splits the list into consecutive sublists of targetSize, with a shorter last one. For
	 * example, 25000 keys with size 10000 give 10000, 10000 and 5000. The sublists are views
	 * backed by largeList.
	 */
	public List<List<String>> partitionList(List<String> largeList,int targetSize){
		
		return ListUtils.partition(largeList, targetSize);
		
		
	}
	
	
	
	/**
	 * Loads the whole table in one select, so that select runs without a read timeout. If the
	 * select fails, the error is logged and rethrown.
	 */
	public void buildProximityIndex(String tableName){
		
		List<ProximityBean> list = null;
		try {
			
			    Select select = QueryBuilder.select().all().from(tableName);
			    // No read timeout for this full-table select only.
			    select.setReadTimeoutMillis(0);

				list = cassandraOperations.select(select, ProximityBean.class);

		} catch (Exception he) {
			LOG.error("Failed to fetch the details from CarrierBean " + he.getMessage());
			throw he;
		}
		
		
		// Once the table is loaded, chunking and saving happen in
		// buildProximityIndexForProximityBeans.
		LOG.info("Loaded full proximity table, size " + list.size());
		
		buildProximityIndexForProximityBeans(list);
	}
	
	
	/**
	 * Groups each row's composite key under every dcunitid it lists. Each DC's key list is then
	 * split into chunks of 10000 and saved to the chunked index one chunk at a time.
	 */
	public void buildProximityIndexForProximityBeans(List<ProximityBean> list){
		

		Map<String, List<String>> keysByDcUnitId= new HashMap();
		
		for(ProximityBean bean : list){
			

			// Builds the same key format that deleteDcUnitFromProximityByIndex2 splits on ":". The
			// round trip only works when no field contains a colon. A null zip, storetype,
			// facilitytype or carrier throws here and aborts the build.
			String value = bean.getZip()
											  .concat(":")
					                          .concat(
							                         String.valueOf(bean.getPriority())
							                         .concat(":")
							                         .concat(bean.getStoreType())
							                         .concat(":")
							                         .concat(bean.getFacilitytype())
							                         .concat(":")
							                         .concat(bean.getCarrier())
							                         .concat(":")
							                         .concat(String.valueOf(bean.getDaysintransit()))

							                         );
			if(bean.getDcunitids() !=null) {
			for(String nxtDcUnitId:bean.getDcunitids()){
				
				if(!keysByDcUnitId.containsKey(nxtDcUnitId)){
					LOG.debug("New List For DC: " + nxtDcUnitId);
					
						List<String> complexKeyList = new ArrayList(); 
						complexKeyList.add(value);
						
					keysByDcUnitId.put(nxtDcUnitId, complexKeyList);
				}else{
					 // Unlike buildProximityIndex2, there is no cap here; large lists are split
					 // into chunks below instead.
					 keysByDcUnitId.get(nxtDcUnitId).add(value);
				}
			}
		}
		}
		
		
		list = null;
		
		LOG.info("Loaded full proximity index list, size " + keysByDcUnitId.size());

		
		//Persist Proximity Index Bean
		List<ProximityIndexChunkBean> proximityIndexList = new ArrayList();
		ProximityIndexChunkBean idxBean = null;
		for(Map.Entry<String, List<String>> mapEntry:keysByDcUnitId.entrySet()){
			
			List<List<String>> partitionedList = partitionList(mapEntry.getValue(),10000);
			// Chunk numbers restart at 1 for each dcunitid. For example, a DC with 25000 keys is
			// saved as chunks 1, 2 and 3.
			int chunk = 1;
			
			for(List<String> nxt: partitionedList){
			
			 idxBean = new ProximityIndexChunkBean();
			idxBean.setDcunitid(mapEntry.getKey());
			idxBean.setChunknumber(chunk++);
			idxBean.setProximity_list(nxt);
			proximityIndexList.add(idxBean);
			}
			
		}
		
		LOG.info("Converted full proximity index list to chunks: " + proximityIndexList.size());

		
		keysByDcUnitId.clear();
		keysByDcUnitId = null;
		
		for(ProximityIndexChunkBean bean:proximityIndexList){
			// A failed save rethrows and ends the loop. Chunks saved before it remain.
			saveProximityChunkIndex(bean);
			
			LOG.info("Saved next chunk: " + bean.getDcunitid() + "-" + bean.getChunknumber());
			try {
				// Pauses 100 ms between chunk inserts. An interrupt is printed and the loop
				// continues; catching the exception clears the thread's interrupt flag.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Deletes every proximity row listed in this DC's index chunks, then the chunks themselves.
	 * Each index entry names a whole proximity row by its full key, so the entire row goes,
	 * including any other dcunitids it lists. Stops at the first chunk whose deletes could not be
	 * submitted, or throws at the first that failed, and then leaves the index in place so a later
	 * run can retry.
	 */
	public void deleteDcUnitFromProximityByIndex2(String dcunitid){
		
		boolean result = true;
		// Reads every chunk for the DC. The delete loop below iterates over the returned list.
		List<ProximityIndexChunkBean> proximityIndexList = fetchProximityChunkIndex(dcunitid);
		
		for(ProximityIndexChunkBean chunkBean:proximityIndexList){
		
			List<ProximityBean>  proximityList = new ArrayList();
			
			for(String strKey:chunkBean.getProximity_list()){
				
				// Splits a key back into its six fields. For example, "12345:1:S:F:C1:2" gives zip
				// "12345", priority 1, storetype "S", facilitytype "F", carrier "C1" and
				// daysintransit 2. A non-numeric priority or daysintransit makes parseInt throw,
				// which propagates out of this method.
				String[] splitted = strKey.split(":");
				
				ProximityBean bean = new ProximityBean();
				
				bean.setZip(splitted[0]);
				bean.setPriority(Integer.parseInt(splitted[1]));
				bean.setStoreType(splitted[2]);
				
				bean.setFacilitytype(splitted[3]);
				bean.setCarrier(splitted[4]);
				bean.setDaysintransit(Integer.parseInt(splitted[5]));

				proximityList.add(bean);
				
			}
			
			// The assignment stores the current chunk's outcome, so a false result both stops the
			// loop and blocks the index cleanup below.
			if(!(result = removeFromProximity(proximityList))){
				LOG.info("There was an error while deleting from PROXIMITY. Index is not cleaned up.");
				break;
			}
		}
		
		if(result){
			// The index chunks are deleted only after every chunk's row deletes succeeded. The
			// return value of that removal is not checked.
			removeFromProximityIndex(proximityIndexList);
		}
		
		
	}
	
	/**
	 * Insert a single chunk to the proximity index.
	 * @param proximityIdxBean
	 * **/
	@Transactional
	public void saveProximityChunkIndex(ProximityIndexChunkBean proximityIdxBean) {
		LOG.debug("Inside method saveProximityChunkIndex");
		try {
			
			// Inserts through the ProximityIndexChunkBean entity mapping. Failures are logged and
			// rethrown, which stops the build loop that calls this.
			cassandraOperations.insert(proximityIdxBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to proximity_index DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveProximityChunkIndex");
	}
	
	/**
	 * Insert a list of chunks to the proximity index.
	 * @param proximityIdxBeans
	 * **/
	@Transactional
	public void saveProximityChunkIndex(List<ProximityIndexChunkBean> proximityIdxBeans) {
		LOG.debug("Inside method saveProximityIndex");
		try {
			
			// Inserts the list through the template; errors are rethrown.
			cassandraOperations.insert(proximityIdxBeans);
		} catch (Exception e) {
			LOG.error("Error while loading data to proximity_index DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveProximityIndex");
	}
	
	
	
	@Transactional
	public List<ProximityIndexChunkBean> fetchProximityChunkIndex2(String dcunitid, int chunk) {
		LOG.debug("Inside method fetchProximityChunkIndex");
		List<ProximityIndexChunkBean> result = null;
		try {
			Select select = QueryBuilder.select().all().from("proximity_index");
			select.where(QueryBuilder.eq("dcunitid", dcunitid));
			select.where(QueryBuilder.eq("chunknumber", chunk));
			
			
			result = cassandraOperations.select(select, ProximityIndexChunkBean.class);
		}
		catch (Exception e) {
			LOG.error("Error while fetch proximity_index data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method fetchUPSProximitybyZipAndPriority");
		return result;
	}
	
	@Transactional
	public List<ProximityIndexChunkBean> fetchProximityChunkIndex(String dcunitid) {
		LOG.debug("Inside method fetchProximityChunkIndex");
		List<ProximityIndexChunkBean> result = null;
		try {
			Select select = QueryBuilder.select().all().from("proximity_index");
			select.where(QueryBuilder.eq("dcunitid", dcunitid));
			
			
			result = cassandraOperations.select(select, ProximityIndexChunkBean.class);
		}
		catch (Exception e) {
			LOG.error("Error while fetch proximity_index data from DB " + e.getMessage());
		}
		LOG.debug("Exiting method fetchUPSProximitybyZipAndPriority");
		return result;
	}
	
	/**
	 * Insert a list of data to the proximity index.
	 * @param proximityIdxBeans
	 * **/
	@Transactional
	public void saveProximityIndex(List<ProximityIndexBean> proximityIdxBeans) {
		LOG.debug("Inside method saveProximityIndex");
		try {
			
			// Inserts through the ProximityIndexBean entity mapping. Failures are rethrown.
			cassandraOperations.insert(proximityIdxBeans);
		} catch (Exception e) {
			LOG.error("Error while loading data to proximity_index DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveProximityIndex");
	}
	/**
	 * Insert a single ProximityIndexBean to Cassandra.
	 * @param proximityIdxBean
	 * **/
	@Transactional
	public void saveProximityIndex(ProximityIndexBean proximityIdxBean) {
		LOG.debug("Inside method saveProximityIndex");
		try {
			
			// Single-bean insert through the ProximityIndexBean mapping. Failures are logged and
			// rethrown.
			cassandraOperations.insert(proximityIdxBean);
		} catch (Exception e) {
			LOG.error("Error while loading data to proximity_index DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveProximityIndex");
	}
	
	/**
	 * Insert a single ProximityIndexBean into the proximity_idx table.
	 * @param proximityIdxBean
	 * **/
	@Transactional
	public void saveProximityIndex2(ProximityIndexBean proximityIdxBean) {
		LOG.debug("Inside method saveProximityIndex");
		try {
			// Writes an explicit insert into proximity_idx with just the dcunitid and the key
			// list, bypassing entity mapping.
			Insert insert = QueryBuilder.insertInto("proximity_idx").value("dcunitid", proximityIdxBean.getDcunitid())
					.value("proximity_index", proximityIdxBean.getProximity_index());
	
			cassandraOperations.execute(insert);
		} catch (Exception e) {
			LOG.error("Error while loading data to proximity_index DB " + e.getMessage());
			throw e;
		}
		LOG.debug("Exiting method saveProximityIndex");
	}
	/**
	 * Defaults to "proximity". A non-empty configured value replaces it. Any exception, including
	 * one from a missing configuration entry, is logged and the default is kept.
	 */
	private String getTableName(){
		
		String tableName = "proximity";
		// check config table
		try {
			String dbTableName = configurationDaoImpl.getConfiguration(PROXIMITY_TABLE_NAME).getValue();
			if(dbTableName != null && !dbTableName.isEmpty()){
				tableName = dbTableName;
			}
		}
		catch(Exception e) {
			LOG.error("Error while fetch data from configuration cache "+e.getMessage());
		}
		return tableName;
	}
	/**
	 * Re-runs initStatements, re-reading PROX_TABLENAME and configuration and re-preparing every
	 * statement.
	 */
	public void clearCache() {
		initStatements();
		
	}


}
