/*
 * Keeps an in-memory map from carrier to its ship-mode beans, filled by reading the whole
 * carriershipmode_dcpl table through the Cassandra template, and also offers a direct database
 * lookup by ship mode and carrier. init, clearCache and the lazy loads in getShipModeCache all run
 * loadCache, which prepares the lookup statement and then rebuilds the map. The new map is
 * published whole, so readers see either the old map or the new one. Every loaded row and every
 * lookup result goes through rowToCarrierShipModeBean. init must run before
 * fetchByShipModeAndCarrier, since that method uses the statement loadCache prepares.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierShipModesBean;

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
 * CarrierShipModes related DB queries are implemented here
 */
@Component
public class CarrierShipModesDaoImpl {
 
 
 private static final Logger LOG = Logger.getLogger( CarrierShipModesDaoImpl.class );
 
 /**
  * Prepared on each loadCache run that finds the template; it binds ship mode first and carrier
  * second. Until then it is null, and fetchByShipModeAndCarrier logs the resulting exception and
  * returns null.
  */
 private PreparedStatement fetchCarrierShipModesStatement;
 /**
  * Maps each carrier name to its ship modes in the order the table returned them; volatile so that
  * other threads see a reload's new map as soon as it is assigned.
  */
 private volatile Map<String, List<CarrierShipModesBean>> cacheMap = new HashMap<String, List<CarrierShipModesBean>>();
 
 
 
 
 
 @Autowired
 @Qualifier( "cassandraNewTemplate" )
 private CassandraOperations cassandraOperations;
 
 
 
 /**
  * Also reached from getShipModeCache when the map is empty and from clearCache, so each of those
  * rereads the whole table.
  */
 public void init(){
  LOG.debug("Inside method init");
  loadCache();
  LOG.debug("Exiting method init");
 }
 
 @Transactional
 private void loadCache() {
  LOG.debug("Inside method loadCache");
  if( cassandraOperations == null ){
   LOG.error("Cassandra not available");
  }else {

   fetchCarrierShipModesStatement = cassandraOperations.getSession().prepare( "select * from  carriershipmode_dcpl where shipmode=? and carrier=?" );
   
   try{
    ResultSet resultSet = cassandraOperations.query( "select * from carriershipmode_dcpl" );
    CarrierShipModesBean csb = null;
    // A new map, published after the query and the rows, so a failed query keeps the old cache
    // and readers never see it half filled. A successful one replaces it instead of appending to it.
    Map<String, List<CarrierShipModesBean>> cacheMap = new HashMap<String, List<CarrierShipModesBean>>();
    // Groups rows by carrier, each list keeping the order the rows came in: rows (UPS, GROUND),
    // (UPS, AIR), (FDX, GROUND) give {UPS=[GROUND, AIR], FDX=[GROUND]}.
    for( Row row : resultSet ){
     try{
      csb= rowToCarrierShipModeBean( row );
      List<CarrierShipModesBean> listCarrierShipModeBean = cacheMap.get(csb.getCarrier());
      if(listCarrierShipModeBean != null){
       listCarrierShipModeBean.add(csb);
       cacheMap.put(csb.getCarrier(), listCarrierShipModeBean);
      }else{
       listCarrierShipModeBean = new ArrayList<CarrierShipModesBean>();
       listCarrierShipModeBean.add(csb);
       cacheMap.put(csb.getCarrier(), listCarrierShipModeBean);
      }
     }catch( Exception e ){
      LOG.error( "Error occured with carrierbean "+e.getMessage() );
     }
    }
    this.cacheMap = cacheMap;
   }catch( Exception he ){
    LOG.error( "Failed to fetch the details from CarrierBean "+he.getMessage() );
   }
  }
  LOG.debug("Exiting method loadCache");
 }
 
 
 /**
  * Reads the database directly rather than the cache. With several matching rows the last one
  * wins; with no match, or on any exception, the result is null.
  */
 @Transactional
 public CarrierShipModesBean fetchByShipModeAndCarrier( String shipMode, String carrier ){
  LOG.debug("Inside method fetchByShipModeAndCarrier");
  CarrierShipModesBean csBean = null;
  try{
      ResultSet resultSet = cassandraOperations.getSession().execute(fetchCarrierShipModesStatement.bind( shipMode, carrier ));
      for(Row row : resultSet)
      csBean =rowToCarrierShipModeBean( row ); 
  } catch(Exception e){
   LOG.error("Error while fetch data from DB "+e.getMessage());   
   return csBean;
  }
  LOG.debug("Exiting method fetchByShipModeAndCarrier");
  return csBean;
 }
 
 
 /**
  * Copies the columns in order. When one read throws, the later fields keep the bean's defaults
  * and the partial bean is still returned, so this never returns null.
  */
 private CarrierShipModesBean rowToCarrierShipModeBean( Row row ){
     LOG.debug("Inside method rowToCarrierShipModeBean");
     CarrierShipModesBean csBean = new CarrierShipModesBean();
     try{
      csBean.setShipmode(row.getString( "shipmode" ));
      csBean.setCarrier(row.getString( "carrier" ));
      csBean.setShipmodeView(row.getString( "shipmodeview" ));
      csBean.setAdjusttnt(row.getString( "adjusttnt" ));
      csBean.setDlvrCloseddays(row.getList( "dlvrcloseddays",String.class ));
      csBean.setDlvrHolidays(row.getList( "dlvrholidays",String.class ));
      csBean.setIsactive(row.getBool( "isactive" ));
      csBean.setMaxdimwt(row.getDecimal( "maxdimwt"));
      csBean.setPckgdimwt(row.getDecimal( "pckgdimwt"));
      csBean.setPostorderenabled( row.getBool( "postorderenabled" ));
      csBean.setPuCloseddays(row.getList( "pucloseddays", String.class ));
      csBean.setPuHolidays(row.getList( "puholidays" , String.class));
      csBean.setRateMapping(row.getString( "rate_mapping" ));
      csBean.setShipmodeName(row.getString( "shipmodename" ));
      csBean.setSurCharge(row.getDecimal( "surcharge"));
      csBean.setTntMapping(row.getString( "tnt_mapping" ));
      csBean.setTypeSupported( row.getList( "typesupported" , String.class));
      csBean.setWtdivisor(row.getDecimal( "wtdivisor"));
      csBean.setZipMapping(row.getString( "zip_mapping" ));
      csBean.setTransitCloseddays(row.getList( "transitcloseddays" , String.class));
      csBean.setTransitHolidays(row.getList( "transitholidays" , String.class));
      csBean.setVdrtcrd(row.getString( "vdrtcrd" ));
     }catch( Exception e ){
      LOG.error( "Error in rowToCarrierBean "+e.getMessage() );
      LOG.error( "Error in rowToCarrierBean "+row );
      if( row != null ){
       LOG.error( "Error in rowToCarrierShipModeBean for carrier "+row.getString( "carrier" ) );
      }
     }
     LOG.debug("Inside method rowToCarrierShipModeBean");
     return csBean;
    }
 
 /**
  * Returns the current map as it stands, without loading it when empty.
  */
 public Map<String, List<CarrierShipModesBean>> getShipModeCache(){
     return cacheMap;
 }
 
 /**
  * Loads when the map is empty, so an empty table or a failed load makes every call query again.
  * Returns null for a carrier with no entry.
  */
 public List<CarrierShipModesBean> getShipModeCache(String carrier){
     if(cacheMap == null || cacheMap.size() ==0){
         LOG.info("getShipModeCache: loading cache.");
         init();
     }
     return cacheMap.get(carrier);
 }
 
 /**
  * Loads an empty cache as getShipModeCache(carrier) does. Null for a carrier with no ship modes;
  * ship mode matching ignores case.
  */
 public CarrierShipModesBean getShipModeCache(String carrier,String shipMode){
     List<CarrierShipModesBean> carrierShipModesList = getShipModeCache(carrier);
     if(carrierShipModesList == null) return null;
     for(CarrierShipModesBean carrierShipModes:carrierShipModesList ){
         // shipMode must not be null; the first entry in list order that matches wins.
         if(shipMode.equalsIgnoreCase(carrierShipModes.getShipmode())){
             return carrierShipModes;
         }
     }
     return null;
 }
 
 /**
  * Rereads the table into a new map, so carriers removed from it drop out.
  */
 public void clearCache(){
     init();
 }
 
}
