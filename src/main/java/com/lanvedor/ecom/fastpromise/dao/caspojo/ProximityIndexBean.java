/*
 * Maps a row of proximity_idx: a single proximity_index list of strings held for each dcunitid,
 * which is the whole partition key.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "proximity_idx")
public class ProximityIndexBean {

	@PrimaryKeyColumn(name = "dcunitid",ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String dcunitid;

	/**
	 * The entire list lives in one row, so reading a dcunitid returns it at once;
	 * ProximityIndexChunkBean stores a similar list split across numbered rows.
	 */
	@Column("proximity_index")
	private List<String> proximity_index;

	
	public String getDcunitid() {
		return dcunitid;
	}

	public void setDcunitid(String dcunitid) {
		this.dcunitid = dcunitid;
	}

	public List<String> getProximity_index() {
		return proximity_index;
	}

	public void setProximity_index(List<String> proximity_index) {
		this.proximity_index = proximity_index;
	}

	@Override
	public String toString() {
		return "ProximityIndexBean [dcunitid=" + dcunitid + ", proximity_index=" + proximity_index + "]";
	}

	
	
}
