/*
 * Groups a rate id with four fixed point-list holders, one per named shipmode, unlike RatesBean,
 * which keeps any number of shipmodes in a list. Each holder is created with the bean, so getters
 * return non-null objects until a setter replaces one with null.
 */
package com.lanvedor.ecom.fastpromise.data.vo;

public class UPSRatesBean {
	
	private String upsRateId =null;
	/**
	 * Setters store the given holder object itself, so two UPSRatesBean instances set from one
	 * holder share its list.
	 */
	private GroundBean grdBean = new GroundBean();
	private NextDayAirBean nextDayAirBean = new NextDayAirBean();
	private SecDayAirBean secDayAirBean = new SecDayAirBean();
	private SurePostBean surePostBean = new SurePostBean();
	
	
	public String getUpsRateId() {
		return upsRateId;
	}
	public void setUpsRateId(String upsRateId) {
		this.upsRateId = upsRateId;
	}
	public GroundBean getGrdBean() {
		return grdBean;
	}
	public void setGrdBean(GroundBean grdBean) {
		this.grdBean = grdBean;
	}
	public NextDayAirBean getNextDayAirBean() {
		return nextDayAirBean;
	}
	public void setNextDayAirBean(NextDayAirBean nextDayAirBean) {
		this.nextDayAirBean = nextDayAirBean;
	}
	public SecDayAirBean getSecDayAirBean() {
		return secDayAirBean;
	}
	public void setSecDayAirBean(SecDayAirBean secDayAirBean) {
		this.secDayAirBean = secDayAirBean;
	}	
	public SurePostBean getSurePostBean() {
		return surePostBean;
	}
	public void setSurePostBean(SurePostBean surePostBean) {
		this.surePostBean = surePostBean;
	}
	
	@Override
	public String toString() {
		return "UPSRatesBean [upsRateId=" + upsRateId + ", grdBean=" + grdBean + ", nextDayAirBean=" + nextDayAirBean
				+ ", secDayAirBean=" + secDayAirBean + ", surePostBean=" + surePostBean + "]";
	}	
	
}
