/*
 * Holds a zipcode-keyed map of carrier zip rows read from the carrierzip table, while single-zip
 * lookups go through CarrierZipCacheBuilder instead of that map. init and clearCache rebuild the
 * map; clearCache first clears the builder's cache. getCarriersInfoCache loads the map when it is
 * empty. The save and update methods write beans through the Cassandra template and touch neither
 * cache, so the local map shows a write only after a reload. Load failures are logged and
 * swallowed, while write failures are logged and rethrown.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierZipBean;
import com.lanvedor.ecom.fastpromise.data.cache.CarrierZipCacheBuilder;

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

/**
 * CarrierZip related DB queries are implemented here
 */
@Component
public class CarrierZipDaoImpl {
 
 
 private static final Logger LOG = Logger.getLogger( CarrierServiceLevelDaoImpl.class );
 
 /**
  * Maps each zipcode to its bean; each successful load replaces the whole map, and volatile lets
  * other threads see the swap.
  */
 private volatile Map<String, CarrierZipBean> carriersInfoCache = new HashMap<String,CarrierZipBean>();
 
 @Autowired
 @Qualifier( "cassandraNewTemplate" )
 private CassandraOperations cassandraOperations;
 
 @Autowired
 CarrierZipCacheBuilder carrierZipCacheBuilder;
 
 /**
  * initStatements prepares no statement; it only reloads the zip map.
  */
 public void init(){
  LOG.debug("Inside method init");
  initStatements();
  LOG.debug("Exiting method init");
 }
 
 /**
  * Clears the carrier zip info cache and reloads the zip data
  */
 public void clearCache(){
     // The builder's cache is cleared first and the local map is then reloaded into a fresh map,
     // so zips no longer in the table are dropped.
     carrierZipCacheBuilder.clearCarrierZipInfoCache();
     init();
 }
 
 private void initStatements() {
  LOG.debug("Inside method initStatements");
  if( cassandraOperations == null ){
   LOG.error("Cassandra not available");
  }else {

   // Filled locally and published once read, so readers keep the old map meanwhile.
   Map<String, CarrierZipBean> carriersInfoCache = new HashMap<String,CarrierZipBean>();
   try{
    ResultSet resultSet = cassandraOperations.query( "select * from carrierzip" );
    CarrierZipBean cb = null;
    for( Row row : resultSet ){
     try{
      cb =rowToCarrierZipBean( row );
      // Keyed by zipcode, so a later row with the same zipcode replaces the earlier one.
      carriersInfoCache.put( cb.getZipcode(),cb );
     }catch( Exception e ){
      LOG.error( "Error occured with carrierbean "+e.getMessage() );
     }
    } 
    this.carriersInfoCache = carriersInfoCache;
   }catch( Exception he ){
    LOG.error( "Failed to fetch the details from CarrierBean "+he.getMessage() );
   }
  }
  LOG.debug("Exiting method initStatements");
 }
 
 /**
  * Served by CarrierZipCacheBuilder rather than the local map; any exception from it is logged and
  * yields null.
  */
 public CarrierZipBean fetchByZipCode( String zipcode ){
  LOG.debug("Inside method fetchByZipCode");
  CarrierZipBean czBean = null;
  try{
   czBean =  carrierZipCacheBuilder.getCarrierZipInfo( zipcode );
  } catch(Exception e){
   LOG.error("Error while fetch data from DB "+e.getMessage());   
   return czBean;
  }
  LOG.debug("Exiting method fetchByZipCode");
  return czBean;
 }
 
 /**
  * Inserts one bean at a time. An exception stops the remaining inserts, keeps the earlier ones
  * written, and is logged and rethrown.
  */
 @Transactional
 public void saveToCarrierZip(List<CarrierZipBean> carrierZipBeanList)
 {
  LOG.debug("Inside method saveToCarrierZip");
  try {
   for(CarrierZipBean carrierZipBean : carrierZipBeanList) {
    cassandraOperations.insert( carrierZipBean );
   }
  }catch(Exception e) {
   LOG.error("Error while loading data to DB", e);
   throw e;
  }
  LOG.debug("Exiting method saveToCarrierZip");
}
 
 /**
  * Rethrows after logging; the local map keeps the old bean until the next reload.
  */
 @Transactional
 public void updateCarrierZip(CarrierZipBean carrierZipBean)
 {
  LOG.debug("Inside method updateCarrierZip");
  try {
    cassandraOperations.update( carrierZipBean );
  }catch(Exception e) {
   LOG.error("Error while loading data to DB", e);
   throw e;
  }
  LOG.debug("Exiting method saveToCarrierZip");
}
 
 /**
  * Hands the whole list to a single update call; failures are logged and rethrown.
  */
 @Transactional
 public void updateCarrierZipList(List<CarrierZipBean> carrierZipBeanList){
  LOG.debug("Inside method updateCarrierZip");
  try {
   cassandraOperations.update( carrierZipBeanList );
  }catch(Exception e) {
   LOG.error("Error while loading data to DB", e);
   throw e;
  }
  LOG.debug("Exiting method saveToCarrierZip");
 }
 
 /**
  * On a failed column read, the remaining fields stay at the bean's defaults and the partial bean
  * is returned. If the zipcode read itself fails, the bean is stored under a null key.
  */
 private CarrierZipBean rowToCarrierZipBean( Row row ){
  LOG.debug("Inside method rowToCarrierBean");
  CarrierZipBean carrierZipBean = new CarrierZipBean();
  try{
   carrierZipBean.setZipcode( row.getString( "zipcode" ) );
   carrierZipBean.setBuilding(row.getString( "building" ));
   carrierZipBean.setCarrierconfig(row.getMap( "carrierconfig", String.class, String.class ));
   carrierZipBean.setCity(row.getString( "city" ));
   carrierZipBean.setDistrict(row.getString( "district"));
   carrierZipBean.setLatitude(row.getString( "latitude"));
   carrierZipBean.setLongitude(row.getString( "longitude"));
   carrierZipBean.setRegion(row.getString( "region"));
   carrierZipBean.setState(row.getString( "state"));
  }catch( Exception e ){
   LOG.error( "Error in rowToCarrierBean "+e.getMessage() );
   LOG.error( "Error in rowToCarrierBean "+row );
   if( row != null ){
    LOG.error( "Error in rowToCarrierZipBean for carrier "+row.getString( "zipcode" ) );
   }
  }
  LOG.debug("Exiting method rowToCarrierZipBean");
  return carrierZipBean;
 }

 /**
  * Loads when the map is null or empty, so an empty table causes a query on every call. Returns
  * the live map, not a copy.
  */
 public Map<String,CarrierZipBean> getCarriersInfoCache() {
  if(carriersInfoCache == null || carriersInfoCache.size() ==0){
   init();
  }
  return carriersInfoCache;
 }
 
 /**
  * Reads the map without loading it, so it returns an empty list until a load has run. The carrier
  * is lowercased before the lookup: carrier "UPS" matches a zip whose carrierconfig has a non-null
  * value under "ups". Both carrier and each bean's carrierconfig must be non-null.
  */
 public List<String> getCarrierZipList(String carrier){
  List<String> zipList = new ArrayList<String>();
  for( CarrierZipBean carrierZipBean: carriersInfoCache.values()) {
   Map<String,String> config = carrierZipBean.getCarrierconfig();
   if(config.get(carrier.toLowerCase()) != null) {
    zipList.add(carrierZipBean.getZipcode());
   }
  }
  return zipList;
 }
 
 /**
  * Same as getCarriersInfoCache, including the load when the map is empty.
  */
 public Map<String,CarrierZipBean> fetchAllCarrierZip(){
     return getCarriersInfoCache();
 }
 
}
