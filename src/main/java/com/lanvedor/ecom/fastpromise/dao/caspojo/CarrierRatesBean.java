package com.lanvedor.ecom.fastpromise.dao.caspojo;

/**
 * A row of a carrier's rates table: the same rate id and chargeinfo as RatesBean. CarrierRatesDaoImpl
 * reads and writes it by CQL on the table that the carrier names.
 */
public class CarrierRatesBean extends RatesBean {
}
