/*
 * Holds one carrierzip row: the zip code as sole partition key, its place fields, and a
 * per-carrier configuration map, all bound to columns by annotation and reached through plain
 * getters and setters.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.Map;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * Maps the carrierzip table. carrierconfig is keyed by lower-case carrier name, each value a JSON text
 * such as {"slic":"S606"}.
 */
@Table("carrierzip")
public class CarrierZipBean {

	/**
	 * Kept as text, so a code such as "02134" keeps its leading zero.
	 */
	@PrimaryKeyColumn(name = "zipcode", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String zipcode;

	@Column("building")
	private String building;

	/**
	 * Values stay as unparsed JSON text and nothing here reads into them, so getting a slic means
	 * parsing the value under that carrier's key, such as "ups".
	 */
	@Column("carrierconfig")
	private Map<String, String> carrierconfig;

	@Column("city")
	private String city;

	@Column("district")
	private String district;

	/**
	 * Latitude and longitude are strings, not numbers, so any distance arithmetic has to parse
	 * them first.
	 */
	@Column("latitude")
	private String latitude;

	@Column("longitude")
	private String longitude;

	@Column("region")
	private String region;

	@Column("state")
	private String state;

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	/**
	 * Returns the stored map itself, so changes made through it show up in this bean.
	 */
	public Map<String, String> getCarrierconfig() {
		return carrierconfig;
	}

	public void setCarrierconfig(Map<String, String> carrierconfig) {
		this.carrierconfig = carrierconfig;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
