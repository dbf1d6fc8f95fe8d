/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs.Jobs;

public class AdHocUploadJobV2 {
	
	

}
