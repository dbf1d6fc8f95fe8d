/*
 * Maps a row of facilityweightfactor, holding a factor with a startRange and endRange for each
 * facilityType; the bean only carries these values and applies no range logic itself.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.math.BigDecimal;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("facilityweightfactor")
public class FacilityWeightFactorBean {

	/**
	 * facilityType is the whole partition key, so the table holds one row per facility type and a
	 * second write with the same type replaces the first.
	 */
	@PrimaryKeyColumn(name = "facilitytype", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String facilityType;

	/**
	 * A bean built in code and never given a range holds 0 in both ints, the Java default.
	 */
	@Column("endrange")
	private int endRange;

	@Column("factor")
	private BigDecimal factor;

	@Column("startrange")
	private int startRange;

	public String getFacilityType() {
		return facilityType;
	}

	public void setFacilityType(String facilityType) {
		this.facilityType = facilityType;
	}

	public int getEndRange() {
		return endRange;
	}

	public void setEndRange(int endRange) {
		this.endRange = endRange;
	}

	public BigDecimal getFactor() {
		return factor;
	}

	public void setFactor(BigDecimal factor) {
		this.factor = factor;
	}

	public int getStartRange() {
		return startRange;
	}

	public void setStartRange(int startRange) {
		this.startRange = startRange;
	}

	@Override
	public String toString() {
		return "FacilityWeightFactorBean [facilityType=" + facilityType + ", endRange=" + endRange + ", factor="
				+ factor + ", startRange=" + startRange + "]";
	}

}
