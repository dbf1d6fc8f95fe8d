/*
 * Maps a row of fedexrates: a text chargeInfo keyed by rateId alone, so each rateId names at most
 * one row and reading it needs the exact id.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("fedexrates")
public class FedexRatesBean {

	@PrimaryKeyColumn(name = "rateid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String rateId;

	/**
	 * chargeInfo is stored and returned as a single unparsed string.
	 */
	@Column("chargeinfo")
	private String chargeInfo;

	public String getRateId() {
		return rateId;
	}

	public void setRateId(String rateId) {
		this.rateId = rateId;
	}

	public void setChargeInfo(String chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

}
