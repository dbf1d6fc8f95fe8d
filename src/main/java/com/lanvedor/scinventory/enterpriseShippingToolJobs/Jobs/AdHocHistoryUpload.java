/*
 * Spring-managed component whose run method prints one fixed line to standard output.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs.Jobs;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class AdHocHistoryUpload  {
	
	private static final Logger LOG = Logger.getLogger(
			AdHocHistoryUpload.class);
	/**
	 * Has no other side effect and returns nothing.
	 */
	public void run() {
		System.out.println("Adhoc history upload job processor");
	}

}
