/*
 * Binds one row of the UPS postcode table to fields through annotations, one postcode per row,
 * with building, district, region and slic as plain text.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.Indexed;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * Maps the upsziptoregionus table, keyed by postcode; slic is indexed for the lookups by slic.
 */
@Table("upsziptoregionus")
public class UPSZipToRegionBean {

	/**
	 * Text, so leading zeros in a postcode survive.
	 */
	@PrimaryKeyColumn(name = "postcode", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String postcode;

	@Column("building")
	private String building;

	@Column("district")
	private String district;

	@Column("region")
	private String region;

	/**
	 * The secondary index lets a query filter on slic without a postcode; because many postcodes
	 * can share one slic, such a query may return several rows.
	 */
	@Indexed
	@Column("slic")
	private String slic;

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSlic() {
		return slic;
	}

	public void setSlic(String slic) {
		this.slic = slic;
	}
}
