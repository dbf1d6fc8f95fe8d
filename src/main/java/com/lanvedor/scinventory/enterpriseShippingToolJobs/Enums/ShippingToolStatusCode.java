/*
 * Enumerates four status codes: success, failure and two error kinds.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs.Enums;

public enum ShippingToolStatusCode {
	
	SUCCESS,
	FAILURE,
	UNKNOWN_ERROR,
	GENERAL_ERROR,;
}
