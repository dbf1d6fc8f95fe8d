/*
 * Holds an order count for one date and DC unit; both columns together form the partition key and
 * nothing clusters under it, so each pair holds at most one count.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * An order count update for a date and DC unit, beside the totals in ordercounttotal.
 */
@Table("ordercountupdates")
public class OrderCountUpdateBean {

	/**
	 * Text, not a date type, so readers and writers have to use the same string form for the same
	 * day.
	 */
	@PrimaryKeyColumn(name = "date", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String date;

	@PrimaryKeyColumn(name = "dcunitid", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String dcunitid;

	@Column("ordercount")
	private int ordercount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDcunitid() {
		return dcunitid;
	}

	public void setDcunitid(String dcunitid) {
		this.dcunitid = dcunitid;
	}

	public int getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(int ordercount) {
		this.ordercount = ordercount;
	}
}
