/*
 * Pairs a shipmode name with its rate points; FastPromiseUtil fills it from one JSON array and
 * writes it back under the shipmode key.
 */
package com.lanvedor.ecom.fastpromise.data.vo;

import java.util.List;

public class ShipmodeRatesBean {	
	private String shipmode;
	/**
	 * Unlike the other point holders, this list starts null until setRatesList is called.
	 */
	private List<PointsBean> ratesList = null;
	public List<PointsBean> getRatesList() {
		return ratesList;
	}
	public void setRatesList(List<PointsBean> ratesList) {
		this.ratesList = ratesList;
	}
	public String getShipmode() {
		return shipmode;
	}
	public void setShipmode(String shipmode) {
		this.shipmode = shipmode;
	}
	@Override
	public String toString() {
		return "ShipmodeRatesBean [shipmode=" + shipmode + ", ratesList=" + ratesList + "]";
	}
}
