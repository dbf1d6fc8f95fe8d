/*
 * Maps a row of upsziptnt, a tntdays count for one destzip and origzip pair.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "upsziptnt")
public class UpsZipBean {

    /**
     * destzip and origzip together form the partition key, so a read needs both zips; unlike
     * UpsTntBean, there is no key read that lists all origins for one destination.
     */
    @PrimaryKeyColumn(name = "destzip", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String destzip;

    @PrimaryKeyColumn(name = "origzip", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
    private String origzip;

    @Column("tntdays")
    private int tntdays;

    public String getDestzip() {
        return destzip;
    }

    public void setDestzip(String destzip) {
        this.destzip = destzip;
    }

    public String getOrigzip() {
        return origzip;
    }

    public void setOrigzip(String origzip) {
        this.origzip = origzip;
    }

    public int getTntdays() {
        return tntdays;
    }

    public void setTntdays(int tntdays) {
        this.tntdays = tntdays;
    }

}
