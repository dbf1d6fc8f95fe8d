/*
 * Maps a row of typesupported_dcpl: for each typename, an isactive flag and a typeconsidered list
 * of strings.
 */
package com.lanvedor.ecom.fastpromise.dao.caspojo;

import java.util.List;

import org.springframework.cassandra.core.PrimaryKeyType;
import org.springframework.data.cassandra.mapping.Column;
import org.springframework.data.cassandra.mapping.PrimaryKeyColumn;
import org.springframework.data.cassandra.mapping.Table;

@Table("typesupported_dcpl")
public class TypeSupportedBean {
	
	@PrimaryKeyColumn(name = "typename", ordinal = 1, type = PrimaryKeyType.PARTITIONED)
	private String typename;
	
	/**
	 * The getter is named isIsactive, following the bean rule of "is" plus the capitalised field
	 * name for booleans.
	 */
	@Column("isactive")
	private boolean isactive;
	
	/**
	 * typeconsidered maps to a Cassandra list, so element order is kept.
	 */
	@Column("typeconsidered")
	private List<String> typeconsidered;
	
	public String getTypename() {
		return typename;
	}

	public boolean isIsactive() {
		return isactive;
	}

	public List<String> getTypeconsidered() {
		return typeconsidered;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setIsactive(boolean isactive) {
		this.isactive = isactive;
	}

	public void setTypeconsidered(List<String> typeconsidered) {
		this.typeconsidered = typeconsidered;
	}
	
}
