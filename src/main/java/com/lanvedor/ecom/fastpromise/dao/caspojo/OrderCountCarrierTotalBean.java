/*
 * Maps a row of ordercountcarriertotal: a totalordercount stored for one date, dcunitid and
 * carrier.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "ordercountcarriertotal")
public class OrderCountCarrierTotalBean {
    /**
     * date, dcunitid and carrier together form a composite partition key in ordinal order, so
     * every read must give all three and each combination has its own single row; date is kept as
     * a string, not a date type.
     */
    @PrimaryKeyColumn(name = "date", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String date;

    @PrimaryKeyColumn(name = "dcunitid", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
    private String dcunitid;

    @PrimaryKeyColumn(name = "carrier", ordinal = 2, type = PrimaryKeyType.PARTITIONED)
    private String carrier;

    /**
     * totalordercount is a primitive int, so a new bean starts at 0.
     */
    @Column("totalordercount")
    private int totalordercount;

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
