/*
 * A JSON-bound carrier configuration whose fields Jackson 1.x reads and writes under the names in
 * the annotations. It holds day, mode, eligibility and slic settings as text, plus a list of
 * RatecardExtraChargeBean entries.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CarrierConfigBean {
	@JsonProperty("addDays")
	private String addDays;
	@JsonProperty("modeSupported")
	private String modeSupported;
	/**
	 * This is kept as a String, not a boolean, so whatever text the JSON carries is stored as is.
	 */
	@JsonProperty("hasEconomyElig")
	private String hasEconomyElig;
	@JsonProperty("slic")
	private String slic;
	/**
	 * Jackson builds this list from a JSON array, creating one RatecardExtraChargeBean for each
	 * element.
	 */
	@JsonProperty("ratecardExtraCharges")
	private List<RatecardExtraChargeBean> ratecardExtraCharges;
	
	public String getAddDays() {
		return addDays;
	}

	public void setAddDays(String addDays) {
		this.addDays = addDays;
	}

	public String getModeSupported() {
		return modeSupported;
	}

	public void setModeSupported(String modeSupported) {
		this.modeSupported = modeSupported;
	}

	public String getHasEconomyElig() {
		return hasEconomyElig;
	}

	public void setHasEconomyElig(String hasEconomyElig) {
		this.hasEconomyElig = hasEconomyElig;
	}
	
	public String getSlic() {
		return slic;
	}

	public void setSlic(String slic) {
		this.slic = slic;
	}

	public List<RatecardExtraChargeBean> getRatecardExtraCharges() {
		return ratecardExtraCharges;
	}

	public void setRatecardExtraCharges(List<RatecardExtraChargeBean> ratecardExtraCharges) {
		this.ratecardExtraCharges = ratecardExtraCharges;
	}

	/**
	 * The output leaves out ratecardExtraCharges and shows only the four text fields.
	 */
	@Override
	public String toString() {
		return "CarrierConfigBean [addDays=" + addDays + ", modeSupported=" + modeSupported + ", hasEconomyElig="
				+ hasEconomyElig + ", slic=" + slic + "]";
	}
}
