/*
 * Groups a destination zip and zone with a list of ShipmodeRatecardBean entries, and carries no
 * persistence mapping.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

public class CarrierChargesDetailsBean {
	private String destZip;
	private String zone;
	/**
	 * Stays null until it is set. toString prints each element through that element's own
	 * toString.
	 */
	private List<ShipmodeRatecardBean> shipmodeRatecardBeanList;
	
	public String getDestZip() {
		return destZip;
	}

	public void setDestZip(String destZip) {
		this.destZip = destZip;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public List<ShipmodeRatecardBean> getShipmodeRatecardBeanList() {
		return shipmodeRatecardBeanList;
	}

	public void setShipmodeRatecardBeanList(List<ShipmodeRatecardBean> shipmodeRatecardBeanList) {
		this.shipmodeRatecardBeanList = shipmodeRatecardBeanList;
	}
	
	@Override
	public String toString() {
		return "CarrierChargesDetailsBean [destZip=" + destZip
				+ ", shipmodeRatecardBeanList=" + shipmodeRatecardBeanList
				+ ", zone=" + zone + "]";
	}
}
