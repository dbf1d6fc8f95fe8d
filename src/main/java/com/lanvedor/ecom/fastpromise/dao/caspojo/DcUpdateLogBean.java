/*
 * Holds one log entry for a DC unit: the unit id partitions the log and the update time orders
 * entries inside it, so each unit keeps a history of details texts.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.Date;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * One entry of the DC update log: what changed on a DC unit, and when.
 */
@Table("dcupdatelog")
public class DcUpdateLogBean {

	@PrimaryKeyColumn(name = "dcunitid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String dcunitid;

	/**
	 * The clustering column: two entries for one unit with the same timestamp, to the millisecond,
	 * are the same row, and the later write wins.
	 */
	@PrimaryKeyColumn(name = "updatetime", ordinal = 1, type = PrimaryKeyType.CLUSTERED)
	private Date updatetime;

	@Column("details")
	private String details;

	public String getDcunitid() {
		return dcunitid;
	}

	public void setDcunitid(String dcunitid) {
		this.dcunitid = dcunitid;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
