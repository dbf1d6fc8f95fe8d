/*
 * Converts shipmode rate tables between JSON and beans in both directions. populateRatesBean reads
 * a JSON object keyed by shipmode name, each key holding an array of points, and hands each array
 * to populatePointsBean; populateRateJson reverses this through populatePointsJson, using each
 * ShipmodeRatesBean's shipmode as the key. The class holds no state, and failures inside the loops
 * are logged and swallowed, so callers may get partial results.
 */
package com.lanvedor.ecom.fastpromise.data.util;

import com.lanvedor.ecom.fastpromise.data.vo.PointsBean;
import com.lanvedor.ecom.fastpromise.data.vo.RatesBean;
import com.lanvedor.ecom.fastpromise.data.vo.ShipmodeRatesBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class FastPromiseUtil {
	private static final Logger LOG = Logger.getLogger(FastPromiseUtil.class);

	/**
	 * Creates RatesBean passed as an input using the jsonString and shipmodes
	 * 
	 * @param jsonString
	 * @param shipmodes
	 * @param ratesBean
	 * @param rateId
	 */
	public void populateRatesBean(String jsonString, List<String> shipmodes, RatesBean ratesBean, String rateId) {

		LOG.debug(" Entering method populateRatesBean");

		// converting the jsonString to JSONObject
		JSONObject json = new JSONObject(jsonString);

		// setting rateId
		ratesBean.setRateId(rateId);

		List<ShipmodeRatesBean> shipmodeRatesBeanLst = new ArrayList<>();
		// Only the listed shipmodes are read and other JSON keys are ignored; a listed shipmode
		// that is absent or not an array makes getJSONArray throw, so it is skipped. E.g.
		// shipmodes [ground, air] with JSON holding only ground yields a one-entry list.
		for (String shipmode : shipmodes) {
			ShipmodeRatesBean shipmodeRatesBean = new ShipmodeRatesBean();
			try {
				JSONArray jsonArray = json.getJSONArray(shipmode);
				shipmodeRatesBean.setShipmode(shipmode);
				shipmodeRatesBean.setRatesList(populatePointsBean(jsonArray));

				// adding shipmodeRatesBean to shipmodeRatesBeanLst
				shipmodeRatesBeanLst.add(shipmodeRatesBean);
			} catch (Exception e) {
				LOG.info("Error while populating the UPSRatesBean for secDayAir..");
			}
		}
		// setting shipmodeRatesBean
		ratesBean.setShipmodeRates(shipmodeRatesBeanLst);

	}

	/**
	 * Creates the list of PointsBean using jsonArr
	 * 
	 * @param jsonArr
	 * @return
	 */
	public List<PointsBean> populatePointsBean(JSONArray jsonArr) {
		final String METHOD_NAME = "populatePointsBean";
		List<PointsBean> list = new ArrayList<>();
		try {
			// Null or empty input gives an empty list, never null.
			if (jsonArr != null && jsonArr.length() > 0) {
				for (int i = 0; i < jsonArr.length(); i++) {
					// Each value goes through get(...).toString(), so a number 5 is stored as the
					// string "5"; a missing key throws, and the outer catch returns the points
					// built so far, dropping that element and all after it.
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					PointsBean pointsBean = new PointsBean();
					pointsBean.setStart(jsonObj.get("start").toString());
					pointsBean.setEnd(jsonObj.get("end").toString());
					pointsBean.setA(jsonObj.get("a").toString());
					pointsBean.setB(jsonObj.get("b").toString());
					list.add(pointsBean);
				}
			}
		} catch (Exception e) {
			LOG.info("Error while populating the PointsBean ..");
			LOG.error("Exception in " + METHOD_NAME + e.getMessage());
		}
		return list;

	}

	/**
	 * Converts the ratesBean List into a Json Map
	 * 
	 * @param ratesBean
	 * @return
	 */
	public JSONObject populateRateJson(RatesBean ratesBean) {
		final String METHOD_NAME = "populateUPSRateJson";
		JSONObject finalJson = new JSONObject();
		try {
			// An exception here ends the loop, so shipmodes already put stay and later ones are
			// lost; a null shipmode list yields an empty object.
			for (ShipmodeRatesBean shipmodeRatesBean : ratesBean.getShipmodeRates()) {
				List<PointsBean> ratesList = shipmodeRatesBean.getRatesList();
				JSONArray jsonArray = populatePointsJson(ratesList);
				finalJson.put(shipmodeRatesBean.getShipmode(), jsonArray);
			}
		} catch (Exception e) {
			LOG.info("Error while populating the Json Map..");
			LOG.error("Exception in " + METHOD_NAME + e.getMessage());
		}
		return finalJson;
	}

	/**
	 * Converts the PointBean list to Json array
	 * 
	 * @param list
	 * @return
	 */
	public JSONArray populatePointsJson(List<PointsBean> list) {
		final String METHOD_NAME = "populatePointsJson";
		JSONArray jsonArray = new JSONArray();
		try {
			// A null list is caught here and yields an empty array.
			for (PointsBean pointsBean : list) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("start", pointsBean.getStart());
				jsonObj.put("end", pointsBean.getEnd());
				jsonObj.put("a", pointsBean.getA());
				jsonObj.put("b", pointsBean.getB());
				jsonArray.put(jsonObj);
			}
		} catch (Exception e) {
			LOG.info("Error while populating the jsonArray..");
			LOG.error("Exception in " + METHOD_NAME + e.getMessage());
		}
		return jsonArray;

	}

}
