package com.lanvedor.ecom.fastpromise.data.vo;

/**
 * One point of a shipmode's rate list; values are kept as the JSON gave them, as text.
 */
public class PointsBean {

	private String start;

	private String end;

	private String a;

	private String b;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}
}
