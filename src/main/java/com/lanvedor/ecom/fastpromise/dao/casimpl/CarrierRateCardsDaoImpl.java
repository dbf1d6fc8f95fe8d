/*
 * Loads each carrier's rate-card table into memory as weight-to-cost maps, and keeps prepared read
 * and insert statements for each carrier. init reloads CarrierDaoImpl first and walks its carrier
 * cache, so carrier and rate-card data are rebuilt together; clearCache repeats the same work.
 * getRatesCard and saveRatesCard use the per-carrier statements that init prepares.
 * getRateCardCached takes the carrier's rate-card name from the carrier cache and looks up the
 * cached weight map with it.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.ZoneWeightCostBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CarrierRateCardsDaoImpl {

	private static final Logger LOG = Logger.getLogger(CarrierRateCardsDaoImpl.class);
	/**
	 * Joins the three key parts, e.g. rate card RC1, zone 5 and GROUND give "RC1:5:GROUND".
	 */
	private static final  String delimiter=":";
	
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;
	@Autowired
	CarrierDaoImpl carrierDaoImpl;

	/**
	 * Set by init and used by the loaders and getRatesCard. saveRatesCard gets its session from
	 * the template instead.
	 */
	private Session cassandraSession;

	/**
	 * Key is rcName:zone:ratecard_name; the inner map goes from weight to cost, both as doubles.
	 * Null until init runs.
	 */
	private volatile Map<String,Map<Double,Double>> carrierRateCards;
	/**
	 * Keyed by carrier name, so carriers sharing one rate-card table each get an entry, with a
	 * statement prepared on that same table.
	 */
	private volatile Map<String,PreparedStatement> queryReadMap;
	private volatile Map<String,PreparedStatement> querySaveMap;

	

	public void init() {
		if (this.cassandraOperations == null) {
			LOG.error("Cassandra not available");
		} else {
			cassandraSession=this.cassandraOperations.getSession();
			// New maps are filled here and replace the old ones only once complete, so readers
			// see the old data until then. Callers still holding an old map keep the old data.
			Map<String,Map<Double,Double>> carrierRateCards=new HashMap<String,Map<Double,Double>>();
			Map<String,PreparedStatement> queryReadMap=new HashMap<String,PreparedStatement>();
			Map<String,PreparedStatement> querySaveMap=new HashMap<String,PreparedStatement>();
			// The carrier cache is refreshed first, so the rate-card names used below match the
			// current carrier rows.
			carrierDaoImpl.init();
			Map<String,CarrierBean> carriers = carrierDaoImpl.getCarrierInfoCache();
			// Using Set, so that rate cards will not be loaded multiple times if
			// they are same for multiple carriers
			Set<String> rateCardsCached=new HashSet<String>();
			for(Map.Entry<String,CarrierBean> carrierEntry : carriers.entrySet())
			{
				CarrierBean carrierBean=carrierEntry.getValue();
				// Only the first carrier naming a table loads it; later carriers with the same
				// rcName reuse the cached entries.
				if(!rateCardsCached.contains(carrierBean.getRcName()))
				{
					loadRateCards(carrierBean, carrierRateCards);					
					rateCardsCached.add(carrierBean.getRcName());
				}
				// Statements are prepared for every carrier, even when its table was already
				// cached. A failed prepare stores null for that carrier.
				queryReadMap.put(carrierBean.getCarrierName(),getReadPreparedStatement(carrierBean.getRcName()));
				querySaveMap.put(carrierBean.getCarrierName(),getSavePreparedStatement(carrierBean.getRcName()));
			}

			this.carrierRateCards=carrierRateCards;
			this.queryReadMap=queryReadMap;
			this.querySaveMap=querySaveMap;
			LOG.debug("All ratecards loaded");
		}
	}

	public void loadRateCards(CarrierBean carrierBean, Map<String,Map<Double,Double>> carrierRateCards)
	{
		LOG.debug("Inside method loadRateCards");
		try{
			// rcName is used directly as the table name, and the whole table is read.
			ResultSet resultSet = cassandraSession.execute(getReadQuery(carrierBean.getRcName()));
			for(Row row : resultSet){
				ZoneWeightCostBean zoneWeightCostBean=rowToRatesCardBean(row);
				String key=getRateCardKey(carrierBean.getRcName(),
						zoneWeightCostBean.getZone(), zoneWeightCostBean.getRatecard_name());
				if(carrierRateCards.get(key)==null)
				{
					carrierRateCards.put(key, new HashMap<Double,Double>());
				}
				// Rows (5, GROUND, 1.0, 40) and (5, GROUND, 2.0, 55) give "RC1:5:GROUND" mapped to
				// {1.0=40.0, 2.0=55.0}. A repeated weight overwrites the earlier cost. A null
				// weight or cost throws, which ends the load of this table at the catch below.
				carrierRateCards.get(key).put(zoneWeightCostBean.getWeight().doubleValue(),
						zoneWeightCostBean.getCost().doubleValue());
			}
		} 
		catch(Exception e){
			LOG.error("Error while fetch data from DB Carrier:"+carrierBean.getCarrierName()+
					" ERROR:"+e.getMessage());
		}
		LOG.debug("Exiting method loadRateCards");
	}

	private String getReadQuery(String tableName) {
		StringBuilder query = new StringBuilder("select * from  ");
		query.append(tableName);
		return query.toString();
	}

	private PreparedStatement getReadPreparedStatement(String tableName) {
		PreparedStatement readQuery=null;
		try{
		StringBuilder query = new StringBuilder();
		// The bind order is zone, ratecard_name, weight, and getRatesCard binds its values in that
		// order.
		query.append("select * from  ").append(tableName).append(" where ")
				.append("zone=? and ").append(
						"ratecard_name=? and ").append("weight=? ");
		readQuery = this.cassandraSession.prepare(query.toString());} 
		catch (Exception error) {
			LOG.error("Error in getReadPreparedStatement for "+tableName+":"+error.getMessage());
		}
		return readQuery;
	}

	private PreparedStatement getSavePreparedStatement(String tableName) {
		PreparedStatement saveRateCards=null;
		try{
		StringBuilder query = new StringBuilder();
		// The column order here is the order saveRatesCard binds its bean fields.
		query.append("insert into  ").append(tableName).append(" (")
				.append("zone,").append("ratecard_name,").append("weight,")
				.append("cost").append(")").append(" values(?,?,?,?);");

		saveRateCards = this.cassandraSession.prepare(query.toString());
		}catch (Exception error) {
			LOG.error("Error in getSavePreparedStatement for "+tableName+":"+error.getMessage());
		}
		return saveRateCards;
	}

	@Transactional
	public ZoneWeightCostBean getRatesCard(String carrier,String zone, String ratecard_name,
			BigDecimal weight) {
		LOG.debug("Inside method getRatesCard");
		// Returned empty when no row matches or the query fails; if several rows match, the last
		// one wins.
		ZoneWeightCostBean zoneWeightCostBean=new ZoneWeightCostBean();
		try{
			// An unknown carrier yields a null statement, and the resulting exception is caught
			// and logged below.
			PreparedStatement getRateCards=queryReadMap.get(carrier);
			ResultSet resultSet = this.cassandraSession.execute(getRateCards.bind(zone,
					ratecard_name, weight));
			for(Row row : resultSet){
				zoneWeightCostBean=rowToRatesCardBean(row);			
			}} 
		catch(Exception e){
			LOG.error("getRatesCard Error while fetch data from DB"+e.getMessage());
		}
		LOG.debug("Exiting method getRatesCard");
		return zoneWeightCostBean;

	}

	@Transactional
	public void saveRatesCard(List<ZoneWeightCostBean> ratecardsList,String carrier) {
		LOG.debug("Inside method saveRatesCard");
		PreparedStatement saveRateCards= querySaveMap.get(carrier);
		try{
			for(ZoneWeightCostBean bean:ratecardsList ){
				this.cassandraOperations.getSession().execute(saveRateCards.bind(
						bean.getZone(),
						bean.getRatecard_name(),
						bean.getWeight(),
						bean.getCost()
						));
			}		
		} catch(Exception e){
			LOG.error("saveRatesCard Error while loading data to DB"+e.getMessage());
			// Unlike the read methods, this one rethrows the failure to the caller. Rows inserted
			// before the failing one stay written, since each insert runs on its own.
			throw e;
		}
		LOG.debug("Exiting method saveRatesCard");
	}	

	private ZoneWeightCostBean rowToRatesCardBean(Row row){
		LOG.debug("Inside method rowToRatesCardBean");
		// A missing or unreadable column leaves this and the remaining fields null.
		ZoneWeightCostBean zoneWeightCostBean=new ZoneWeightCostBean();
		try{	
			zoneWeightCostBean.setZone(row.getString("zone"));
			zoneWeightCostBean.setRatecard_name(row.getString("ratecard_name"));
			zoneWeightCostBean.setCost(row.getDecimal("cost"));				
			zoneWeightCostBean.setWeight(row.getDecimal("weight"));	
		} catch(Exception e) {
			LOG.error("Error in rowToRatesCardBean ROW:" +row+" ERROR:"+e.getMessage());
		}
		LOG.debug("Exiting method rowToRatesCardBean");
		return zoneWeightCostBean;
	}


	private static String getRateCardKey(String rcName,String zone,
			String shipModeRCName)
	{
		return rcName+delimiter+zone+delimiter+shipModeRCName;
	}

	public Map<Double, Double> getRateCardCached(String carrier, String zone,
			String shipModeRCName)
	{
		String rcName=carrierDaoImpl.getCarrierInfoCache(carrier).getRcName();
		// Returns null when no rows were cached for that rate card, zone and ratecard_name.
		return carrierRateCards.get(getRateCardKey(rcName,zone,shipModeRCName));
	}
	
	public void clearCache() {
		// Rebuilds the carrier cache, the rate cards and the statements through init.
		init();
		
	}	
}
