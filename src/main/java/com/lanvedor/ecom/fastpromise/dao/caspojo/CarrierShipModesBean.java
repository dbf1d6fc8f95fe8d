/*
 * Maps a row of carriershipmode_dcpl onto a mutable bean, one row for each pair of ship mode and
 * carrier. Many Java field names differ from their @Column values, for example surCharge maps to
 * surcharge and rateMapping to rate_mapping, so hand-written CQL must use the annotation values.
 * The day columns come in three pairs of closed-days and holidays string lists, with the prefixes
 * dlvr, pu and transit. The numeric columns maxdimwt, pckgdimwt, surcharge and wtdivisor are held
 * as BigDecimal.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table(value="carriershipmode_dcpl")
public class CarrierShipModesBean {
	/**
	 * shipmode and carrier are both PARTITIONED, so together they form a composite partition key
	 * ordered by ordinal, with shipmode first. A lookup must supply both values. One ship mode
	 * under two carriers is stored as two separate rows.
	 */
	@PrimaryKeyColumn(name="shipmode", ordinal=0, type=PrimaryKeyType.PARTITIONED)
	private String shipmode;
	@PrimaryKeyColumn(name="carrier", ordinal=1, type=PrimaryKeyType.PARTITIONED)
	private String carrier;
	@Column(value="shipmodeview")
	private String shipmodeView;
	@Column(value="adjusttnt")
	private String adjusttnt;
	@Column(value="dlvrcloseddays")
	private List<String> dlvrCloseddays;
	@Column(value="dlvrholidays")
	private List<String> dlvrHolidays;
	/**
	 * isactive is a primitive boolean, so under JavaBean naming its getter is isIsactive. A bean
	 * built without setting it holds false, and it can never be null. postorderenabled behaves the
	 * same way.
	 */
	@Column(value="isactive")
	private boolean isactive;

	/**
	 * The BigDecimal fields maxdimwt, pckgdimwt, surCharge and wtdivisor are nullable references,
	 * unlike the boolean columns. The accessors do no checks, so code doing arithmetic on them
	 * must handle null itself.
	 */
	@Column(value="maxdimwt")
	private BigDecimal maxdimwt;

	@Column(value="pckgdimwt")
	private BigDecimal pckgdimwt;

	@Column(value="postorderenabled")
	private boolean  postorderenabled;

	@Column(value="pucloseddays")
	private List<String> puCloseddays;

	@Column(value="puholidays")
	private List<String> puHolidays;

	/**
	 * rate_mapping, tnt_mapping and zip_mapping are held as plain strings. The bean neither parses
	 * nor checks them, so their format is set entirely by whatever writes the row.
	 */
	@Column(value="rate_mapping")
	private String rateMapping;

	@Column(value="shipmodename")
	private String shipmodeName;

	@Column(value="surcharge")
	private BigDecimal surCharge;

	@Column(value="tnt_mapping")
	private String tntMapping;

	@Column(value="typesupported")
	private List<String> typeSupported;

	@Column(value="wtdivisor")
	private BigDecimal wtdivisor;

	@Column(value="zip_mapping")
	private String zipMapping;
	
	/**
	 * transitCloseddays and transitHolidays complete the third closed-days and holidays pair. As
	 * with the other two pairs, each getter returns the stored list itself.
	 */
	@Column(value="transitcloseddays")
	private List<String> transitCloseddays;
	
	@Column(value="transitholidays")
	private List<String> transitHolidays;
	@Column(value="vdrtcrd")
	private String vdrtcrd;
	
	public String getShipmode() {
		return shipmode;
	}
	public void setShipmode(String shipmode) {
		this.shipmode = shipmode;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getShipmodeView() {
		return shipmodeView;
	}
	public void setShipmodeView(String shipmodeView) {
		this.shipmodeView = shipmodeView;
	}
	public String getAdjusttnt() {
		return adjusttnt;
	}
	public void setAdjusttnt(String adjusttnt) {
		this.adjusttnt = adjusttnt;
	}
	public List<String> getDlvrCloseddays() {
		return dlvrCloseddays;
	}
	public void setDlvrCloseddays(List<String> dlvrCloseddays) {
		this.dlvrCloseddays = dlvrCloseddays;
	}
	public List<String> getDlvrHolidays() {
		return dlvrHolidays;
	}
	public void setDlvrHolidays(List<String> dlvrHolidays) {
		this.dlvrHolidays = dlvrHolidays;
	}
	public boolean isIsactive() {
		return isactive;
	}
	public void setIsactive(boolean isactive) {
		this.isactive = isactive;
	}
	public BigDecimal getMaxdimwt() {
		return maxdimwt;
	}
	public void setMaxdimwt(BigDecimal maxdimwt) {
		this.maxdimwt = maxdimwt;
	}
	public BigDecimal getPckgdimwt() {
		return pckgdimwt;
	}
	public void setPckgdimwt(BigDecimal pckgdimwt) {
		this.pckgdimwt = pckgdimwt;
	}
	public boolean isPostorderenabled() {
		return postorderenabled;
	}
	public void setPostorderenabled(boolean postorderenabled) {
		this.postorderenabled = postorderenabled;
	}
	public List<String> getPuCloseddays() {
		return puCloseddays;
	}
	public void setPuCloseddays(List<String> puCloseddays) {
		this.puCloseddays = puCloseddays;
	}
	public List<String> getPuHolidays() {
		return puHolidays;
	}
	public void setPuHolidays(List<String> puHolidays) {
		this.puHolidays = puHolidays;
	}
	public String getRateMapping() {
		return rateMapping;
	}
	public void setRateMapping(String rateMapping) {
		this.rateMapping = rateMapping;
	}
	public String getShipmodeName() {
		return shipmodeName;
	}
	public void setShipmodeName(String shipmodeName) {
		this.shipmodeName = shipmodeName;
	}
	public BigDecimal getSurCharge() {
		return surCharge;
	}
	public void setSurCharge(BigDecimal surCharge) {
		this.surCharge = surCharge;
	}
	public String getTntMapping() {
		return tntMapping;
	}
	public void setTntMapping(String tntMapping) {
		this.tntMapping = tntMapping;
	}
	public List<String> getTypeSupported() {
		return typeSupported;
	}
	public void setTypeSupported(List<String> typeSupported) {
		this.typeSupported = typeSupported;
	}
	public BigDecimal getWtdivisor() {
		return wtdivisor;
	}
	public void setWtdivisor(BigDecimal wtdivisor) {
		this.wtdivisor = wtdivisor;
	}
	public String getZipMapping() {
		return zipMapping;
	}
	public void setZipMapping(String zipMapping) {
		this.zipMapping = zipMapping;
	}
	public List<String> getTransitCloseddays() {
		return transitCloseddays;
	}
	public void setTransitCloseddays(List<String> transitCloseddays) {
		this.transitCloseddays = transitCloseddays;
	}
	public List<String> getTransitHolidays() {
		return transitHolidays;
	}
	public void setTransitHolidays(List<String> transitHolidays) {
		this.transitHolidays = transitHolidays;
	}
	public String getVdrtcrd() {
		return vdrtcrd;
	}
	public void setVdrtcrd(String vdrtcrd) {
		this.vdrtcrd = vdrtcrd;
	}
	
}
