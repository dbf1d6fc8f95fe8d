package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvedor.ecom.fastpromise.dao.casimpl.BoxDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.BoxBean;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BoxInfoCacheBuilderTest {

	private static final List<String> IDS = Arrays.asList("I6BOX1", "I6BOX2");

	@Autowired
	private BoxDaoImpl boxDaoImpl;

	@Autowired
	private BoxInfoCacheBuilder boxInfoCacheBuilder;

	@After
	public void cleanUp() {
		boxDaoImpl.removeFromBoxInfo(IDS);
	}

	private static BoxBean box(String id, double length, double cost, boolean bag) {
		BoxBean box = new BoxBean();
		box.setBoxId(id);
		box.setIsBag(bag);
		box.setLength(length);
		box.setWidth(9);
		box.setHeight(4);
		box.setWeight(0.5);
		box.setDisplayName(id + " name");
		box.setCost(cost);
		return box;
	}

	@Test
	public void cacheGivesTheBoxesById() {
		boxDaoImpl.saveToBoxInfo(Arrays.asList(box("I6BOX1", 12, 0.85, false), box("I6BOX2", 20, 1.5, true)));
		boxInfoCacheBuilder.init();

		BoxBean found = boxInfoCacheBuilder.getBoxInfo("I6BOX1");
		assertEquals(12, found.getLength(), 0);
		assertEquals(9, found.getWidth(), 0);
		assertEquals(4, found.getHeight(), 0);
		assertEquals(0.5, found.getWeight(), 0);
		assertEquals("I6BOX1 name", found.getDisplayName());
		assertEquals(0.85, found.getCost(), 0);
		assertTrue(boxInfoCacheBuilder.getBoxInfo("I6BOX2").getIsBag());
		assertEquals(1, boxInfoCacheBuilder.getBoxInfo(Arrays.asList("I6BOX2", "I6BOXNONE")).size());
	}

	@Test
	public void updateAndRemoveChangeTheStoredBox() {
		boxDaoImpl.saveToBoxInfoByBean(box("I6BOX1", 12, 0.85, false));
		boxDaoImpl.saveToBoxInfoByBean(box("I6BOX2", 20, 1.5, true));
		boxDaoImpl.updateBoxInfoByBean(box("I6BOX1", 14, 0.95, false));
		boxDaoImpl.updateBoxInfo(Arrays.asList(box("I6BOX2", 22, 1.75, true)));

		assertEquals(14, boxDaoImpl.fetchBoxInfoById("I6BOX1").getLength(), 0);
		assertEquals(2, boxDaoImpl.fetchBoxInfoById(IDS).size());
		assertEquals(1.75, boxDaoImpl.fetchBoxInfoById(Arrays.asList("I6BOX2")).get(0).getCost(), 0);

		boxDaoImpl.removeFromBoxInfo("I6BOX1");
		assertNull(boxDaoImpl.fetchBoxInfoById("I6BOX1"));
		assertEquals(1, boxDaoImpl.fetchBoxInfoById(IDS).size());
	}
}
