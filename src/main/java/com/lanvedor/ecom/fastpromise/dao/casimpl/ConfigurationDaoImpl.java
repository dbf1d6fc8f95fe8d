package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ConfigurationBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;

/**
 * Configuration related DB queries are implemented here
 */
@Component
public class ConfigurationDaoImpl {
 
 
 private static final Logger LOG = Logger.getLogger( ConfigurationDaoImpl.class );
 
 /**
  * Keyed by configuration name. A later row with the same name replaces the earlier one.
  */
 private volatile Map<String, ConfigurationBean> map = new HashMap<String, ConfigurationBean>();
 
 

 @Autowired
 @Qualifier( "cassandraNewTemplate" )
 private CassandraOperations cassandraOperations;
 
 
 
 public void init(){
  LOG.debug("Inside method init");
  loadTable();
  LOG.debug("Exiting method init");
 }
 
 /**
  * Each load fills a new map and publishes it when complete, so readers keep the old map meanwhile
  * and names deleted from the table drop out. A failed query keeps the old map.
  */
 private void loadTable() {
  LOG.debug("Inside method loadTable");
  if( cassandraOperations == null ){
   LOG.error("Cassandra not available");
  }else {

   
   try{
    ResultSet resultSet = cassandraOperations.query( "select * from configuration" );
    ConfigurationBean cb = null;
    Map<String, ConfigurationBean> map = new HashMap<String, ConfigurationBean>();
    for( Row row : resultSet ){
     try{
      cb= rowToConfigurationBean( row );
      map.put(cb.getName(), cb);
     }catch( Exception e ){
      LOG.error( "Error occured with configurationBean "+e.getMessage() );
     }
    }
    this.map = map;
   }catch( Exception he ){
    LOG.error( "Failed to fetch the details from ConfigurationBean "+he.getMessage() );
   }
  }
  LOG.debug("Exiting method loadTable");
 } 
 
 /**
  * Always returns a bean. A failed read leaves the fields after it unset.
  */
 private ConfigurationBean rowToConfigurationBean( Row row ){
     LOG.debug("Inside method rowToConfigurationBean");
     ConfigurationBean confBean = new ConfigurationBean();
     try{
      confBean.setName(row.getString( "name" ));
      confBean.setValue(row.getString( "value" ));
      confBean.setActive(row.getBool( "active" ));      
     }catch( Exception e ){
      LOG.error( "Error in rowToConfigurationBean "+e.getMessage() );
      LOG.error( "Error in rowToConfigurationBean "+row );
      if( row != null ){
       LOG.error( "Error in rowToConfigurationBean for carrier "+row.getString( "name" ) );
      }
     }
     LOG.debug("Inside method rowToConfigurationBean");
     return confBean;
    }
 
 public ConfigurationBean getConfiguration(String name){
    // An empty map triggers a load, so an empty table is queried on every call.
    if(map.size()==0){
        loadTable();
    }
    return map.get(name);
 }
 
 /**
  * Returns the map itself, so changes made by callers change the cache until the next reload.
  */
 public Map<String,ConfigurationBean> getConfiguration(){
     if(map.size()==0){
         loadTable();
     }
     return map;
 }
 
 /**
  * Reloads into a new map, so entries whose rows are gone drop out.
  */
 public void clearConfigurationCache(){
     loadTable();
 }
 
}
