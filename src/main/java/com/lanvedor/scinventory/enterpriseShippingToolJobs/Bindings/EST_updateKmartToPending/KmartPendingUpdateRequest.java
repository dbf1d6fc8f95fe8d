package com.lanvedor.scinventory.enterpriseShippingToolJobs.Bindings.EST_updateKmartToPending;

/**
 * Class for binding the API Request for updateToPending
 */

public class KmartPendingUpdateRequest {
	
	/**
	 * Kept as a String, so any leading zeros are preserved.
	 */
	private String storeNumber;

	public String getStoreNumber() {
		return storeNumber;
	}

	public void setStoreNumber(String storeNumber) {
		this.storeNumber = storeNumber;
	}
	

}
