/*
 * Prepares one zone query per carrier, against the zone table that carrier names, and runs it to
 * find the zone between two zips. initStatements, also reached through clearCarrierRates, first
 * reloads CarrierDaoImpl's carrier cache, then builds a new carrier-to-statement map and publishes
 * it whole. getZone must come after initStatements, since it uses both the session and the map set
 * there.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;

/**
 * Carrier zone Dao Layer
 * which looks up the carrier zone for given zip codes.
 */
@Component
public class CarrierZipzoneDaoImpl {

    private static final Logger LOG = Logger.getLogger( CarrierZipzoneDaoImpl.class );
    private static final String zoneColName = "zone";
    @Autowired
    @Qualifier( "cassandraNewTemplate" )
    private CassandraOperations cassandraOperations;

    @Autowired
    CarrierDaoImpl carrierDaoImpl;

    private Session cassandraSession;

    /**
     * Maps each carrier name to its zone query; only carriers with a zone table name get an entry.
     */
    private volatile Map<String, PreparedStatement> queryMap;


    public void initStatements() {
        if( cassandraOperations == null ) {
            LOG.error( "Cassandra not available" );
        } else {
            cassandraSession = cassandraOperations.getSession();
            // Reloaded first so that the table names read below are current.
            carrierDaoImpl.init();
            // Filled locally and published at the end, so getZone keeps the old map meanwhile.
            Map<String, PreparedStatement> queryMap = new HashMap<String, PreparedStatement>();
            Map<String,CarrierBean> carriers = carrierDaoImpl.getCarrierInfoCache();
            for ( Map.Entry<String, CarrierBean> carrierEntry : carriers.entrySet() ) {
                CarrierBean carrierBean = carrierEntry.getValue();
                if( null != carrierBean.getZmn() ) {
                    String tableName = carrierBean.getZmn();
                    // A failed prepare stores null here, which getZone then turns into an empty
                    // zone.
                    queryMap.put( carrierBean.getCarrierName(), getPreparedStatement( tableName ) );
                }
            }
            this.queryMap = queryMap;
        }
    }

    private PreparedStatement getPreparedStatement( String zoneTable ) {
        PreparedStatement fetchZone = null;
        try {
            // The table name is concatenated into the query because a CQL bind marker can stand
            // only for values; only the two zips are bound.
            fetchZone = cassandraSession.prepare( "select zone from  " + zoneTable + " where fromzip =? and tozip=?" );
        } catch ( Exception error ) {
            LOG.error( "Error in getPreparedStatement for " + zoneTable + ":" + error.getMessage() );
        }
        return fetchZone;
    }

    /**
     * Returns the zone from the first result row, or "" on any failure. An unknown carrier, a null
     * statement or no matching row (one() gives null) all end in the catch.
     */
    public String getZone( String carrier, String fromZip, String toZip ) {

        String zone = "";
        try {
            PreparedStatement fetchZone = queryMap.get( carrier );
            ResultSet resultSet = cassandraSession.execute( fetchZone.bind( fromZip, toZip ) );
            zone =	resultSet.one().getString( zoneColName );
            
        } catch ( Exception error ) {
        	error.printStackTrace();
            LOG.error( "An error has occured while trying to retrieve zone from zip="+fromZip+"to zip="+toZip );
        }
        return zone;
    }

	public void clearCarrierRates() {
		initStatements();
		
	}
}
