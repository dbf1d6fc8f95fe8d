/*
 * Wraps one PointsBean list that starts empty; the setter keeps the given list itself rather than
 * a copy.
 */
package com.lanvedor.ecom.fastpromise.data.vo;

import java.util.ArrayList;
import java.util.List;

public class GroundBean {
		
	private List<PointsBean> grdList = new ArrayList<>();
	
	
	public List<PointsBean> getGrdList() {
		return grdList;
	}


	public void setGrdList(List<PointsBean> grdList) {
		this.grdList = grdList;
	}


	@Override
	public String toString() {
		return "GroundBean [grdList=" + grdList + "]";
	}	

}
