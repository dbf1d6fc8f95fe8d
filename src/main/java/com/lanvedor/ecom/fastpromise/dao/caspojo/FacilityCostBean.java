/*
 * Maps one row of the Cassandra table facilitycost: a cost for a dcunitid and division, with
 * getters and setters that Spring Data Cassandra uses for each column. cost is a BigDecimal, so
 * values keep their exact decimal scale rather than passing through floating point.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.math.BigDecimal;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("facilitycost")
public class FacilityCostBean {
    /**
     * dcunitid is the partition column and division the clustering column, so a read by dcunitid
     * alone returns every division of that unit.
     */
    @PrimaryKeyColumn(name = "dcunitid", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
    private String dcunitid;

    @PrimaryKeyColumn(name = "division", ordinal = 1, type = PrimaryKeyType.CLUSTERED)
    private String division;

    @Column("cost")
    private BigDecimal cost;

    /**
     * dcunitidsearch is an ordinary column outside the primary key, so it is stored with the row
     * but cannot by itself address a row in a key lookup.
     */
    @Column("dcunitidsearch")
    private String dcunitidsearch;

    public String getDcunitid() {
        return dcunitid;
    }

    public void setDcunitid(String dcunitid) {
        this.dcunitid = dcunitid;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public String getDcunitidsearch() {
        return dcunitidsearch;
    }

    public void setDcunitidsearch(final String dcunitidsearch) {
        this.dcunitidsearch = dcunitidsearch;
    }

}
