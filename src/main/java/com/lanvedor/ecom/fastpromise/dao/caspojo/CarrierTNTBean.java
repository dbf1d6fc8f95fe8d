/*
 * Holds day counts for an origin and destination pair, identified by slic and country strings, as
 * a plain object with no Cassandra annotations, so code must fill it by hand. Four Integer counts
 * sit beside a tntMap of String to Integer, and nothing here keeps the map in step with those
 * fields.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.Map;

public class CarrierTNTBean {
	private String destinationSlic;

	private String origslic;
	/**
	 * These counts are Integer wrappers, so any of them may be null when not set. Unboxing a null
	 * count into an int throws NullPointerException.
	 */
	private Integer stdTntDays;
	private Integer premiumTntDays;
	private Integer expeditedTntDays;
	private Integer economyTntDays;
	private String destinationcntry;
	private String origcntry;

	private Map<String, Integer> tntMap;

	public String getDestinationSlic() {
		return destinationSlic;
	}

	public void setDestinationSlic(String destinationSlic) {
		this.destinationSlic = destinationSlic;
	}

	public String getOrigslic() {
		return origslic;
	}

	public void setOrigslic(String origslic) {
		this.origslic = origslic;
	}

	public Integer getStdTntDays() {
		return stdTntDays;
	}

	public void setStdTntDays(Integer stdTntDays) {
		this.stdTntDays = stdTntDays;
	}

	public String getDestinationcntry() {
		return destinationcntry;
	}

	public void setDestinationcntry(String destinationcntry) {
		this.destinationcntry = destinationcntry;
	}

	public String getOrigcntry() {
		return origcntry;
	}

	public void setOrigcntry(String origcntry) {
		this.origcntry = origcntry;
	}

	public Integer getPremiumTntDays() {
		return premiumTntDays;
	}

	public void setPremiumTntDays(Integer premiumTntDays) {
		this.premiumTntDays = premiumTntDays;
	}

	/**
	 * This getter is named getExpedited while its setter is setExpeditedTntDays. Name-based
	 * JavaBean binding therefore sees a read-only property "expedited" and a write-only property
	 * "expeditedTntDays".
	 */
	public Integer getExpedited() {
		return expeditedTntDays;
	}

	public void setExpeditedTntDays(Integer expeditedTntDays) {
		this.expeditedTntDays = expeditedTntDays;
	}

	public Integer getEconomyTntDays() {
		return economyTntDays;
	}

	public void setEconomyTntDays(Integer economyTntDays) {
		this.economyTntDays = economyTntDays;
	}

	public Map<String, Integer> getTntMap() {
		return tntMap;
	}

	public void setTntMap(Map<String, Integer> tntMap) {
		this.tntMap = tntMap;
	}

}
