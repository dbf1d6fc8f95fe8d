package com.lanvedor.ecom.fastpromise.data.cache;

import com.lanvedor.ecom.fastpromise.dao.casimpl.UserTypeConfigDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UserTypeConfigBean;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * UserTypeConfigCacheBuilder
 * 
 * This class will simply act as wrapper and call the DAO class to
 * get the UserTypeConfig Information
 * 
 **/

@Component
public class UserTypeConfigCacheBuilder {

	private static final Logger LOG = Logger.getLogger(UserTypeConfigCacheBuilder.class);
	@Autowired
	private UserTypeConfigDaoImpl userTypeConfigDaoImpl;

	public void init() {
		this.userTypeConfigDaoImpl.init();
	}

	/**
	 * This method must be used to clear the UserTypeConfig cache. The cache
	 * will also by reloaded when this method is invoked.
	 * 
	 */
	public void clearUserTypeConfigCache() {
		// Reloading is left entirely to the DAO's init, since this class keeps no map of its own.
		init();
	}

	public UserTypeConfigBean getUserTypeConfigInfo(String type) {
		return this.userTypeConfigDaoImpl.getUserTypeConfigMapCache().get(type);
	}
}
