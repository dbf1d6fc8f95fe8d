package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * An order count update for a date, DC unit and carrier, beside the totals in ordercountcarriertotal.
 * A read names the date and DC unit and gets a row per carrier.
 */
@Table("ordercountcarrierupdates")
public class OrderCountCarrierUpdateBean {

	@PrimaryKeyColumn(name = "date", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String date;

	@PrimaryKeyColumn(name = "dcunitid", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String dcunitid;

	@PrimaryKeyColumn(name = "carrier", ordinal = 2, type = PrimaryKeyType.CLUSTERED)
	private String carrier;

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

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public int getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(int ordercount) {
		this.ordercount = ordercount;
	}
}
