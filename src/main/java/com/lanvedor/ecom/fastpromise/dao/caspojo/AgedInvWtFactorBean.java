/*
 * Maps one row of the agedinvwtfactor table. Division and storeid together form a composite
 * partition key, and each row carries an integer start and end range and a decimal cost factor.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.math.BigDecimal;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("agedinvwtfactor")
public class AgedInvWtFactorBean{

	/**
	 * The ordinal gives the component order within the composite partition key: division first,
	 * then storeid.
	 */
	@PrimaryKeyColumn(name="division", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String division;
	
	@PrimaryKeyColumn(name="storeid", ordinal = 2, type = PrimaryKeyType.PARTITIONED)
	private String storeid;
	
	/**
	 * These are primitive ints, so a row read without a value yields 0 rather than null.
	 */
	@Column("startrange")
	private int startrange;
	
	@Column("endrange")
	private int endrange;
	
	/**
	 * BigDecimal keeps the stored decimal value exact instead of rounding it to a binary double.
	 */
	@Column("costfactor")
	private BigDecimal costfactor;

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public BigDecimal getCostfactor() {
		return costfactor;
	}

	public void setCostfactor(BigDecimal costfactor) {
		this.costfactor = costfactor;
	}
	
	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	
	public int getStartrange() {
		return startrange;
	}

	public void setStartrange(int startrange) {
		this.startrange = startrange;
	}
	
	public int getEndrange() {
		return endrange;
	}

	public void setEndrange(int endrange) {
		this.endrange = endrange;
	}
	
}
