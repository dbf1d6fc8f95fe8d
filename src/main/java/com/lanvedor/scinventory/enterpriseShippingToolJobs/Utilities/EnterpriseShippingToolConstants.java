/*
 * Defines string constants that pair three job names with numeric code strings "1" to "3", plus a
 * next-ship-date API name that has no code.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs.Utilities;

public class EnterpriseShippingToolConstants {
    public static final String REFRESH_NEXT_SHIP_DATE = "refresh_next_ship_date";
    public static final String REFRESH_NEXT_SHIP_DATE_NUM = "1";

    public static final String UPLOAD_HISTORY = "update_history";
    public static final String UPLOAD_HISTORY_NUM = "2";

    public static final String AUTO_SHIPDATE = "auto_shipdate";
    public static final String AUTO_SHIPDATE_NUM = "3";

    public static final String NEXT_SHIP_DATE_API ="nextShipDate";
}
