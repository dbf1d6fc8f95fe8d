/*
 * Maps demartnt rows, each holding an int tntDays for one pair of destination and origin slic.
 * There is one partition per destinationSlic, and the rows inside it are clustered by origslic.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.Ordering;
import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "demartnt")
public class DemarTntBean {
	@PrimaryKeyColumn(name = "destinationSlic",ordinal=0, type = PrimaryKeyType.PARTITIONED)
	private String destinationSlic; 
	/**
	 * This clustering column is sorted ascending. A query by destinationSlic alone returns every
	 * origin for that destination in ascending origslic order. Fetching one specific origin still
	 * needs the destination.
	 */
	@PrimaryKeyColumn(name = "origslic", ordinal = 1, type = PrimaryKeyType.CLUSTERED, ordering = Ordering.ASCENDING)
	private String origslic;
	@Column(value="tntdays")
	private int tntDays;
	public String getDestinationSlic() {
		return destinationSlic;
	}
	public void setDestinationSlic(String destinationSlic) {
		this.destinationSlic = destinationSlic;
	}
	public String getOrigslic() {
		return origslic;
	}
	public void setOrigslic(String origslic) {
		this.origslic = origslic;
	}
	public int getTntDays() {
		return tntDays;
	}
	public void setTntDays(int tntDays) {
		this.tntDays = tntDays;
	}
	
}
