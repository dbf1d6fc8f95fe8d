/*
 * Maps the apofpozips table, which holds one integer day count per pair of from and to zipcodes.
 * Rows are partitioned by the from-zip and sorted by the to-zip.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.Ordering;
import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("apofpozips")
public class ApoFpoTNTBean {
	@PrimaryKeyColumn(name = "fromzip", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String fromZip;

	/**
	 * Within one fromzip partition, rows come back sorted by tozip as strings, so "09001" comes
	 * before "96201".
	 */
	@PrimaryKeyColumn(name = "tozip", ordinal = 1, type = PrimaryKeyType.CLUSTERED, ordering = Ordering.ASCENDING)
	private String toZip;

	/**
	 * This is a primitive int, so an unset value reads as 0.
	 */
	@Column("tntdays")
	private int tntDays;

	public String getFromZip() {
		return fromZip;
	}

	public void setFromZip(String fromZip) {
		this.fromZip = fromZip;
	}
	
	public String getToZip() {
		return toZip;
	}

	public void setToZip(String toZip) {
		this.toZip = toZip;
	}
	
	public int getTntDays() {
		return tntDays;
	}

	public void setTntDays(int tntDays) {
		this.tntDays = tntDays;
	}

	/**
	 * Prints all three fields, which makes the bean readable in logs.
	 */
	@Override
	public String toString() {
		return "ApoFpoTNTBean [fromZip=" + fromZip + ", toZip=" + toZip
				+ ", tntDays=" + tntDays + "]";
	}
}
