/*
 * Maps a row of ffmcost, holding cost, division and facilitytype under a single ffmcostid key, and
 * prints all four fields in toString.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.Indexed;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "ffmcost")
public class FfmCostBean {
	@PrimaryKeyColumn(name = "ffmcostid", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String ffmcostid;

	/**
	 * cost is text here, unlike the BigDecimal cost of FacilityCostBean, so it has to be parsed
	 * before any arithmetic.
	 */
	@Column("cost")
	private String cost;

	@Column("division")
	private String division;

	@Column("facilitytype")
	@Indexed
	private String facilitytype;

	public String getFfmcostid() {
		return ffmcostid;
	}

	public void setFfmcostid(String ffmcostid) {
		this.ffmcostid = ffmcostid;
	}

	
	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getFacilitytype() {
		return facilitytype;
	}

	public void setFacilitytype(String facilitytype) {
		this.facilitytype = facilitytype;
	}

	@Override
	public String toString() {
		return "FfmCostBean [ffmcostid=" + ffmcostid + ", cost=" + cost + ", division=" + division + ", facilitytype="
				+ facilitytype + "]";
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}
	

}
