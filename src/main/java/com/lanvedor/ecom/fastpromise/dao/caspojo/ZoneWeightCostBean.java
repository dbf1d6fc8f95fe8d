/*
 * Maps one row of the rate card table named in @Table to a mutable bean through Spring Data
 * Cassandra annotations, with a getter and setter for each of the four columns.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.math.BigDecimal;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "upsratecards")
public class ZoneWeightCostBean {

	/**
	 * Both zone and ratecard_name are declared PARTITIONED, so reading a row by key needs both
	 * values.
	 */
	@PrimaryKeyColumn(name = "zone", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String zone;
	
	@PrimaryKeyColumn(name = "ratecard_name", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String ratecard_name;

	/**
	 * cost and weight are plain columns held as BigDecimal, so values keep the exact decimal scale
	 * they were read with.
	 */
	@Column(value = "cost")
	private BigDecimal cost;
	
	@Column(value = "weight")
	private BigDecimal weight;

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getRatecard_name() {
		return ratecard_name;
	}

	public void setRatecard_name(String ratecard_name) {
		this.ratecard_name = ratecard_name;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

}
