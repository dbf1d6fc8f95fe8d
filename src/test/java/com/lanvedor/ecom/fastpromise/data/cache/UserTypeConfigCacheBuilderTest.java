/*
 * Saves three member types through the DAO, two as a list and one singly, and loads them into the
 * cache with init before reading buffer and z back. It then checks that an update reaches the
 * cache only after clearUserTypeConfigCache. Last, removing a type leaves getUserTypeConfig
 * returning a bean whose type is null rather than returning null, while the other types keep their
 * fields.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.casimpl.UserTypeConfigDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.UserTypeConfigBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class UserTypeConfigCacheBuilderTest {

	@Autowired
	private UserTypeConfigCacheBuilder userTypeCache;

	@Autowired
	private UserTypeConfigDaoImpl userTypeDao;

	/**
	 * Every type gets minimum promise duration 2 and z 7; only the name and buffer vary, so the
	 * buffer tells the saved versions apart.
	 */
	private static UserTypeConfigBean type(String name, int buffer) {
		UserTypeConfigBean bean = new UserTypeConfigBean();
		bean.setType(name);
		bean.setBuffer(buffer);
		bean.setMinPromiseDuration(2);
		bean.setZ(7);
		return bean;
	}

	@Test
	public void savesGetsUpdatesAndRemovesMemberTypes() {
		userTypeDao.saveToUserTypeConfig(Arrays.asList(type("TC_GOLD", 1), type("TC_SILVER", 2)));
		userTypeDao.saveToUserTypeConfig(type("TC_BRONZE", 3));
		userTypeCache.init();
		assertEquals(1, userTypeCache.getUserTypeConfigInfo("TC_GOLD").getBuffer());
		assertEquals(7, userTypeCache.getUserTypeConfigInfo("TC_SILVER").getZ());
		assertEquals(3, userTypeCache.getUserTypeConfigInfo("TC_BRONZE").getBuffer());

		userTypeDao.updateUserTypeConfigBean(type("TC_GOLD", 5));
		// Without this clear the cache would still answer with buffer 1 from init.
		userTypeCache.clearUserTypeConfigCache();
		assertEquals(5, userTypeCache.getUserTypeConfigInfo("TC_GOLD").getBuffer());

		userTypeDao.removeFromUserTypeConfig("TC_SILVER");
		assertNull(userTypeDao.getUserTypeConfig("TC_SILVER").getType());
		assertEquals(2, userTypeDao.getUserTypeConfig("TC_BRONZE").getMinPromiseDuration());
	}
}
