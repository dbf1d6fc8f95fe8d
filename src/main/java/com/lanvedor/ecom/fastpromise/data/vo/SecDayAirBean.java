/*
 * Carries a single PointsBean list, created empty with the bean, so the getter returns a non-null
 * list until a setter passes null.
 */
package com.lanvedor.ecom.fastpromise.data.vo;

import java.util.ArrayList;
import java.util.List;

public class SecDayAirBean {
	
	private List<PointsBean> secDayAirList = new ArrayList<>();

	public List<PointsBean> getSecDayAirList() {
		return secDayAirList;
	}

	public void setSecDayAirList(List<PointsBean> secDayAirList) {
		this.secDayAirList = secDayAirList;
	}

	@Override
	public String toString() {
		return "SecDayAirBean [secDayAirList=" + secDayAirList + "]";
	}	
		
}
