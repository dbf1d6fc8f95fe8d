/*
 * Maps a row of proximity_index, where a dcunitid's proximity_list is stored in pieces, one row
 * per chunknumber.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "proximity_index")
public class ProximityIndexChunkBean {

	@PrimaryKeyColumn(name = "dcunitid",ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String dcunitid;
	
	/**
	 * chunknumber joins dcunitid in the composite partition key rather than being a clustering
	 * column, so each chunk is its own partition and must be fetched by its exact number, with no
	 * range read over chunks.
	 */
	@PrimaryKeyColumn(name = "chunknumber",ordinal = 2, type = PrimaryKeyType.PARTITIONED)
	private int chunknumber;

	/**
	 * proximity_list holds only this chunk's entries.
	 */
	@Column("proximity_list")
	private List<String> proximity_list;

	
	public String getDcunitid() {
		return dcunitid;
	}

	public void setDcunitid(String dcunitid) {
		this.dcunitid = dcunitid;
	}

	
	public int getChunknumber() {
		return chunknumber;
	}

	public void setChunknumber(int chunknumber) {
		this.chunknumber = chunknumber;
	}

	public List<String> getProximity_list() {
		return proximity_list;
	}

	public void setProximity_list(List<String> proximity_list) {
		this.proximity_list = proximity_list;
	}

	@Override
	public String toString() {
		return "ProximityIndexChunkBean [dcunitid=" + dcunitid + ", chunknumber=" + chunknumber + ", proximity_list="
				+ proximity_list + "]";
	}

	
	
}
