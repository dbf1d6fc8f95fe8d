/*
 * Spring component that passes init and reload through to CarrierEligibilityDaoImpl and answers
 * carrier lookups from the map that the DAO's fetchAllCarrier returns; it holds no data of its
 * own.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.CarrierEligibilityDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierEligibilityBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CarrierEligibilityCacheBuilder {


	private static final Logger LOG = Logger.getLogger(CarrierEligibilityCacheBuilder.class);
	
	@Autowired
	CarrierEligibilityDaoImpl carrierEligibilityDaoImpl;

	public void init() {
	  carrierEligibilityDaoImpl.init();
	}

	public void clearCarrierInfoCache() {
		init();
	}

	public List<CarrierEligibilityBean> getCarrierInfo(String carrier) {
		LOG.info("carrier: loading from cache.");
		// fetchAllCarrier is called on every lookup, and this carrier's entry is then taken from
		// the returned map.
		return carrierEligibilityDaoImpl.fetchAllCarrier().get(carrier);			
	}



}
