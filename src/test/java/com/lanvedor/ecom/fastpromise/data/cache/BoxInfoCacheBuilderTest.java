/*
 * Writes boxes through BoxDaoImpl and checks that BoxInfoCacheBuilder, after init, serves them by
 * id and by id list with the values of the latest update. Rows are deleted in a finally block, so
 * a failed assertion still removes them. A second test checks that a save without a box id throws.
 */
package com.lanvedor.ecom.fastpromise.data.cache;

import static org.junit.Assert.*;

import com.lanvedor.ecom.fastpromise.dao.casimpl.BoxDaoImpl;
import com.lanvedor.ecom.fastpromise.dao.caspojo.BoxBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BoxInfoCacheBuilderTest {

	@Autowired
	private BoxDaoImpl boxDaoImpl;

	@Autowired
	private BoxInfoCacheBuilder boxInfoCacheBuilder;

	/**
	 * Every box gets width 9, height 4, weight 0.5 and a display name built from its id, so only
	 * length, cost and the bag flag differ.
	 */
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
		List<String> ids = Arrays.asList("TDBOX1", "TDBOX2");
		boxDaoImpl.saveToBoxInfo(Arrays.asList(box("TDBOX1", 12, 0.85, false), box("TDBOX2", 20, 1.5, true)));
		// The update comes before init, so the cache must show TDBOX2 at cost 1.75, not the first
		// save's 1.5.
		boxDaoImpl.updateBoxInfoByBean(box("TDBOX2", 22, 1.75, true));
		try {
			boxInfoCacheBuilder.init();
			BoxBean found = boxInfoCacheBuilder.getBoxInfo("TDBOX1");
			assertEquals(12, found.getLength(), 0);
			assertEquals(0.5, found.getWeight(), 0);
			assertEquals("TDBOX1 name", found.getDisplayName());
			assertEquals(0.85, found.getCost(), 0);
			assertTrue(boxInfoCacheBuilder.getBoxInfo("TDBOX2").getIsBag());
			// The list includes an id with no row, and element 0 is still TDBOX2, so the missing
			// id does not come first.
			assertEquals(1.75, boxInfoCacheBuilder.getBoxInfo(Arrays.asList("TDBOX2", "TDBOXNONE")).get(0).getCost(), 0);
			assertEquals(2, boxDaoImpl.fetchBoxInfoById(ids).size());
		} finally {
			boxDaoImpl.removeFromBoxInfo(ids);
		}
		// After removal, a single-id fetch gives null.
		assertNull(boxDaoImpl.fetchBoxInfoById("TDBOX1"));
	}

	@Test
	public void failedSaveReachesTheCaller() {
		assertThrows(RuntimeException.class, () -> boxDaoImpl.saveToBoxInfo(Arrays.asList(box(null, 12, 0.85, false))));
	}
}
