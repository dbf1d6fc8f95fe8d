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
		userTypeDao.saveToUserTypeConfig(Arrays.asList(type("I3_GOLD", 1), type("I3_SILVER", 2)));
		userTypeDao.saveToUserTypeConfig(type("I3_BRONZE", 3));
		userTypeCache.init();
		assertEquals(1, userTypeCache.getUserTypeConfigInfo("I3_GOLD").getBuffer());
		assertEquals(7, userTypeCache.getUserTypeConfigInfo("I3_SILVER").getZ());
		assertEquals(3, userTypeCache.getUserTypeConfigInfo("I3_BRONZE").getBuffer());

		userTypeDao.updateUserTypeConfigBean(type("I3_GOLD", 5));
		userTypeCache.clearUserTypeConfigCache();
		assertEquals(5, userTypeCache.getUserTypeConfigInfo("I3_GOLD").getBuffer());

		userTypeDao.removeFromUserTypeConfig("I3_SILVER");
		assertNull(userTypeDao.getUserTypeConfig("I3_SILVER").getType());
		assertEquals(2, userTypeDao.getUserTypeConfig("I3_BRONZE").getMinPromiseDuration());
	}
}
