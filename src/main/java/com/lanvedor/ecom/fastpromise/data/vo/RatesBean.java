package com.lanvedor.ecom.fastpromise.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * RatesBean - VO class holding the rates of each shipmode for a rate id.
 * Each rate point carries a starting increment, an ending increment, an "a"
 * value and a "b" value.
 * 
 */
public class RatesBean {

	private String rateId = null;
	/**
	 * Starts empty, and populateRatesBean replaces it with a new list. If it is null,
	 * populateRateJson fails and returns an empty JSON object.
	 */
	private List <ShipmodeRatesBean> shipmodeRates = new ArrayList<>();

	public String getRateId() {
		return rateId;
	}

	public void setRateId(String rateId) {
		this.rateId = rateId;
	}

	public List<ShipmodeRatesBean> getShipmodeRates() {
		return shipmodeRates;
	}

	public void setShipmodeRates(List<ShipmodeRatesBean> shipmodeRates) {
		this.shipmodeRates = shipmodeRates;
	}

	@Override
	public String toString() {
		return "RatesBean [rateId=" + rateId + ", shipmodeRates=" + shipmodeRates + "]";
	}

}
