/*
 * Checks FastPromiseUtil's conversion between a rate JSON object and a RatesBean. The JSON is
 * keyed by shipmode, and each shipmode holds an array of start, end, a, b points.
 * populateRatesBean takes the listed shipmodes that the JSON has, so SAVER is skipped, and stores
 * every number as a string. populateRateJson writes those strings back. The second test shows that
 * a point missing "end" stops that shipmode's remaining points, and that a shipmode whose value is
 * not an array is dropped.
 */
package com.lanvedor.ecom.fastpromise.data.util;

import static org.junit.Assert.assertEquals;

import com.lanvedor.ecom.fastpromise.data.vo.PointsBean;
import com.lanvedor.ecom.fastpromise.data.vo.RatesBean;
import com.lanvedor.ecom.fastpromise.data.vo.ShipmodeRatesBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** FastPromiseUtil: rate JSON to RatesBean and back. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class FastPromiseUtilTest {
	/**
	 * The first GROUND point gives a as the number 1.5 and b as the string "2"; both end up as
	 * strings in the bean.
	 */
	private static final String JSON = "{\"GROUND\":[{\"start\":0,\"end\":5,\"a\":1.5,\"b\":\"2\"},{\"start\":5,\"end\":70,\"a\":3,\"b\":4}],"
			+ "\"NDA\":[{\"start\":0,\"end\":150,\"a\":9,\"b\":1}]}";

	@Autowired
	private FastPromiseUtil util;

	@Test
	public void rateJsonToBeanAndBack() {
		RatesBean bean = new RatesBean();
		util.populateRatesBean(JSON, Arrays.asList("GROUND", "SAVER", "NDA"), bean, "TRD1:60606");

		assertEquals("TRD1:60606", bean.getRateId());
		List<ShipmodeRatesBean> modes = bean.getShipmodeRates();
		assertEquals(2, modes.size());
		assertEquals("GROUND", modes.get(0).getShipmode());
		PointsBean point = modes.get(0).getRatesList().get(1);
		assertEquals(Arrays.asList("5", "70", "3", "4"), Arrays.asList(point.getStart(), point.getEnd(), point.getA(), point.getB()));
		assertEquals("NDA", modes.get(1).getShipmode());

		JSONObject back = util.populateRateJson(bean);
		assertEquals(2, back.length());
		// The value comes back as the string "1.5", not a number, since the bean holds strings.
		assertEquals("1.5", back.getJSONArray("GROUND").getJSONObject(0).get("a"));
		assertEquals("150", back.getJSONArray("NDA").getJSONObject(0).get("end"));
	}

	@Test
	public void badPointEndsTheListAndNonArrayShipmodeIsLeftOut() {
		RatesBean bean = new RatesBean();
		util.populateRatesBean("{\"GROUND\":[{\"start\":0,\"end\":5,\"a\":1,\"b\":2},{\"start\":5,\"a\":1,\"b\":2},"
				+ "{\"start\":9,\"end\":10,\"a\":1,\"b\":2}],\"NDA\":\"none\"}", Arrays.asList("GROUND", "NDA"), bean, "TRD2:60606");

		assertEquals(1, bean.getShipmodeRates().size());
		// Only the first point survives: the second lacks "end", and the third, though complete,
		// is not read.
		assertEquals(1, bean.getShipmodeRates().get(0).getRatesList().size());
	}
}
