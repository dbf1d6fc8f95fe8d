package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * Keyed by upsrateid. chargeinfo stays raw text.
 */
@Table("upsrates")
public class UpsRatesBean {

	@PrimaryKeyColumn(name = "upsrateid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String upsRateId;

	@Column("chargeinfo")
	private String chargeInfo;

	public String getUpsRateId() {
		return upsRateId;
	}

	/**
	 * The parameter is named rateId, but the value is written to upsRateId.
	 */
	public void setUpsRateId(String rateId) {
		this.upsRateId = rateId;
	}

	public void setChargeInfo(String chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	public String getChargeInfo() {
		return chargeInfo;
	}

}
