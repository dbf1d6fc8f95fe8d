package com.lanvedor.ecom.fastpromise.dao.caspojo;

/**
 * One entry of CarrierConfigBean.ratecardExtraCharges. Nothing reads its members.
 */
public class RatecardExtraChargeBean {
}
