/*
 * Maps a row of upstntus: tntDays between an origslic and a destinationSlic, with the country of
 * each end.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.Ordering;
import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value = "upstntus")
public class UpsTntBean {

    /**
     * destinationSlic is the partition key, so all rows for one destination sit together and a
     * query by destination alone returns every origin for it.
     */
    @PrimaryKeyColumn(name = "destinationSlic", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String destinationSlic;

    /**
     * origslic clusters rows inside a destination partition in ascending order, so origins B, A, C
     * come back as A, B, C, and one origin can be picked out directly.
     */
    @PrimaryKeyColumn(name = "origslic", ordinal = 1, type = PrimaryKeyType.CLUSTERED, ordering = Ordering.ASCENDING)
    private String origslic;

    @Column("destinationcntry")
    private String destinationCountry;

    @Column("origcntry")
    private String originatingCountry;

    @Column("tntdays")
    private int tntDays;

    public String getOrigslic() {
        return origslic;
    }

    public void setOrigslic(String origslic) {
        this.origslic = origslic;
    }

    public String getDestinationSlic() {
        return destinationSlic;
    }

    public void setDestinationSlic(String destinationSlic) {
        this.destinationSlic = destinationSlic;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public void setDestinationCountry(String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public String getOriginatingCountry() {
        return originatingCountry;
    }

    public void setOriginatingCountry(String originatingCountry) {
        this.originatingCountry = originatingCountry;
    }

    public int getTntDays() {
        return tntDays;
    }

    public void setTntDays(int tntDays) {
        this.tntDays = tntDays;
    }
}
