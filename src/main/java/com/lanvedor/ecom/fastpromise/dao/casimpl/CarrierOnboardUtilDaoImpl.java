/*
 * Caches the rows of carrier_onboarding_util keyed by tablename, prepares select and delete
 * statements on that table, and renders any named table as a list of JSON-shaped objects for
 * viewing. loadCache, run through init, must happen before fetchCarrierOnboardingUtilByName,
 * because it prepares the statement that method binds. getCarrierOnboardingUtilInfoCache reloads
 * on demand whenever the cache is empty, and clearCache forces a reload. loadView reads a whole
 * table, printResultSet writes each row as JSON text column by column, and Gson parses that text
 * back into an object.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ColumnDefinitions;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.google.gson.Gson;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierOnboardingUtilBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CarrierOnboardUtilDaoImpl {

	private static final Logger LOG = Logger
			.getLogger(CarrierOnboardUtilDaoImpl.class);

	/**
	 * Prepared by loadCache and null until then. A lookup made before that fails inside the try
	 * and returns null.
	 */
	private PreparedStatement fetchCarrierOnboardingUtilStatement;

	/**
	 * Volatile so that a map swapped in by loadCache is seen by other threads without locking.
	 */
	volatile Map<String, CarrierOnboardingUtilBean> carrierOnboardingUtilInfo = new HashMap<String, CarrierOnboardingUtilBean>();
	
	private String tableName;

	private PreparedStatement deleteCarrierOnboardingUtilStatement;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	public void init() {
		LOG.debug("Inside method init");
		loadCache();		
		LOG.debug("Exiting method init");
	}
	
	@Transactional
	private void loadCache() {
		LOG.debug("Inside method loadCache");
		if (this.cassandraOperations == null) {
			LOG.error("Cassandra not available");
		} else {
			// A new map is filled and published at the end, so readers keep the old map meanwhile.
			// If the query fails, the cache becomes empty and getCarrierOnboardingUtilInfoCache
			// calls init again on its next use.
			Map<String, CarrierOnboardingUtilBean> carrierOnboardingUtilInfo = new HashMap<String, CarrierOnboardingUtilBean>();
			
			// Prepared outside the try, so a failure here propagates out of init and the cache is
			// not replaced.
			fetchCarrierOnboardingUtilStatement = cassandraOperations.getSession()
					.prepare("select * from  \"" +"carrier_onboarding_util" + "\" where tablename=?");
			try{
				ResultSet resultSet = this.cassandraOperations.query("select * from carrier_onboarding_util");
				
				CarrierOnboardingUtilBean cob = null;
				for(Row row : resultSet){
					try{
						cob = rowToCarrierOnboardUtilBean(row);
						// A later row with the same tablename overwrites the earlier one. A row
						// whose tablename could not be read is stored under a null key.
						carrierOnboardingUtilInfo.put(cob.getTablename(), cob);
					} catch(Exception e){
						LOG.error("Error occured with carrierbean " +e.getMessage());
					}
				}
			} catch(Exception he){
				LOG.error("Failed to fetch the details from CarrierBean "+he.getMessage());
			}
			this.carrierOnboardingUtilInfo = carrierOnboardingUtilInfo;
			deleteCarrierOnboardingUtilStatement = cassandraOperations.getSession()
					.prepare("delete from  \"" +"carrier_onboarding_util" + "\" where tablename=?");
		}
		LOG.debug("Exiting method loadCache");
	}
	
	@Transactional
	public List loadView(String tableName){
		LOG.debug("Inside method loadView");
		// Stays empty when Cassandra is missing, the name is rejected, or the query fails.
		List<Object> tableData=new ArrayList<>();
		if (this.cassandraOperations == null) {
			System.out.print("Error");
			LOG.error("Cassandra not available");
		} else if (tableName == null || !tableName.matches("\\w+(\\.\\w+)?")) {
			// Table names cannot be bound as parameters, so only plain identifiers are accepted
			LOG.error("Invalid table name " + tableName);
		} else {
				try{
					ResultSet resultSet = this.cassandraOperations.query("select * from " +tableName);
					
					tableData=printResultSet(resultSet,tableName);
				}catch(Exception he){
					LOG.error("Failed to fetch the details from " +tableName+he.getMessage());
				}
			}
		LOG.debug("Exiting method loadCache");
		return tableData;
	}
	/**
	 * Builds each row as text of the form {"col":"value",...} with every value quoted, then parses
	 * it with Gson into a map. For example, id int 5 and name text x give {"id":"5","name":"x"}.
	 * rs.all loads every remaining row into memory first. On an exception, the rows already
	 * converted are kept and returned.
	 */
	private List printResultSet(ResultSet rs,String tableName) {
		List<Object> tableData=new ArrayList<>();
		 String rowData = null;
		 Gson gson = new Gson();
	        try {
	            // Get metadata about the columns selected
	            List<ColumnDefinitions.Definition> columns = rs.getColumnDefinitions().asList();
	            // Get all of the returned rows
	            List<Row> rows = rs.all();
	          for (Row r: rows) {	        	  
	            	for (int i=0;i<columns.size();i++){	            		
	            		// The first column opens the brace and the last closes it; a single-column
	            		// row does both. Every other column appends a trailing comma.
	            		if (i==0&&columns.size()>1) {
	            			 rowData = "{"+checkColumnTypeThenAddToList(columns.get(i),r,tableName)+",";
						}else if(i==0&&columns.size()==1){
	            			rowData= "{"+checkColumnTypeThenAddToList(columns.get(i),r,tableName)+"}";
	            		} else if(i<columns.size()-1){
	            			rowData+=checkColumnTypeThenAddToList(columns.get(i),r,tableName)+",";
	            		}else{
	            			rowData+=checkColumnTypeThenAddToList(columns.get(i),r,tableName)+"}";
	            		}
	            	} 
	            	// Parsing happens once per row, after its last column has been appended.
	            	tableData.add(gson.fromJson(rowData, Object.class));
	            }	
	        } catch(Exception e) {
	        	// rowData holds the text of the row being built when the error occurred.
	        	System.out.println(rowData);
	        	e.printStackTrace();
	        	LOG.error("an error has occured while trying to print table : " + e.getMessage(), e);
	        }
			return tableData;	
	}	

	/**
	 * Picks the getter by the driver's type name, matching a prefix for collection types such as
	 * "map<text, text>". The exact "int" check comes first; a type no check names is read as the
	 * text form of its Java value.
	 */
	private String checkColumnTypeThenAddToList(ColumnDefinitions.Definition c, Row r, String tableName) {
		if(c.getType().toString().equalsIgnoreCase("int")){
			return "\""+c.getName()+"\":\""+r.getInt(c.getName())+"\"";			 			
		}else if(c.getType().toString().toLowerCase().startsWith("map")){			 	
			// For dcunitinfo, maps are read with the codec of their own value type. Double quotes
			// inside the map's text form become single quotes so the whole map fits in one JSON
			// string value.
			if(tableName.equalsIgnoreCase("dcunitinfo")){
				String name="\""+c.getName()+"\"";
				String map=""+r.getObject(c.getName())+"";
				map=map.replaceAll("\"", "'");
				map="\""+map+"\"";
				return name+":"+(map);	
			}else{
				// Other tables read maps with text keys and values. The map's text form, such as
				// {a=b}, is embedded in the quoted value.
				return "\""+c.getName()+"\":\""+r.getMap(c.getName(),String.class, String.class)+"\"";
			}
		 }else if(c.getType().toString().toLowerCase().startsWith("list")){
			 // Elements are read as text, so the value becomes a string like "[a, b]".
			 return "\""+c.getName()+"\":\""+r.getList(c.getName(),String.class)+"\"";
		 }else if(c.getType().toString().toLowerCase().startsWith("decimal")){
			 return "\""+c.getName()+"\":\""+r.getDecimal(c.getName())+"\"";
		 }
		 else if(c.getType().toString().equalsIgnoreCase("boolean")){
			 	return "\""+c.getName()+"\":\""+r.getBool(c.getName())+"\"";
		 }
		 else{			 
			// A null column is written as the string "null", because concatenation turns null into
			// that text.
			return "\""+c.getName()+"\":\""+r.getObject(c.getName())+"\"";
		}
	}
	
	/**
	 * Rewrites the text form of a nested map toward JSON. It turns = into :, puts quotes after
	 * opening braces and before :{, removes all whitespace, and replaces empty or null values with
	 * "". The replacements run in this order, and later patterns depend on the quotes that earlier
	 * ones insert.
	 */
	private String dcUnitInfoTableFormatter(String map) {
		map =map.replaceAll("=",":");
		map =map.replaceAll("},","}},{");
		map =map.replaceAll("\\{","{\"");
		map =map.replaceAll("\\{\"\"","\\{\"");
		map =map.replaceAll(":\\{","\":\\{");
		map =map.replaceAll("\\s", "");
		map =map.replaceAll(":\\}","\":\"\"\\}");
		map =map.replaceAll(":null,","\":\"\"\\},\\{\"");
		map =map.replaceAll(":null\\}","\":\"\"\\}");
		return map;
	}

	private CarrierOnboardingUtilBean rowToCarrierOnboardUtilBean(Row row){
		LOG.debug("Inside method rowToCarrierOnboardUtilBean");
		CarrierOnboardingUtilBean carrierOnboardingUtilBean=new CarrierOnboardingUtilBean();
		// A failure leaves the remaining fields unset, and the partly filled bean is still
		// returned.
		try{
		carrierOnboardingUtilBean.setTablename(row.getString("tablename"));
        carrierOnboardingUtilBean.setGeturl(row.getString("geturl"));
        carrierOnboardingUtilBean.setShipmode_dropdown(row.getList("shipmode_dropdown",String.class));
        carrierOnboardingUtilBean.setEditablecolumn(row.getMap("editablecolumn",String.class,String.class));
        carrierOnboardingUtilBean.setViewcolumn(row.getMap("viewcolumn",String.class,String.class));
        carrierOnboardingUtilBean.setRealtablename(row.getString("realtablename"));                                 
        carrierOnboardingUtilBean.setTableprimarykey(row.getList("tableprimarykey",String.class));                                 
        } catch(Exception e) {
        	LOG.error("Error in rowToCarrierOnboardUtilBean " +e.getMessage());
        	LOG.error("Error in rowToCarrierOnboardUtilBean " + row);
        	if(row!=null){
        		LOG.error("Error in rowToCarrierOnboardUtilBean for tablename " + row.getString("tablename"));
        	}
        }
		LOG.debug("Exiting method rowToCarrierOnboardUtilBean");
		return carrierOnboardingUtilBean;
	}
	
	public Map<String, CarrierOnboardingUtilBean> getCarrierOnboardingUtilInfoCache() {
		// An empty cache triggers a full reload on every call, so a table with no rows is queried
		// on each use.
		if(carrierOnboardingUtilInfo==null || carrierOnboardingUtilInfo.size()==0){
			init();
		}
		return carrierOnboardingUtilInfo;
	}
	
	public CarrierOnboardingUtilBean getCarrierOnboardingUtilInfoCache(String tablename) {
		// Returns null for a tablename that is not cached.
		return getCarrierOnboardingUtilInfoCache().get(tablename);
	}

	@Transactional
	public CarrierOnboardingUtilBean fetchCarrierOnboardingUtilByName(String name){
		LOG.debug("Inside method fetchCarrierOnboardingUtilByName");
		CarrierOnboardingUtilBean carrierOnboardingUtilBean = null;
		try{
		ResultSet resultSet = this.cassandraOperations.getSession()
				.execute(fetchCarrierOnboardingUtilStatement.bind(name));
		// If several rows match, the last one wins; with no match the result stays null.
		for(Row row : resultSet){
			carrierOnboardingUtilBean =rowToCarrierOnboardUtilBean(row);			
		}
		} catch(Exception e){
			LOG.error("Error while fetch data from DB "+e.getMessage());
			return carrierOnboardingUtilBean;
		}
		LOG.debug("Exiting method fetchCarrierByName");
		return carrierOnboardingUtilBean;
	}
	
	
	public void clearCache() {
		// Reloads from the table rather than just emptying the map.
		init();
	}

	
}
