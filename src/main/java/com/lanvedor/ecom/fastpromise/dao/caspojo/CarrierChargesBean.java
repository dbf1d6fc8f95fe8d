/*
 * Holds a charge id, its charge info and a zone, all as text and with no persistence mapping;
 * toString prints all three.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

public class CarrierChargesBean {
	private String chargeId;
	private String chargeInfo;
	private String zone;
	
	public String getChargeId() {
		return chargeId;
	}

	public void setChargeId(String chargeId) {
		this.chargeId = chargeId;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

	public void setChargeInfo(String chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	@Override
	public String toString() {
		return "CarrierChargesBean [chargeId=" + chargeId + ", chargeInfo="
				+ chargeInfo + ", zone=" + zone + "]";
	}
}
