/*
 * A plain mutable holder, with no Cassandra mapping, that pairs fromzip and tozip strings with a
 * zone string and does no validation or parsing.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

public class CarrierZipzoneBean {
	private String fromzip;
	private String tozip;
	private String zone;

	public String getFromzip() {
		return fromzip;
	}

	public void setFromzip(String fromzip) {
		this.fromzip = fromzip;
	}

	public String getTozip() {
		return tozip;
	}

	public void setTozip(String tozip) {
		this.tozip = tozip;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

}
