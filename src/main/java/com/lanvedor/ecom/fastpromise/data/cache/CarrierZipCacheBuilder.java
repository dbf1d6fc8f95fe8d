/*
 * Spring component that delegates loading and reloading to CarrierZipDaoImpl and answers zip code
 * lookups straight from the map the DAO exposes through getCarriersInfoCache.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.CarrierZipDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierZipBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CarrierZipCacheBuilder {


	private static final Logger LOG = Logger.getLogger(CarrierZipCacheBuilder.class);
    private Map<String, CarrierZipBean> carriersInfoCache = new HashMap<String, CarrierZipBean>();
	
	@Autowired
	CarrierZipDaoImpl carrierzipDaoImpl;

	public void init() {
	  carrierzipDaoImpl.init();
	}

	public void clearCarrierZipInfoCache() {
		init();
	}

	/**
	 * The zip code is used as the map key unchanged, so it must match the stored form exactly,
	 * with no trimming or case change.
	 */
	public CarrierZipBean getCarrierZipInfo(String zipcode) {
		LOG.info("carrier: loading from cache.");
		return carrierzipDaoImpl.getCarriersInfoCache().get(zipcode);			
	}



}
