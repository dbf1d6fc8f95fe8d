/*
 * Maps the carrierdcratemap table. Carrier is the partition key, and dctype and shipmode are
 * clustering columns. Each row names a dc unit id, a list of excluded dcs and a ratecard. equals
 * and hashCode use only the three key fields, so two beans for the same row compare equal even
 * when their other columns differ, and a HashSet or HashMap keeps one entry per key.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("carrierdcratemap")
public class CarrierDcRateMapBean {
	
	@PrimaryKeyColumn(name = "carrier", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String carrier;
	
	/**
	 * Within one carrier partition, rows are ordered by dctype first and then by shipmode.
	 */
	@PrimaryKeyColumn(name = "dctype", ordinal = 1, type = PrimaryKeyType.CLUSTERED)
	private String dctype;
	
	@PrimaryKeyColumn(name = "shipmode", ordinal = 2, type = PrimaryKeyType.CLUSTERED)
	private String shipmode;
	
	@Column("dcunitid")
	private String dcunitid;
	
	/**
	 * A CQL list column, mapped to a List that stays null when nothing is set.
	 */
	@Column("excludedc")
	private List<String> excludedc;
	
	@Column("ratecard")
	private String ratecard;

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getDctype() {
		return dctype;
	}

	public void setDctype(String dctype) {
		this.dctype = dctype;
	}

	public String getShipmode() {
		return shipmode;
	}

	public void setShipmode(String shipmode) {
		this.shipmode = shipmode;
	}

	public String getDcunitid() {
		return dcunitid;
	}

	public void setDcunitid(String dcunitid) {
		this.dcunitid = dcunitid;
	}

	public List<String> getExcludedc() {
		return excludedc;
	}

	public void setExcludedc(List<String> excludedc) {
		this.excludedc = excludedc;
	}

	public String getRatecard() {
		return ratecard;
	}

	public void setRatecard(String ratecard) {
		this.ratecard = ratecard;
	}
	
	@Override
	public int hashCode() {
		// The hash is built as 31 * (31 * (31 + h(carrier)) + h(dctype)) + h(shipmode), where a
		// null field contributes 0. With all three fields null this gives 29791, and int overflow
		// simply wraps.
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((carrier == null) ? 0 : carrier.hashCode());
		result = prime * result	+ ((dctype == null) ? 0 : dctype.hashCode());
		result = prime * result	+ ((shipmode == null) ? 0 : shipmode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes exactly, rather than with instanceof, means a subclass instance never
		// equals a base instance. This keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		CarrierDcRateMapBean other = (CarrierDcRateMapBean) obj;
		// Each key field is compared null-safely: two nulls count as equal, and null against a
		// value does not.
		if (carrier == null) {
			if (other.carrier != null)
				return false;
		} else if (!carrier.equals(other.carrier))
			return false;
		if (dctype == null) {
			if (other.dctype != null)
				return false;
		} else if (!dctype.equals(other.dctype))
			return false;
		if (shipmode == null) {
			if (other.shipmode != null)
				return false;
		} else if (!shipmode.equals(other.shipmode))
			return false;
		return true;
	}
	
	/**
	 * Prints all six fields, but under the label CarrierDcRateMap.
	 */
	@Override
	public String toString() {
		return "CarrierDcRateMap [carrier=" + carrier + ", dctype=" + dctype
				+ ", shipmode=" + shipmode + ", dcunitid=" + dcunitid
				+ ", excludedc=" + excludedc + ", ratecard=" + ratecard + "]";
	}
}
