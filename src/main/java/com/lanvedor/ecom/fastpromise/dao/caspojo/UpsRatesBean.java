/*
 * Maps a row of upsrates, one text chargeInfo per upsRateId, with the same layout as RatesBean and
 * FedexRatesBean but its own key column name upsrateid.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("upsrates")
public class UpsRatesBean {

	/**
	 * Lookups need the exact upsRateId, as it is the sole partition key.
	 */
	@PrimaryKeyColumn(name = "upsrateid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String upsRateId;

	@Column("chargeinfo")
	private String chargeInfo;

	public String getUpsRateId() {
		return upsRateId;
	}

	public void setUpsRateId(String upsRateId) {
		this.upsRateId = upsRateId;
	}

	public void setChargeInfo(String chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

}
