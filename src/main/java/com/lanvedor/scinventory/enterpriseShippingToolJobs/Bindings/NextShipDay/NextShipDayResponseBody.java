/*
 * Holds the ship date string from a next-ship-day response, read and replaced through a plain
 * getter and setter.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs.Bindings.NextShipDay;

public class NextShipDayResponseBody {

    private String shipDate;

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }
}
