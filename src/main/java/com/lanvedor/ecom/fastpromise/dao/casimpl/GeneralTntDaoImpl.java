/*
 * Reads and writes carrier transit-time rows in Cassandra. Each carrier has its own table, found
 * through the carrier cache's getTnt value, and rows are keyed by destination slic plus origin
 * slic. Zip-based lookups first map each zip through the carrier-zip cache to a per-carrier JSON
 * config and take its "slic" field. They then query the carrier's table and turn each row into a
 * CarrierTNTBean through rowToTNTBean. init and clearCache manage the three caches, and
 * initForCarriers fills a per-carrier statement map that only fetchPreparedTNTBySlic reads.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierTNTBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierZipBean;
import com.lanvedor.ecom.fastpromise.dao.caspojo.DcUnitBean;
import com.lanvedor.ecom.fastpromise.data.cache.CarrierZipCacheBuilder;
import com.lanvedor.ecom.fastpromise.data.cache.DCUnitCacheBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class GeneralTntDaoImpl {

	@Autowired
	CarrierDaoImpl carrierDaoImpl;

	@Autowired
	CarrierZipDaoImpl carrierZipDaoImpl;

	@Autowired
	CarrierZipCacheBuilder carrierZipCacheBuilder;

	@Autowired
	DCUnitCacheBuilder dCUnitCacheBuilder;

	/**
	 * Insert column lists keyed by table name, not carrier. Both insert methods look up the
	 * carrier's table name here, so only the three tables put in the static block find an entry.
	 * The column order must match the order the insert methods bind bean values.
	 */
	private static Map<String, String> tntQueryMap = new HashMap<String, String>();
	
	/**
	 * Placeholder lists keyed by table name; each placeholder count equals the column count in
	 * tntQueryMap for the same table: seven for fedextnt, six for the other two.
	 */
	private static Map<String, String> tntQueryValues = new HashMap<String, String>();

	private static final Logger LOG = Logger.getLogger(GeneralTntDaoImpl.class);
	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Fallback table used only by getTntForOrigZipList, getTnt and getTntBean when the carrier's
	 * tnt value is null; every other method uses the carrier's value as is.
	 */
	private static final String defaultTntTable = "upstntus";

	/**
	 * Null until initForCarriers runs, and replaced by a new map on each call, so only the
	 * carriers in the latest list keep a prepared statement.
	 */
	private Map<String, PreparedStatement> queryMap;

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	static {
		tntQueryMap.put("ustnt",
				"destinationslic,origslic,destinationcntry,origcntry,premiumtntdays,tntdays");

		tntQueryMap.put("demartnt",
				"destinationslic,origslic,destinationcntry,origcntry,premiumtntdays,tntdays");

		// fedextnt has an extra expeditedtntdays column between destinationcntry and origcntry,
		// which is why its inserts bind the expedited value in fourth place.
		tntQueryMap.put(
				"fedextnt",
				"destinationslic,origslic,destinationcntry,expeditedtntdays,origcntry,premiumtntdays,tntdays");
		
		
		
		tntQueryValues.put("fedextnt","values(?,?,?,?,?,?,?)");
		tntQueryValues.put("demartnt","values(?,?,?,?,?,?)");
		tntQueryValues.put("ustnt","values(?,?,?,?,?,?)");


	}

	/**
	 * clearCache calls this after emptying the caches, so it serves as both first load and reload.
	 */
	public void init() {
		LOG.debug("Inside method init");
		carrierDaoImpl.init();
		carrierZipCacheBuilder.init();
		dCUnitCacheBuilder.init();
		LOG.debug("Exiting method init");
	}

	/**
	 * Prepares one select per carrier against that carrier's table. A repeated carrier overwrites
	 * its earlier entry. If a carrier lookup throws, the loop stops and queryMap keeps only the
	 * carriers before it.
	 */
	public void initForCarriers(List<String> carriers) {
		queryMap = new HashMap<String, PreparedStatement>();
		for (String carrier : carriers) {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement fetchDetails = null;
			fetchDetails = cassandraOperations.getSession().prepare(
					"select * from " + tableName
							+ " where destinationslic = ? and origslic = ?");
			queryMap.put(carrier, fetchDetails);
		}
	}

	/**
	 * All three caches are cleared before init reloads them.
	 */
	public void clearCache() {
		carrierDaoImpl.clearCache();
		carrierZipCacheBuilder.clearCarrierZipInfoCache();
		dCUnitCacheBuilder.clearDcUnitCache();
		init();
	}

	/**
	 * Returns 0 when the cache builder is not wired or the unit id is not cached, so a result of 0
	 * does not tell these cases apart from a stored sopt of 0.
	 */
	@Transactional
	public int getSoptFromdcid(String dcUnitId) {
		DcUnitBean dcunitbean = null;
		int sopt = 0;
		if (dCUnitCacheBuilder != null) {
			dcunitbean = dCUnitCacheBuilder.getDcUnitInfo(dcUnitId);
			if (dcunitbean != null) {
				sopt = dcunitbean.getSopt();
			}
		}
		return sopt;
	}

	/**
	 * Looks up by slics directly, with no zip step, and prepares a new statement on every call.
	 * Any exception, including a failed carrier lookup, is logged and yields null.
	 */
	@Transactional
	public CarrierTNTBean fetchTNTBySlic(String originatingSlic,
			String destinationSlic, String carrier) {
		LOG.info("Inside method fetchTNTBySlic");
		CarrierTNTBean carriertntbean = null;
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement fetchDetails = null;
			fetchDetails = cassandraOperations.getSession().prepare(
					"select * from " + tableName
							+ " where destinationslic = ? and origslic = ?");
			// Bind order is destination first, then origin, matching the where clause, although
			// the method's parameters arrive origin first.
			ResultSet resultSet = cassandraOperations.getSession().execute(
					fetchDetails.bind(destinationSlic, originatingSlic));
			// If several rows come back, the last one read is returned; with no rows the result
			// stays null.
			for (Row row : resultSet) {
				carriertntbean = rowToTNTBean(row);
			}

		} catch (Exception e) {
			LOG.error("Error while fetching data from DB " + e.getMessage());
			return carriertntbean;
		}
		LOG.info("Exiting method fetchTNTBySlic");
		return carriertntbean;
	}

	/**
	 * Uses the statement cached by initForCarriers. If that has never run, queryMap is null, the
	 * get throws a NullPointerException, and the catch returns null. A carrier left out of the
	 * last initForCarriers list only logs an error and also gives null.
	 */
	@Transactional
	public CarrierTNTBean fetchPreparedTNTBySlic(String originatingSlic, String destinationSlic, String carrier) {
	    LOG.info("Inside method fetchTNTBySlic");
	    CarrierTNTBean carriertntbean = null;
	    
	    try {
	        
	        PreparedStatement fetchDetails = queryMap.get(carrier);
	        if (fetchDetails != null) {
	            ResultSet resultSet = cassandraOperations.getSession().execute(fetchDetails.bind(destinationSlic, originatingSlic));
	            for (Row row : resultSet) {
	                carriertntbean = rowToTNTBean(row); 
	            }
	        } else {
	            LOG.error("Unable to get prepared statement from cache for carrier:"+carrier);
	        }
	    } catch (Exception e) {
	        LOG.error("Error while fetching data from DB " + e.getMessage());
	        return carriertntbean;
	    }
	    LOG.info("Exiting method fetchTNTBySlic");
	    return carriertntbean;
	}


	/**
	 * Returns beans keyed by origin slic, not by zip, so origin zips sharing a slic collapse to
	 * one entry, and zips with no config for the carrier are left out. This method has no catch,
	 * so any failure, such as an uncached zip giving a null bean, reaches the caller.
	 */
	public Map<String, CarrierTNTBean> getTntForOrigZipList(
			List<String> origZipList, String destZip, String carrier) {
		LOG.info("Inside method getTntForOrigZipList");
		CarrierTNTBean carriertntbean = null;
		CarrierZipBean fromCarrierZipBean = null;
		String originSlic = null;
		String destinationSlic = null;
		List<String> orgSlicList = new ArrayList<String>();
		List<CarrierZipBean> fromCarrierZipBeanList = new ArrayList<CarrierZipBean>();
		CarrierZipBean toCarrierZipBean = null;
		Map<String, CarrierTNTBean> mapOfCarrierTntBean = new HashMap<String, CarrierTNTBean>();

		for (String origZip : origZipList) {
			fromCarrierZipBean = carrierZipCacheBuilder
					.getCarrierZipInfo(origZip);
			fromCarrierZipBeanList.add(fromCarrierZipBean);
		}
		toCarrierZipBean = carrierZipCacheBuilder.getCarrierZipInfo(destZip);

		for (CarrierZipBean carrierZipBean : fromCarrierZipBeanList) {
			Map<String, String> config = carrierZipBean.getCarrierconfig();
			// The carrier name is lowercased before lookup, so the config keys are matched in
			// lowercase whatever case the caller passes.
			String configValue = config.get(carrier.toLowerCase());
			if (configValue != null) {
				// The config value is a JSON object and only its "slic" field is used. unmarshall
				// returns null on bad JSON, so the get on the next line would then throw.
				Map<String, Object> json = unmarshall(
						configValue,
						new TypeReference<Map<String, Object>>() {
						});
				originSlic = (String) json.get("slic");
				orgSlicList.add(originSlic);
			}
		}

		Map<String, String> toConfig = toCarrierZipBean.getCarrierconfig();
		String toConfigValue = toConfig.get(carrier.toLowerCase());
		if (toConfigValue != null) {
			Map<String, Object> json = unmarshall(
					toConfigValue, new TypeReference<Map<String, Object>>() {
					});
			destinationSlic = (String) json.get("slic");
		}

		CarrierBean carrierBean = carrierDaoImpl.getCarrierInfoCache(carrier);
		// Falls back to defaultTntTable when the carrier has no table set.
		String tableName = carrierBean.getTnt() == null ? defaultTntTable
				: carrierBean.getTnt();
		PreparedStatement fetchDetails = null;
		// Each origin slic is queried separately against the one destination slic. Every row read
		// overwrites that slic's entry, so the last row returned is the one kept.
		for (String orgSlic : orgSlicList) {
			fetchDetails = cassandraOperations
					.getSession()
					.prepare(
							"select * from " + tableName
									+ " where destinationslic = ? and origslic = ?");
			ResultSet resultSet = cassandraOperations.getSession().execute(
					fetchDetails.bind(destinationSlic, orgSlic));
			for (Row row : resultSet) {
				carriertntbean = rowToTNTBean(row);
				mapOfCarrierTntBean.put(orgSlic, carriertntbean);
			}
		}
		return mapOfCarrierTntBean;
	}

	/**
	 * Returns the standard transit days, or 2 when either zip is null, either slic cannot be
	 * found, or anything throws. No matching row leaves the bean null, so the call in the return
	 * statement throws and the catch also gives 2.
	 */
	@Transactional
	public int getTnt(String origZip, String destZip, String carrier) {
		LOG.info("Inside method getTnt");
		CarrierTNTBean carriertntbean = null;
		String originSlic = null;
		String destinationSlic = null;
		try {
			if (origZip == null || destZip == null) {
				return 2;
			}
			// Only origin zips longer than five characters are normalized; destZip is used
			// unchanged. Example: "12345-6789" loses no spaces and becomes "12345". "12 3 4 "
			// strips to "1234", too short for substring(0, 5), so the exception is caught and 2 is
			// returned.
			if (origZip != null && origZip.length() > 5) {
				origZip = origZip.replaceAll("\\s", "");
				// Keep only the first five characters of the zip
				origZip = origZip.substring(0, 5);
			}
			CarrierZipBean fromCarrierZipBean = null;
			CarrierZipBean toCarrierZipBean = null;
			if (origZip != null && destZip != null) {
				fromCarrierZipBean = carrierZipCacheBuilder
						.getCarrierZipInfo(origZip);
				toCarrierZipBean = carrierZipCacheBuilder
						.getCarrierZipInfo(destZip);
			}
			// If either zip is missing from the cache, both slics stay null and the check below
			// returns 2.
			if (fromCarrierZipBean != null && toCarrierZipBean != null) {
				Map<String, String> config = fromCarrierZipBean
						.getCarrierconfig();
				if (config.get(carrier.toLowerCase()) != null) {
					Map<String, Object> json = unmarshall(
							config.get(carrier.toLowerCase()),
							new TypeReference<Map<String, Object>>() {
							});
					originSlic = (String) json.get("slic");

				}
				Map<String, String> toConfig = toCarrierZipBean
						.getCarrierconfig();
				if (toConfig.get(carrier.toLowerCase()) != null) {
					Map<String, Object> json = unmarshall(
							toConfig.get(carrier.toLowerCase()),
							new TypeReference<Map<String, Object>>() {
							});
					destinationSlic = (String) json.get("slic");
				}
			}
			// A route needs both slics; either one missing is logged with the zips and gives the
			// default of 2.
			if (originSlic == null || destinationSlic == null) {
				LOG.error("Originslic : " + originSlic
						+ ", Destinationslic : " + destinationSlic
						+ ", origZip : " + origZip + ", destZip : " + destZip);
				return 2;
			}
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt() == null ? defaultTntTable
					: carrierBean.getTnt();
			PreparedStatement fetchDetails = null;
			fetchDetails = cassandraOperations.getSession().prepare(
					"select * from " + tableName
							+ " where destinationslic = ? and origslic = ?");
			ResultSet resultSet = cassandraOperations.getSession().execute(
					fetchDetails.bind(destinationSlic, originSlic));
			for (Row row : resultSet) {
				carriertntbean = rowToTNTBean(row);
			}
			return carriertntbean.getStdTntDays();
		} catch (Exception e) {
			LOG.error("Error while fetching data for TNT. ");
			return 2;
		}
	}

	/**
	 * Same route lookup as getTnt, but returns the whole bean and uses null instead of 2 for every
	 * failure. Null zips are not rejected up front; they skip the cache lookup and end at the slic
	 * check. Long origin zips lose their whitespace but are not cut to five characters, so "12345
	 * 6789" is looked up as "123456789".
	 */
	@Transactional
	public CarrierTNTBean getTntBean(String origZip, String destZip,
			String carrier) {
		LOG.info("Inside method getTnt");
		CarrierTNTBean carriertntbean = null;
		String originSlic = null;
		String destinationSlic = null;
		try {

			if (origZip != null && origZip.length() > 5) {
				LOG.error("Wrong vendor zip : " + origZip);
				origZip = origZip.replaceAll("\\s", "");
			}
			CarrierZipBean fromCarrierZipBean = null;
			CarrierZipBean toCarrierZipBean = null;
			if (origZip != null && destZip != null) {
				fromCarrierZipBean = carrierZipCacheBuilder
						.getCarrierZipInfo(origZip);
				toCarrierZipBean = carrierZipCacheBuilder
						.getCarrierZipInfo(destZip);
			}
			if (fromCarrierZipBean != null && toCarrierZipBean != null) {
				Map<String, String> config = fromCarrierZipBean
						.getCarrierconfig();
				String configValue = config.get(carrier.toLowerCase());
				if (configValue != null) {
					Map<String, Object> json = unmarshall(
							configValue,
							new TypeReference<Map<String, Object>>() {
							});
					originSlic = (String) json.get("slic");
				}
				Map<String, String> toConfig = toCarrierZipBean
						.getCarrierconfig();
				String toConfigValue = toConfig.get(carrier.toLowerCase());
				if (toConfigValue != null) {
					Map<String, Object> json = unmarshall(
							toConfigValue,
							new TypeReference<Map<String, Object>>() {
							});
					destinationSlic = (String) json.get("slic");
				}
			}
			// Missing slics return null here, where getTnt returns 2.
			if (originSlic == null || destinationSlic == null) {
				LOG.error("Originslic : " + originSlic
						+ ", Destinationslic : " + destinationSlic
						+ ", origZip : " + origZip + ", destZip : " + destZip);
				return carriertntbean;
			}
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt() == null ? defaultTntTable
					: carrierBean.getTnt();
			PreparedStatement fetchDetails = null;
			fetchDetails = cassandraOperations.getSession().prepare(
					"select * from " + tableName
							+ " where destinationslic = ? and origslic = ?");
			ResultSet resultSet = cassandraOperations.getSession().execute(
					fetchDetails.bind(destinationSlic, originSlic));
			for (Row row : resultSet) {
				carriertntbean = rowToTNTBean(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Error while fetching data for TNT. ");
			return carriertntbean;
		}

		return carriertntbean;
	}

	/**
	 * Scans the carrier's whole table. On an error partway through, the rows converted so far are
	 * returned instead of an empty list.
	 */
	@Transactional
	public List<CarrierTNTBean> fetchAllTNT(String carrier) {
		LOG.info("Inside method fetchAllTNT");
		CarrierTNTBean carriertntbean = null;
		List<CarrierTNTBean> carriertntbeanList = new ArrayList<CarrierTNTBean>();
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement fetchDetails = null;
			fetchDetails = cassandraOperations.getSession().prepare(
					"select * from " + tableName);
			// Runs the statement's query string rather than a bound statement, which works here
			// because the select has no placeholders.
			ResultSet resultSet = cassandraOperations.getSession().execute(
					fetchDetails.getQueryString());
			for (Row row : resultSet) {
				carriertntbean = rowToTNTBean(row);
				carriertntbeanList.add(carriertntbean);
			}

		} catch (Exception e) {
			LOG.error("Error while fetch data from table " + e.getMessage());
			return carriertntbeanList;
		}
		LOG.info("Exiting method fetchAllTNT");
		return carriertntbeanList;
	}

	/**
	 * Prepares one insert and reuses it for every bean. The table name decides both the column
	 * list and which bind shape is used. Errors are logged and rethrown to the caller.
	 */
	@Transactional
	public void saveToTNT(List<CarrierTNTBean> carrierTntBean, String carrier) {
		LOG.info("Inside method saveToTNT");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement insertDetails = null;
			insertDetails = cassandraOperations
					.getSession()
					.prepare(
							"insert into " + tableName + " ("+ tntQueryMap.get(tableName)+") " + tntQueryValues.get(tableName));
			// The loop stops at the first failing bean; the exception is logged and rethrown,
			// and earlier beans have already been written.
			for (CarrierTNTBean tntBean : carrierTntBean) {
				// Seven values, in fedextnt's column order with getExpedited in the
				// expeditedtntdays slot.
				if ("fedextnt".equalsIgnoreCase(tableName)) {
					cassandraOperations.getSession().execute(
							insertDetails.bind(tntBean.getDestinationSlic(),
									tntBean.getOrigslic(),
									tntBean.getDestinationcntry(),
									tntBean.getExpedited(),
									tntBean.getOrigcntry(),
									tntBean.getPremiumTntDays(),
									tntBean.getStdTntDays()));
				}
				// Six values for the two tables without an expedited column.
				if ("demartnt".equalsIgnoreCase(tableName) || "ustnt".equalsIgnoreCase(tableName)) {
					cassandraOperations
							.getSession()
							.execute(

									insertDetails.bind(
											tntBean.getDestinationSlic(),
											tntBean.getOrigslic(),
											tntBean.getDestinationcntry(),
											tntBean.getOrigcntry(),
											tntBean.getPremiumTntDays(),
											tntBean.getStdTntDays()));
				}
			}
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method saveToTNT");
	}

	/**
	 * Single-bean form of saveToTNT with the same column order, table rules and rethrow on
	 * failure.
	 */
	@Transactional
	public void saveToTNTByBean(CarrierTNTBean carrierTntBean, String carrier) {
		LOG.info("Inside method saveToTNTByBean");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement insertDetails = null;
			insertDetails = cassandraOperations
					.getSession()
					.prepare(
							"insert into " + tableName + " ("+ tntQueryMap.get(tableName)+") " + tntQueryValues.get(tableName));
			if ("fedextnt".equalsIgnoreCase(tableName)) {
				cassandraOperations.getSession().execute(
						insertDetails.bind(carrierTntBean.getDestinationSlic(),
								carrierTntBean.getOrigslic(),
								carrierTntBean.getDestinationcntry(),
								carrierTntBean.getExpedited(),
								carrierTntBean.getOrigcntry(),
								carrierTntBean.getPremiumTntDays(),
								carrierTntBean.getStdTntDays()));
			}
			if ("demartnt".equalsIgnoreCase(tableName) || "ustnt".equalsIgnoreCase(tableName)) {
				cassandraOperations.getSession().execute(

						insertDetails.bind(carrierTntBean.getDestinationSlic(),
								carrierTntBean.getOrigslic(),
								carrierTntBean.getDestinationcntry(),
								carrierTntBean.getOrigcntry(),
								carrierTntBean.getPremiumTntDays(),
								carrierTntBean.getStdTntDays()));
			}
		} catch (Exception e) {
			LOG.error("Error while loading data to DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method saveToTNTByBean");
	}

	/**
	 * Deletes the row for one slic pair. Destination is bound first to match the where clause;
	 * failures are logged with the stack trace and rethrown.
	 */
	@Transactional
	public void removeFromTNT(String originatingSlic, String destinationSlic,
			String carrier) {
		LOG.info("Inside method removeFromTNT");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement deleteCarrierTNTStatement = null;
			deleteCarrierTNTStatement = cassandraOperations
					.getSession()
					.prepare(
							"delete from  " + tableName
									+ " where destinationslic = ? and origslic = ?");
			cassandraOperations.getSession().execute(
					deleteCarrierTNTStatement.bind(destinationSlic,
							originatingSlic));
		} catch (Exception e) {
			LOG.error("Error while removing data from DB", e);
			throw e;
		}
		LOG.info("Exiting method removeFromTNT");
	}

	/**
	 * Same delete as removeFromTNT, taking both slics from the bean.
	 */
	@Transactional
	public void removeFromTNTByBean(CarrierTNTBean carrierTNTBean, String carrier) {
		LOG.info("Inside method removeFromTNTByBean");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement deleteCarrierTNTStatement = null;
			deleteCarrierTNTStatement = cassandraOperations
					.getSession()
					.prepare(
							"delete from  " + tableName
									+ " where destinationslic = ? and origslic = ?");
			cassandraOperations.getSession().execute(
					deleteCarrierTNTStatement.bind(
							carrierTNTBean.getDestinationSlic(),
							carrierTNTBean.getOrigslic()));
		} catch (Exception e) {
			LOG.error("Error while removing data from DB", e);
			throw e;
		}
		LOG.info("Exiting method removeFromTNTByBean");
	}
	
	/**
	 * Prepares the delete once and runs it for each bean in list order.
	 */
	@Transactional
	public void removeFromTNTByBeanList(List<CarrierTNTBean> carrierTNTBeanList, String carrier) {
		LOG.info("Inside method removeFromTNTByBeanList");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement deleteCarrierTNTStatement = null;
			deleteCarrierTNTStatement = cassandraOperations
					.getSession()
					.prepare(
							"delete from  " + tableName
									+ " where destinationslic = ? and origslic = ?");
			// Stops at the first failing delete; the error is logged and rethrown.
			for (CarrierTNTBean carrierTNTBean : carrierTNTBeanList) {
				cassandraOperations.getSession().execute(
					deleteCarrierTNTStatement.bind(
							carrierTNTBean.getDestinationSlic(),
							carrierTNTBean.getOrigslic()));
			}
		} catch (Exception e) {
			LOG.error("Error while removing data from DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method removeFromTNTByBeanList");
	}

	/**
	 * Only tntdays and the two country columns are set; premium and expedited days are left as
	 * stored. In CQL an update to a key with no row creates that row, so this can also add routes.
	 */
	@Transactional
	public void updateTNT(List<CarrierTNTBean> carrierTNTBeanList, String carrier) {
		LOG.info("Inside method updateTNT");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement updateDetails = cassandraOperations
					.getSession()
					.prepare(
							"update "
									+ tableName
									+ " set tntdays = ?,destinationcntry=?,origcntry=? where destinationslic = ? and origslic = ?");
			// Values are bound in the order of the set clause first, then the two key columns.
			for (CarrierTNTBean carrierTNTBean : carrierTNTBeanList) {
				cassandraOperations.getSession()
						.execute(
								updateDetails.bind(
										carrierTNTBean.getStdTntDays(),
										carrierTNTBean
												.getDestinationcntry(),
										carrierTNTBean.getOrigcntry(),
										carrierTNTBean
												.getDestinationSlic(),
										carrierTNTBean.getOrigslic()));
			}
		} catch (Exception e) {
			LOG.error("Error while Updating data to DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method updateTNT");
	}

	/**
	 * Single-bean form of updateTNT; the builder produces the same CQL text.
	 */
	@Transactional
	public void updateTNTByBean(CarrierTNTBean carrierTNTBean, String carrier) {
		LOG.info("Inside method updateTNTByBean");
		try {
			CarrierBean carrierBean = carrierDaoImpl
					.getCarrierInfoCache(carrier);
			String tableName = carrierBean.getTnt();
			PreparedStatement updateDetails = cassandraOperations
					.getSession()
					.prepare(
							new StringBuilder().append("update ")
									.append(tableName)
									.append(" set tntdays = ?,")
									.append("destinationcntry=?,origcntry=?")
									.append(" where destinationslic = ? and origslic = ?").toString());
			cassandraOperations.getSession()
					.execute(
							updateDetails.bind(
									carrierTNTBean.getStdTntDays(),
									carrierTNTBean.getDestinationcntry(),
									carrierTNTBean.getOrigcntry(),
									carrierTNTBean.getDestinationSlic(),
									carrierTNTBean.getOrigslic()));
		} catch (Exception e) {
			LOG.error("Error while Updating data to DB " + e.getMessage());
			throw e;
		}
		LOG.info("Exiting method updateTNTByBean");
	}
	
	/**
	 * Builds a bean from one row. The day columns go through setTntValues, which handles its own
	 * failures, so a table without a given day column leaves that field null. If a string column
	 * fails, the catch logs it and the partly filled bean is still returned, never null.
	 */
	private CarrierTNTBean rowToTNTBean(Row row) {
		CarrierTNTBean carrierTNTBean = new CarrierTNTBean();
		Map<String, Integer> tntDays = new HashMap<String, Integer>();
		try {
			carrierTNTBean.setDestinationSlic(row.getString("destinationslic"));
			carrierTNTBean.setOrigslic(row.getString("origslic"));
			carrierTNTBean.setDestinationcntry(row
					.getString("destinationcntry"));
			carrierTNTBean.setOrigcntry(row.getString("origcntry"));
			carrierTNTBean.setStdTntDays(setTntValues(row, "tntdays", tntDays));
			carrierTNTBean
					.setEconomyTntDays(setTntValues(row, "economytntdays", tntDays));
			carrierTNTBean.setExpeditedTntDays(setTntValues(row,
					"expeditedtntdays", tntDays));
			carrierTNTBean
					.setPremiumTntDays(setTntValues(row, "premiumtntdays", tntDays));

			// Each bean gets its own map, holding this row's day columns.
			carrierTNTBean.setTntMap(tntDays);
		} catch (Exception e) {
			LOG.error("Error in rowToTNTBean ", e);
			LOG.error("Error in rowToTNTBean " + row);
			if (row != null) {
				// The label says rateid, but the value logged is the row's destinationslic.
				LOG.error("Error in rowToTNTBean for rateid "
						+ row.getString("destinationslic"));
			}
		}

		return carrierTNTBean;
	}

	/**
	 * Parses a JSON string into a map with the shared static mapper. Every parse or mapping
	 * failure is logged with the content and turns into a null return, so callers that read fields
	 * from the result throw next.
	 */
	protected static Map<String, Object> unmarshall(String content,
			TypeReference<Map<String, Object>> ref) {
		Map<String, Object> responseObject = null;
		try {
			responseObject = mapper
					.readValue(content, ref);

		} catch (JsonMappingException jme) {
			LOG.error("Failed to map json object to class : " + content, jme);
		} catch (JsonParseException jpe) {
			LOG.error("Failed to parse json object : " + content, jpe);
		} catch (IOException ioe) {
			LOG.error("Failed to parse object : " + content, ioe);
		}
		return responseObject;
	}

	/**
	 * Returns null when the column is absent from the table or cannot be read as an int, so a
	 * table without economytntdays or expeditedtntdays leaves those fields null. The value is read
	 * twice, once for the bean's map and once for the return.
	 */
	public Integer setTntValues(Row row, String columnName, Map<String, Integer> tntDays) {
		try {
			tntDays.put(columnName, row.getInt(columnName));
			return row.getInt(columnName);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Queries through carrierZipDaoImpl rather than the zip cache. Returns true only when the
	 * zip's state matches HI, AK or PR in any letter case; an unknown zip or a null state gives
	 * false.
	 */
	public boolean isAKHIPR(String zipcode) {
		boolean isAKHIPR = false;
		CarrierZipBean carrierZipBean = carrierZipDaoImpl.fetchByZipCode(zipcode);
		if (carrierZipBean != null) {
			String state = carrierZipBean.getState();
			if (state != null) {
				if ("HI".equalsIgnoreCase(state) || "AK".equalsIgnoreCase(state)	|| 
						"PR".equalsIgnoreCase(state)) {
					isAKHIPR = true;
				}
			}
		}
		return isAKHIPR;

	}
	
	/**
	 * Uses the same DAO lookup as isAKHIPR and returns null for a zip it does not find.
	 */
	public String getState(String zipcode) {
		CarrierZipBean carrierZipBean = carrierZipDaoImpl.fetchByZipCode(zipcode);
		String state = null;
		if (carrierZipBean != null) {
			state = carrierZipBean.getState();
		}
		
		return state;

	}

}
