/*
 * Holds one PointsBean list for UPSRatesBean; it starts empty, and toString embeds the list's own
 * toString inside the bean name.
 */
package com.lanvedor.ecom.fastpromise.data.vo;

import java.util.ArrayList;
import java.util.List;

public class NextDayAirBean {
	
	private List<PointsBean> nxtDayAirList = new ArrayList<>();


	public List<PointsBean> getNxtDayAirList() {
		return nxtDayAirList;
	}


	public void setNxtDayAirList(List<PointsBean> nxtDayAirList) {
		this.nxtDayAirList = nxtDayAirList;
	}


	@Override
	public String toString() {
		return "NextDayAirBean [nxtDayAirList=" + nxtDayAirList + "]";
	}
	
	

}
