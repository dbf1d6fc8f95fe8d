package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * A row of a zip-to-zip zone table (here UPS's, upszipzone). fromzip and tozip together are the
 * partition key, so a zone lookup needs both. zone is held as text, not a number.
 */
@Table(value = "upszipzone")
public class ZipToZipZoneBean {

	@PrimaryKeyColumn(name = "fromzip", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String fromzip;

	@PrimaryKeyColumn(name = "tozip", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String tozip;

	@Column("zone")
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

	@Override
	public String toString() {
		return "ZipToZipZoneBean [fromzip=" + fromzip + ", tozip=" + tozip + ", zone=" + zone + "]";
	}

}
