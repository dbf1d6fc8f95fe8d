/*
 * Maps a row of udsrates, a text chargeInfo keyed only by rateId; its shape matches FedexRatesBean
 * but it reads a different table.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("udsrates")
public class RatesBean {

	/**
	 * As the sole partition key, a repeated rateId replaces the stored chargeInfo.
	 */
	@PrimaryKeyColumn(name = "rateid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String rateId;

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
