/*
 * Maps one row of the Cassandra table carrier_onboarding_util to a mutable object through Spring
 * Data Cassandra annotations. The key is the single partition column tablename. The remaining
 * columns are string lists, string-to-string maps and plain strings. The accessors only store and
 * return the references they are given, so a list or map taken from a getter is the object the
 * bean holds, and editing it changes the bean.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;
import java.util.Map;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "carrier_onboarding_util")
public class CarrierOnboardingUtilBean {
	
	/**
	 * This is the only primary key column, so it alone forms the partition key. The ordinal only
	 * ranks key columns against each other. Each tablename value is one row, and saving a bean
	 * with an existing tablename overwrites that row's written columns.
	 */
	@PrimaryKeyColumn(name = "tablename", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String tablename;
	
	@Column("shipmode_dropdown")
	private List<String> shipmode_dropdown;
	
	@Column("editablecolumn")
	private Map<String,String> editablecolumn;
	
	@Column("viewcolumn")
	private Map<String,String> viewcolumn;
	
	@Column("geturl")
	private String geturl;
	@Column("realtablename")
	private String realtablename;
	@Column("tableprimarykey")
	private List<String> tableprimarykey;


	public String getRealtablename() {
		return realtablename;
	}

	public void setRealtablename(String realtablename) {
		this.realtablename = realtablename;
	}
	
	public List<String> getTableprimarykey() {
		return tableprimarykey;
	}

	public void setTableprimarykey(List<String> tableprimarykey) {
		this.tableprimarykey = tableprimarykey;
	}

	public String getGeturl() {
		return geturl;
	}

	public void setGeturl(String geturl) {
		this.geturl = geturl;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public List<String> getShipmode_dropdown() {
		return shipmode_dropdown;
	}

	public void setShipmode_dropdown(List<String> shipmode_dropdown) {
		this.shipmode_dropdown = shipmode_dropdown;
	}

	public Map<String, String> getEditablecolumn() {
		return editablecolumn;
	}

	public void setEditablecolumn(Map<String, String> editablecolumn) {
		this.editablecolumn = editablecolumn;
	}

	public Map<String, String> getViewcolumn() {
		return viewcolumn;
	}

	public void setViewcolumn(Map<String, String> viewcolumn) {
		this.viewcolumn = viewcolumn;
	}

}
