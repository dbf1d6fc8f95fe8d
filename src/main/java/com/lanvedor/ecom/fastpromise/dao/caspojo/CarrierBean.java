/*
 * Maps the carriers_dcpl table, which is keyed by carrier name alone. Each row holds several text
 * settings, two list columns and an integer zip length.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("carriers_dcpl")
public class CarrierBean {

	/**
	 * This is the only primary key column, so each carrier name identifies exactly one row.
	 */
	@PrimaryKeyColumn(name = "carriername", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String carrierName;
	
	@Column("rates")
	private String rates;
	
	@Column("rcname")
	private String rcName;
	
	@Column("tnt")
	private String tnt;

	/**
	 * A List<String> maps to a CQL list column, which keeps element order and allows duplicates.
	 */
	@Column("type")
	private List<String> type;

	/**
	 * This is a primitive int, so a carrier with no stored value reads as 0.
	 */
	@Column("ziplen")
	private int ziplen;

	@Column("zmn")
	private String zmn;
	
	/**
	 * This is a separate list column from type; the bean does not relate their contents.
	 */
	@Column("typesupported")
	private List<String> typeSupported;

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}

	public String getRcName() {
		return rcName;
	}

	public void setRcName(String rcName) {
		this.rcName = rcName;
	}

	public String getTnt() {
		return tnt;
	}

	public void setTnt(String tnt) {
		this.tnt = tnt;
	}

	public List<String> getType() {
		return type;
	}

	public void setType(List<String> type) {
		this.type = type;
	}

	public int getZiplen() {
		return ziplen;
	}

	public void setZiplen(int ziplen) {
		this.ziplen = ziplen;
	}

	public List<String> getTypeSupported() {
		return typeSupported;
	}

	public void setTypeSupported(List<String> typeSupported) {
		this.typeSupported = typeSupported;
	}

	public String getZmn() {
		return zmn;
	}

	public void setZmn(String zmn) {
		this.zmn = zmn;
	}
}
