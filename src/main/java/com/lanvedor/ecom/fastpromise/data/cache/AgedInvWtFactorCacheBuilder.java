/*
 * Thin Spring component over AgedInvWtFactorDaoImpl: loading, reloading and the division check all
 * go to the DAO and its own cache, and getCostFactor turns a missing record into a zero factor.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.AgedInvWtFactorDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.AgedInvWtFactorBean;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgedInvWtFactorCacheBuilder {

	private static final Logger LOG = Logger.getLogger(AgedInvWtFactorCacheBuilder.class);

	@Autowired
	AgedInvWtFactorDaoImpl agedInvWtFactorDaoImpl;

	public void init() {
		agedInvWtFactorDaoImpl.init();
	}

	/**
	 * Reloading is the same as init, and nothing is cleared here first, so any clearing is left to
	 * the DAO's init.
	 */
	public void clearAgedInvWtFactorCache() {
		init();
	}

	public BigDecimal getCostFactor(String division, String storeId, int qty) {
		LOG.info("carrier: loading from cache.");
		AgedInvWtFactorBean agedInvWtFactorBean = agedInvWtFactorDaoImpl.getCostFactor(division, storeId, qty);
		// Zero is the default when the DAO finds no record for the division, store and quantity; a
		// found bean's factor is returned as is, even if it is null.
		BigDecimal costFactor = new BigDecimal(0.0);
		if (agedInvWtFactorBean !=null){
			costFactor = agedInvWtFactorBean.getCostfactor();
		}
		return costFactor;
	}
	
	/**
	 * Checks the division against the keys of the DAO's cache map, so the answer reflects whatever
	 * the last DAO init loaded.
	 */
	public boolean containsDiv(String division) {		
		return agedInvWtFactorDaoImpl.getAgedInvWtFactorCache().containsKey(division);
	}

}
