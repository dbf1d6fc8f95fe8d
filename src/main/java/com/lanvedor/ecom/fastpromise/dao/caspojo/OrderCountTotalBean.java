/*
 * Maps a row of ordercounttotal: a totalordercount for one date and dcunitid, plus a carrier value
 * kept with the row.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "ordercounttotal")
public class OrderCountTotalBean {

    /**
     * date and dcunitid form the composite partition key, so each date and unit pair has exactly
     * one row and a lookup must supply both.
     */
    @PrimaryKeyColumn(name = "date", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String date;

    @PrimaryKeyColumn(name = "dcunitid", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
    private String dcunitid;

    @Column("totalordercount")
    private int totalordercount;

    /**
     * carrier is an ordinary column here, not part of the key as in OrderCountCarrierTotalBean, so
     * writing a new carrier for the same date and dcunitid overwrites the old one.
     */
    @Column("carrier")
    private String carrier;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDcunitid() {
        return dcunitid;
    }

    public void setDcunitid(String dcunitid) {
        this.dcunitid = dcunitid;
    }

    public int getTotalordercount() {
        return totalordercount;
    }

    public void setTotalordercount(int totalordercount) {
        this.totalordercount = totalordercount;
    }

    @Override
    public String toString() {
        return "OrderCountTotalBean [date=" + date + ", dcunitid=" + dcunitid + ", totalordercount=" + totalordercount + "]";
    }

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
}
