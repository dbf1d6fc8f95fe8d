package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.TypeSupportedBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;

/**
 * Caches typesupported_dcpl rows in memory by typename. Lookups read the map and query Cassandra
 * only when it is empty.
 */
@Component
public class TypeSupportedDaoImpl {

	private static final Logger LOG = Logger.getLogger(TypeSupportedDaoImpl.class);

	private volatile Map<String, TypeSupportedBean> map;

	public TypeSupportedDaoImpl() {
		map = new HashMap<String, TypeSupportedBean>();
	}

	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	public void init() {
		LOG.debug("Inside method init");
		loadTable();
		LOG.debug("Exiting method init");
	}

	/**
	 * loadTable method used to refresh the bean cache
	 */
	private void loadTable() {
		LOG.debug("Inside method loadTable");
		if (cassandraOperations == null) {
			LOG.error("Cassandra not available");
		} else {
			try {
				ResultSet resultSet = cassandraOperations.query("select * from typesupported_dcpl");
				TypeSupportedBean tsb = null;
				// A new map, published when complete: readers keep the old one meanwhile, and
				// entries whose row is gone drop out.
				Map<String, TypeSupportedBean> map = new HashMap<String, TypeSupportedBean>();
				for (Row row : resultSet) {
					try {
						tsb = rowToBean(row);
						map.put(tsb.getTypename(), tsb);
					} catch (Exception e) {
						LOG.error("Error occured with TypeSupportedBean " + e.getMessage());
					}
				}
				this.map = map;
			} catch (Exception he) {
				LOG.error("Failed to fetch the details from TypeSupportedBean " + he.getMessage());
			}
		}
		LOG.debug("Exiting method loadTable");
	}

	/**
	 * rowToBean method used to convert row resultset to bean
	 * @param  Row
	 * @return TypeSupportedBean
	 */
	private TypeSupportedBean rowToBean(Row row) {
		LOG.debug("Inside method rowToBean");
		TypeSupportedBean tsb = new TypeSupportedBean();
		try {
			tsb.setTypename(row.getString("typename"));
			tsb.setIsactive(row.getBool("isactive"));
			tsb.setTypeconsidered(row.getList("typeconsidered", String.class));
		} catch (Exception e) {
			LOG.error("Error in rowToBean " + e.getMessage());
			LOG.error("Error in rowToBean " + row);
			if (row != null) {
				LOG.error("Error in rowToBean for type " + row.getString("typename"));
			}
		}
		LOG.debug("Inside method rowToBean");
		return tsb;
	}

	/**
	 * getTypeSupported method used to get bean object based on the type name
	 * @param  String
	 * @return TypeSupportedBean
	 */
	public TypeSupportedBean getTypeSupported(String typeName) {
		// An empty map triggers a reload on every call, whether the table is empty or Cassandra is
		// unavailable.
		if (map.size() == 0) {
			loadTable();
		}
		return map.get(typeName);
	}

	/**
	 * getTypeSupported method used to get map object for the complete bean
	 * @return Map<String, TypeSupportedBean>
	 */
	public Map<String, TypeSupportedBean> getTypeSupported() {
		if (map.size() == 0) {
			loadTable();
		}
		// Returns the cached map itself, so any change the caller makes changes the cache until the
		// next reload.
		return map;
	}

	/**
	 * clearCache method used to reload the cache
	 */
	public void clearCache() {
		// Reloads into a new map, so entries whose row is gone drop out.
		loadTable();
	}

}
