/*
 * Maps the carriereligibility table. All four key columns are partition key components, so the
 * bean has no clustering columns. Each combination of carrier, service level, ship mode and item
 * attribute identifies one row, which holds a minimum and a maximum limit as text.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("carriereligibility")
public class CarrierEligibilityBean {
	
	/**
	 * Ordinals 0 to 3 set the component order of the composite partition key. Reading a partition
	 * by its key requires a value for every component.
	 */
	@PrimaryKeyColumn(name = "carriername", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String carriername;
	
	@PrimaryKeyColumn(name = "servicelevel", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String servicelevel;
	
	@PrimaryKeyColumn(name = "shipmode", ordinal = 2, type = PrimaryKeyType.PARTITIONED)
	private String shipmode;
	
	@PrimaryKeyColumn(name = "itemattribute", ordinal = 3, type = PrimaryKeyType.PARTITIONED)
	private String itemattribute;
	
	/**
	 * The limits are stored as text, so any numeric comparison needs the caller to parse them
	 * first.
	 */
	@Column("maxlimit")
	private String maxlimit;
	
	@Column("minlimit")
	private String minlimit;
	
	public String getCarriername() {
		return carriername;
	}

	public void setCarriername(String carriername) {
		this.carriername = carriername;
	}

	public String getItemattribute() {
		return itemattribute;
	}

	public void setItemattribute(String itemattribute) {
		this.itemattribute = itemattribute;
	}

	public String getMaxlimit() {
		return maxlimit;
	}

	public void setMaxlimit(String maxlimit) {
		this.maxlimit = maxlimit;
	}

	public String getMinlimit() {
		return minlimit;
	}

	public void setMinlimit(String minlimit) {
		this.minlimit = minlimit;
	}

	public String getServicelevel() {
		return servicelevel;
	}

	public void setServicelevel(String servicelevel) {
		this.servicelevel = servicelevel;
	}

	public String getShipmode() {
		return shipmode;
	}

	public void setShipmode(String shipmode) {
		this.shipmode = shipmode;
	}
}
