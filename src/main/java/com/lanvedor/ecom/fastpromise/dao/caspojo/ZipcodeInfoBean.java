/*
 * Binds a zipcodeinfo row to fields by annotation: the zip code is the sole key, and state, city
 * and coordinates are text columns read and written through plain accessors.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * Maps the zipcodeinfo table, one row per zip code.
 */
@Table("zipcodeinfo")
public class ZipcodeInfoBean {

	/**
	 * A save with an existing zip code overwrites that row; the example writes "60179" this way
	 * and reads it back through the zip code cache.
	 */
	@PrimaryKeyColumn(name = "zipcode", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String zipcode;

	@Column("state")
	private String state;

	@Column("city")
	private String city;

	/**
	 * Coordinates are strings; the example leaves them unset, so they stay null.
	 */
	@Column("latitude")
	private String latitude;

	@Column("longitude")
	private String longitude;

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
