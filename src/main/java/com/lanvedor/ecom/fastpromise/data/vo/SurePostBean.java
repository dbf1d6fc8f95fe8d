/*
 * Keeps one PointsBean list, initialised empty; setSurePostBeanList replaces the reference, so
 * changes to the passed list show through here.
 */
package com.lanvedor.ecom.fastpromise.data.vo;

import java.util.ArrayList;
import java.util.List;

public class SurePostBean {
	
	private List<PointsBean> surePostBeanList = new ArrayList<>();

	public List<PointsBean> getSurePostBeanList() {
		return surePostBeanList;
	}

	public void setSurePostBeanList(List<PointsBean> surePostBeanList) {
		this.surePostBeanList = surePostBeanList;
	}

	@Override
	public String toString() {
		return "SurePostBean [surePostBeanList=" + surePostBeanList + "]";
	}	
		
}
