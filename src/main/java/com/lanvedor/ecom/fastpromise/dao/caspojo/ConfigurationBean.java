/*
 * Holds one configuration row keyed by name alone, so saving a name that already exists overwrites
 * its value and active flag.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

/**
 * Maps the configuration table: one named value a row.
 */
@Table("configuration")
public class ConfigurationBean {

	@PrimaryKeyColumn(name = "name", ordinal = 0, type = PrimaryKeyType.PARTITIONED)
	private String name;

	/**
	 * Free text; this class puts no format on it.
	 */
	@Column("value")
	private String value;

	/**
	 * A primitive, so a bean built without setActive stays false.
	 */
	@Column("active")
	private boolean active;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
