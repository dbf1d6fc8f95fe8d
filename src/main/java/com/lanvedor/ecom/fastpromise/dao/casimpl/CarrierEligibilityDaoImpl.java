/*
 * Loads every row of the carriereligibility table into memory, grouped by carrier name, and hands
 * that grouping to callers. init must run before fetchAllCarrier returns anything, since the map
 * starts empty and only initStatements fills it. Each init call rebuilds the groups from the
 * table.
 */
package com.lanvedor.ecom.fastpromise.dao.casimpl;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.lanvedor.ecom.fastpromise.dao.caspojo.CarrierEligibilityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CarrierEligibilityDaoImpl {
	private static final Logger LOG = Logger.getLogger(
			CarrierEligibilityDaoImpl.class);

	/**
	 * Keyed by carrier name; each list holds that carrier's eligibility rows in the order the
	 * query returned them.
	 */
	private Map<String, List<CarrierEligibilityBean>> map = new HashMap();
	
	@Autowired
	@Qualifier("cassandraNewTemplate")
	private CassandraOperations cassandraOperations;

	public void init() {
		LOG.debug("Inside method init");	
		initStatements();
		LOG.debug("Exiting method init");
	}
	private void initStatements() {
		LOG.debug("Inside method initStatements");
		if (this.cassandraOperations == null) {
			LOG.error("Cassandra not available");
		} else {
			try{
				ResultSet resultSet = this.cassandraOperations.query("select * from carriereligibility");
				CarrierEligibilityBean cb = null;
				// Clearing here means repeated init calls rebuild the groups instead of appending
				// duplicate rows. If the query on the line above throws, this line is never
				// reached and the previous contents stay.
				map.clear();
				for(Row row : resultSet){
					try{
						cb = rowToCarrierEligibilityBean(row);
						// Rows for carrier A with ship modes ground and air end up as one key A
						// holding a two-element list.
						List<CarrierEligibilityBean> listCarrierEligibilityBean = map.
								get(cb.getCarriername());
						if(listCarrierEligibilityBean!=null){
							listCarrierEligibilityBean.add(cb);
							map.put(cb.getCarriername(),listCarrierEligibilityBean);
						}else{
							listCarrierEligibilityBean = new ArrayList();
							listCarrierEligibilityBean.add(cb);
							map.put(cb.getCarriername(),listCarrierEligibilityBean);
						}  
						
					}catch(Exception e){
						// Only this row is skipped; the loop carries on with the next row.
						LOG.error("Error occured with carrierbean " +e.getMessage());
					}
				}
			} catch(Exception he){
				LOG.error("Failed to fetch the details from CarrierBean "+he.getMessage());
			}
			
		}
		LOG.debug("Exiting method initStatements");
	}

	@Transactional
	public Map<String, List<CarrierEligibilityBean>> fetchAllCarrier(){
		// Returns the shared map itself, so a later init changes what earlier callers hold.
		return map;
	}
	
	private CarrierEligibilityBean rowToCarrierEligibilityBean(Row row) {
		LOG.debug("Inside method rowToCarrierEligibilityBean");
		CarrierEligibilityBean ceBean=new CarrierEligibilityBean();
		// A read error is logged and the bean is still returned, with only the fields set before
		// the failure. Limits are kept as strings.
		try {
			ceBean.setCarriername(
					row.getString("carriername"));			
	        ceBean.setServicelevel(row.getString("servicelevel"));
	        ceBean.setShipmode(row.getString("shipmode"));
	        ceBean.setItemattribute(row.getString("itemattribute"));
	        ceBean.setMaxlimit(row.getString("maxlimit"));
	        ceBean.setMinlimit(row.getString("minlimit"));
	     } catch(Exception e) {
	        	LOG.error("Error in rowToCarrierEligibilityBean " +e.getMessage());
	        	LOG.error("Error in rowToCarrierEligibilityBean " + row);
	        	if(row!=null){
	        		LOG.error("Error in rowToCarrierEligibilityBean for carrier " + row.getString("carriername"));
	        	}
	        }
		LOG.debug("Inside method rowToCarrierEligibilityBean");
        return ceBean;
	}
}
