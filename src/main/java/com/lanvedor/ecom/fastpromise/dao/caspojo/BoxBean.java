/*
 * Holds one boxinfo row for Spring Data Cassandra, each field bound to its column by annotation;
 * boxid is the only key column, so writing a bean whose boxid already exists replaces that row's
 * values rather than adding a second row.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * Maps the boxinfo table, one row per box. The columns have short names (lth, wd, ht, wt, dnm).
 */
@Table("boxinfo")
public class BoxBean {

	/**
	 * The partition key; a row cannot be written with this left null.
	 */
	@PrimaryKeyColumn(name = "boxid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String boxId;

	@Column("isbag")
	private boolean isBag;

	@Column("lth")
	private double length;

	@Column("wd")
	private double width;

	@Column("ht")
	private double height;

	/**
	 * A primitive, so a box saved without setWeight, as the example does, carries 0.0, never null.
	 */
	@Column("wt")
	private double weight;

	@Column("dnm")
	private String displayName;

	@Column("cost")
	private double cost;

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public boolean getIsBag() {
		return isBag;
	}

	public void setIsBag(boolean isBag) {
		this.isBag = isBag;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}
}
