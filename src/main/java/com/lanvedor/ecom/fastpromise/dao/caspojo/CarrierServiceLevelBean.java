/*
 * Maps a row of carrierservicelevel_dcpl, keyed only by servicelevel, onto a mutable bean with
 * plain accessors. The flags and the promisedays count are primitives, so they always hold a
 * value. The ship mode, type and no-promise columns are string lists, which are references that
 * can be null.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value="carrierservicelevel_dcpl")
public class CarrierServiceLevelBean {
	/**
	 * This is the single partition key column, so each servicelevel value identifies exactly one
	 * row. Writing the same value again replaces the columns written for that row.
	 */
	@PrimaryKeyColumn(name="servicelevel", ordinal=1, type=PrimaryKeyType.PARTITIONED)
	private String serviceLevel;
	
	/**
	 * This is a primitive boolean, so a bean built with the no-arg constructor starts at false and
	 * the field can never be null. An unset flag therefore looks the same as false, and the same
	 * holds for canmonetize.
	 */
	@Column(value="autoupgrade")
	private boolean autoupgrade;
	
	@Column(value="canmonetize")
	private boolean canmonetize;
	
	/**
	 * This is a primitive int that starts at 0, so within this object a value of 0 cannot be told
	 * apart from a value that was never set.
	 */
	@Column(value="promisedays")
	private int promisedays;
	
	@Column(value="shipmodeconsidered")
	private List<String> shipmodeconsidered;
	
	@Column(value="typesupported")
	private List<String> typeSupported;
	
	@Column(value="shipmodepreferred")
	private List<String> shipmodepreferred;
	
	@Column(value="defaultshipmode")
	private List<String> defaultShipmode;
	
	/**
	 * The Java names noPromiseDays and noPromiseDates differ from the stored columns no_promdays
	 * and no_promdates. Hand-written CQL must use the column names, while Java code uses the field
	 * and accessor names.
	 */
	@Column(value="no_promdays")
	private List<String> noPromiseDays;
	
	@Column(value="no_promdates")
	private List<String> noPromiseDates;
	
	@Column(value="pdatedependon")
	private String pdatedependon;
	
	/**
	 * The field is displayName but the column is displayname. The annotation value is what ties
	 * the field to the table, so renaming the field leaves the mapping intact.
	 */
	@Column(value="displayname")
	private String displayName;

	public String getServiceLevel() {
		return serviceLevel;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public boolean isAutoupgrade() {
		return autoupgrade;
	}

	public void setAutoupgrade(boolean autoupgrade) {
		this.autoupgrade = autoupgrade;
	}

	public boolean isCanmonetize() {
		return canmonetize;
	}

	public void setCanmonetize(boolean canmonetize) {
		this.canmonetize = canmonetize;
	}

	public int getPromisedays() {
		return promisedays;
	}

	public void setPromisedays(int promisedays) {
		this.promisedays = promisedays;
	}

	public List<String> getShipmodeconsidered() {
		return shipmodeconsidered;
	}

	public void setShipmodeconsidered(List<String> shipmodeconsidered) {
		this.shipmodeconsidered = shipmodeconsidered;
	}

	public List<String> getTypeSupported() {
		return typeSupported;
	}

	public void setTypeSupported(List<String> typeSupported) {
		this.typeSupported = typeSupported;
	}

	public List<String> getShipmodepreferred() {
		return shipmodepreferred;
	}

	public void setShipmodepreferred(List<String> shipmodepreferred) {
		this.shipmodepreferred = shipmodepreferred;
	}

	public List<String> getDefaultShipmode() {
		return defaultShipmode;
	}

	public void setDefaultShipmode(List<String> defaultShipmode) {
		this.defaultShipmode = defaultShipmode;
	}

	public List<String> getNoPromiseDays() {
		return noPromiseDays;
	}

	public void setNoPromiseDays(List<String> noPromiseDays) {
		this.noPromiseDays = noPromiseDays;
	}

	public List<String> getNoPromiseDates() {
		return noPromiseDates;
	}

	public void setNoPromiseDates(List<String> noPromiseDates) {
		this.noPromiseDates = noPromiseDates;
	}

	public String getPdatedependon() {
		return pdatedependon;
	}

	public void setPdatedependon(String pdatedependon) {
		this.pdatedependon = pdatedependon;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
