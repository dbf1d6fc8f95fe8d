/*
 * Maps a row of dcunitinfo, keyed by dcunitid, onto a mutable bean of one unit's settings. These
 * include priority and capacity numbers, cutoff and status strings, capability flags, carrier and
 * box maps, and lists of closed days and holidays. Most flags are primitive booleans that read as
 * false when unset. localdelvelig and shipelig are Boolean wrappers and can be null, so callers
 * must treat those two as three-state. toString builds a one-line summary covering only some of
 * the fields.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value="dcunitinfo")
public class DcUnitBean {
	/**
	 * This is the single partition key column, so each dcunitid is one row. Saving a bean with an
	 * existing id overwrites the columns written for that row.
	 */
	@PrimaryKeyColumn(name="dcunitid", ordinal=1, type=PrimaryKeyType.PARTITIONED)
	private String dcUnitId;
	/**
	 * The explicit =0 initializers on priority, maxOrderCount and sopt match Java's default for
	 * int, so a new bean starts at zero either way. These fields cannot be null, so a zero is
	 * indistinguishable from no value.
	 */
	@Column(value="priority")
	private int priority=0;
	@Column(value="type")
	private String type;
	@Column(value="storetype")
	private String storeType;
	@Column(value="zip")
	private String zip;
	@Column(value="ffm")
	private String ffm;
	@Column(value="maxordercount")
	private int maxOrderCount=0;
	@Column(value="cutoff")
	private String cutoff;
	@Column(value="sopt")
	private int sopt=0;
	@Column(value="status")
	private String status;
	/**
	 * facilityWeight is a nullable BigDecimal, unlike the int fields above, so any arithmetic on
	 * it needs a null check first.
	 */
	@Column(value="facilityweight")
	private BigDecimal facilityWeight;
	/**
	 * The Java names giftWrap, giftMessage and giftReceipt map to the short column names gw, gm
	 * and gr. CQL must use the column names, while Java code uses the field names.
	 */
	@Column(value="gw")
	private boolean giftWrap;
	@Column(value="gm")
	private boolean giftMessage;
	@Column(value="gr")
	private boolean giftReceipt;
	/**
	 * carrier is a String-to-String map whose keys and values are not checked here. The getter
	 * returns the stored map itself, so edits made through it change the bean.
	 */
	@Column(value="carrier")
	private Map<String, String> carrier;
	@Column(value="hazardous")
	private boolean hazardous;
	@Column(value="semihazardous")
	private boolean semihazardous;
	@Column(value="layaway")
	private boolean layaway;
	@Column(value="presell")
	private boolean presell;
	@Column(value="ltl")
	private boolean ltl;
	@Column(value="apofpo")
	private boolean apofpo;
	@Column(value="dccloseddays")
	private List<String> dccloseddays;
	@Column(value="dcholidays")
	private List<String> dcholidays;
	@Column(value="surepost")
	private boolean surepost;
	@Column(value="region")
	private String region;
	/**
	 * These are Boolean wrappers, unlike the other flags, so null, TRUE and FALSE are all
	 * possible. Using a null one directly in an if or with && unboxes it and throws
	 * NullPointerException. shipelig behaves the same way.
	 */
	@Column(value="localdelvelig")
	private Boolean localdelvelig;
	@Column(value="shipelig")
	private Boolean shipelig;
	@Column(value="typesupported")
	private List<String> typeSupported;
	/**
	 * boxAvail maps String keys to Boolean values. A missing key and a key stored with a null
	 * value both make get return null, and an unboxed null throws.
	 */
	@Column(value="boxAvail")
	private Map<String,Boolean> boxAvail;
	
	public String getDcUnitId() {
		return dcUnitId;
	}
	public void setDcUnitId(String dcUnitId) {
		this.dcUnitId = dcUnitId;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStoreType() {
		return storeType;
	}
	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getFfm() {
		return ffm;
	}
	public void setFfm(String ffm) {
		this.ffm = ffm;
	}
	public int getMaxOrderCount() {
		return maxOrderCount;
	}
	public void setMaxOrderCount(int maxOrderCount) {
		this.maxOrderCount = maxOrderCount;
	}
	public String getCutoff() {
		return cutoff;
	}
	public void setCutoff(String cutoff) {
		this.cutoff = cutoff;
	}
	public int getSopt() {
		return sopt;
	}
	public void setSopt(int sopt) {
		this.sopt = sopt;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public BigDecimal getFacilityWeight() {
		return facilityWeight;
	}
	public void setFacilityWeight(BigDecimal facilityWeight) {
		this.facilityWeight = facilityWeight;
	}
	public boolean isGiftWrap() {
		return giftWrap;
	}
	public void setGiftWrap(boolean giftWrap) {
		this.giftWrap = giftWrap;
	}
	public boolean isGiftMessage() {
		return giftMessage;
	}
	public void setGiftMessage(boolean giftMessage) {
		this.giftMessage = giftMessage;
	}
	public boolean isGiftReceipt() {
		return giftReceipt;
	}
	public void setGiftReceipt(boolean giftReceipt) {
		this.giftReceipt = giftReceipt;
	}
	
	public boolean isHazardous() {
		return hazardous;
	}
	public void setHazardous(boolean hazardous) {
		this.hazardous = hazardous;
	}
	public boolean isSemihazardous() {
		return semihazardous;
	}
	public void setSemihazardous(boolean semihazardous) {
		this.semihazardous = semihazardous;
	}
	public boolean isLayaway() {
		return layaway;
	}
	public void setLayaway(boolean layaway) {
		this.layaway = layaway;
	}
	public boolean isPresell() {
		return presell;
	}
	public void setPresell(boolean presell) {
		this.presell = presell;
	}
	public boolean isLtl() {
		return ltl;
	}
	public void setLtl(boolean ltl) {
		this.ltl = ltl;
	}
	public boolean isApofpo() {
		return apofpo;
	}
	public void setApofpo(boolean apofpo) {
		this.apofpo = apofpo;
	}
	
	public Map<String, String> getCarrier() {
		return carrier;
	}
	public void setCarrier(Map<String, String> carrier) {
		this.carrier = carrier;
	}
	public List<String> getDccloseddays() {
		return dccloseddays;
	}
	public void setDccloseddays(List<String> dccloseddays) {
		this.dccloseddays = dccloseddays;
	}
	public List<String> getDcholidays() {
		return dcholidays;
	}
	public void setDcholidays(List<String> dcholidays) {
		this.dcholidays = dcholidays;
	}
	public boolean isSurepost() {
		return surepost;
	}
	public void setSurepost(boolean surepost) {
		this.surepost = surepost;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	
	public Boolean getLocaldelvelig() {
		return localdelvelig;
	}
	public void setLocaldelvelig(Boolean localdelvelig) {
		this.localdelvelig = localdelvelig;
	}
	
	public Boolean getShipelig() {
		return shipelig;
	}
	public void setShipelig(Boolean shipelig) {
		this.shipelig = shipelig;
	}
	public List<String> getTypeSupported() {
		return typeSupported;
	}
	public void setTypeSupported(List<String> typeSupported) {
		this.typeSupported = typeSupported;
	}
	public Map<String, Boolean> getBoxAvail() {
		return boxAvail;
	}
	public void setBoxAvail(Map<String, Boolean> boxAvail) {
		this.boxAvail = boxAvail;
	}
	/**
	 * Concatenates the fields into a single line, printing collections through their own toString.
	 * typeSupported, boxAvail, localdelvelig and shipelig are not included, so log output built
	 * from this method never shows them.
	 */
	@Override
	public String toString() {
		return "DcUnitBean [dcUnitId=" + dcUnitId + ", priority=" + priority + ", type=" + type + ", storeType="
				+ storeType + ", zip=" + zip + ", ffm=" + ffm + ", maxOrderCount=" + maxOrderCount + ", cutoff="
				+ cutoff + ", sopt=" + sopt + ", status=" + status + ", facilityWeight=" + facilityWeight + ", giftWrap="
				+ giftWrap + ", giftMessage=" + giftMessage + ", giftReceipt=" + giftReceipt + ", carrier=" + carrier
				+ ", hazardous=" + hazardous + ", semihazardous=" + semihazardous + ", layaway=" + layaway
				+ ", presell=" + presell + ", ltl=" + ltl + ", apofpo=" + apofpo + ", dccloseddays=" + dccloseddays
				+ ", dcholidays=" + dcholidays + ", surepost=" + surepost + ", region=" + region + "]";
	}

}
