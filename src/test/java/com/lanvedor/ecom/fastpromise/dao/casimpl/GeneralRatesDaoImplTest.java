/*
 * A round trip for GeneralRatesDaoImpl on the fedexrates table. Rows are saved as a list and as a
 * single bean, read by code and zip or by full id, then one is updated and removed. Ids have the
 * form code:zip, and the code-based lookups take the zip as a separate argument.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvedor.ecom.fastpromise.dao.caspojo.FedexRatesBean;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** GeneralRatesDaoImpl on fedexrates. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class GeneralRatesDaoImplTest {
	@Autowired
	private GeneralRatesDaoImpl dao;

	@Test
	public void saveGetUpdateRemove() {
		dao.init();
		dao.saveToUPSRates(Arrays.asList(rate("TRFA:60605", "a"), rate("TRFB:60605", "b")));
		dao.saveToUPSRates(rate("TRFC:60605", "c"));

		// TRFX has no row, so only TRFA and TRFB are found and the list has 2 entries.
		assertEquals(2, dao.getUPSRateList(new HashSet<>(Arrays.asList("TRFA", "TRFB", "TRFX")), "60605").size());
		assertEquals("b", dao.getUPSRate("TRFB", "60605").getChargeInfo());
		assertEquals("c", dao.getUPSRate("TRFC:60605").getChargeInfo());

		// The update is keyed by the full id TRFA:60605 and replaces chargeInfo "a" with "a2".
		dao.updateUPSRateByBean(rate("TRFA:60605", "a2"));
		assertEquals("a2", dao.getUPSRate("TRFA", "60605").getChargeInfo());
		dao.removeFromUPSRate("TRFA", "60605");
		// After removal by code and zip, the full-id lookup returns null.
		assertNull(dao.getUPSRate("TRFA:60605"));
	}

	private static FedexRatesBean rate(String id, String chargeInfo) {
		FedexRatesBean bean = new FedexRatesBean();
		bean.setRateId(id);
		bean.setChargeInfo(chargeInfo);
		return bean;
	}
}
