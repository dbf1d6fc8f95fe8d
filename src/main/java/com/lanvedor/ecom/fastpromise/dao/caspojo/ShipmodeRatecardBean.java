/*
 * Plain holder for a shipmode, its ratecard and an extraCharge, all strings; it has no @Table or
 * column annotations, so Spring Data Cassandra does not map it to a table.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

public class ShipmodeRatecardBean {

	private String shipmode;
	private String ratecard;
	/**
	 * extraCharge is text, so any amount in it must be parsed before use.
	 */
	private String extraCharge;

	public String getShipmode() {
		return shipmode;
	}

	public void setShipmode(String shipmode) {
		this.shipmode = shipmode;
	}

	public String getRatecard() {
		return ratecard;
	}

	public void setRatecard(String ratecard) {
		this.ratecard = ratecard;
	}

	public String getExtraCharge() {
		return extraCharge;
	}

	public void setExtraCharge(String extraCharge) {
		this.extraCharge = extraCharge;
	}

	@Override
	public String toString() {
		return "ShipmodeRatecardBean [shipmode=" + shipmode + ", ratecard=" + ratecard + ", extraCharge=" + extraCharge
				+ "]";
	}

	
}
