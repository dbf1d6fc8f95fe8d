/*
 * Maps a row of the proximity table: a list of dcunitids stored for a zip, priority, storeType,
 * facilitytype, carrier and daysintransit. The first five fields form a composite partition key
 * and daysintransit is the only clustering column, so one partition groups the rows for a given
 * combination and orders them by daysintransit, ascending by Cassandra's default since no ordering
 * is set.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "proximity")
public class ProximityBean {

	/**
	 * A key read must give all five partition values; asking for zip alone is not a key lookup.
	 */
	@PrimaryKeyColumn(name = "zip", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String zip;

	@PrimaryKeyColumn(name = "priority", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private int priority;
	
	@PrimaryKeyColumn(name = "storetype", ordinal = 2, type = PrimaryKeyType.PARTITIONED)
	private String storeType;

	@PrimaryKeyColumn(name = "facilitytype", ordinal = 3, type = PrimaryKeyType.PARTITIONED)
	private String facilitytype;
	
	@PrimaryKeyColumn(name = "carrier", ordinal = 4, type = PrimaryKeyType.PARTITIONED)
	private String carrier;
	
	/**
	 * Within a partition, rows with daysintransit 1, 2 and 3 are stored as three rows in that
	 * order, and a query can restrict this column by range.
	 */
	@PrimaryKeyColumn(name = "daysintransit", ordinal = 5, type = PrimaryKeyType.CLUSTERED)
	private int daysintransit;

	/**
	 * dcunitids maps to a Cassandra list, which keeps element order and allows duplicates.
	 */
	@Column("dcunitids")
	private List<String> dcunitids;

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getDaysintransit() {
		return daysintransit;
	}

	public void setDaysintransit(int daysintransit) {
		this.daysintransit = daysintransit;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getFacilitytype() {
		return facilitytype;
	}

	public void setFacilitytype(String facilitytype) {
		this.facilitytype = facilitytype;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public List<String> getDcunitids() {
		return dcunitids;
	}

	public void setDcunitids(List<String> dcunitids) {
		this.dcunitids = dcunitids;
	}

	@Override
	public String toString() {
		return "ProximityBean [zip=" + zip + ", priority=" + priority + ", daysintransit=" + daysintransit
				+ ", carrier=" + carrier + ", facilitytype=" + facilitytype + ", storeType=" + storeType + ", dcunitids="
				+ dcunitids + "]";
	}
	
	
}
