/*
 * Maps a row of membertypeconfig, holding buffer, minPromiseDuration and z for each type, which is
 * the sole partition key.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("membertypeconfig")
public class UserTypeConfigBean {
	
	/**
	 * Only one row exists per type; writing the same type again replaces its values.
	 */
	@PrimaryKeyColumn(name = "type", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String type;

	/**
	 * buffer, minPromiseDuration and z are primitive ints, so a bean created without them holds 0
	 * rather than null.
	 */
	@Column("buffer")
	private int buffer;

	@Column("minpromiseduration")
	private int minPromiseDuration;

	@Column("z")
	private int z;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBuffer() {
		return buffer;
	}

	public void setBuffer(int buffer) {
		this.buffer = buffer;
	}

	public int getMinPromiseDuration() {
		return minPromiseDuration;
	}

	public void setMinPromiseDuration(int minPromiseDuration) {
		this.minPromiseDuration = minPromiseDuration;
	}

	public int getZ() {
		return z;
	}

	public void setZ(int z) {
		this.z = z;
	}
}
