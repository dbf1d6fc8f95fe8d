package com.lanvedor.ecom.fastpromise.data.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helper for fastPromise. It provides methods to convert String to Date
 * and to Date arithmetic
 * 
 */
public class DateUtil {

	// PRIVATE CONSTANTS
	// Maximum Time to live seconds
	private static final int MAX_TTL = 630720000;
	// default value 1 year
	private static final int ONE_YEAR_TTL = 31536000;
	// default Date Format, this is the format of the actual Date
	private static final String DATE_FORMAT_DEFAULT = "MM-dd-yyyy";

	/**
	 * get Cassandra Time to live for given input date string in the default
	 * "MM-dd-yyyy" format
	 * 
	 * @param strDate
	 * @param ttlDays
	 *            - will add ttlDays +1 days past the delivery date before
	 *            returning seconds
	 * @return seconds from now
	 */
	public static Integer getTtlSeconds(final String strDate, final int ttlDays) {
		return DateUtil.getTtlSeconds(strDate, DATE_FORMAT_DEFAULT, ttlDays);
	}

	/**
	 * get Cassandra Time to live for given input date string and date format.
	 * 
	 * @param strDate
	 * @param ttlDays
	 * @return seconds from now
	 */
	public static Integer getTtlSeconds(final String strDate, final String format, final int ttlDays) {

		Integer ttlSecs = ONE_YEAR_TTL;
		// A ttlDays of zero or less skips parsing and returns the one-year default. An unparseable
		// date also falls back to it.
		if (ttlDays > 0) {
			try {
				final Date dt = new SimpleDateFormat(format).parse(strDate);
				ttlSecs = DateUtil.getTtlSeconds(dt, ttlDays);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return ttlSecs;
	}

	/**
	 * get Cassandra Time to live for the given date
	 * 
	 * @param dt
	 * @param ttlDays
	 * @return seconds from now, or one year if it cannot be computed or
	 *         exceeds the maximum
	 */
	public static Integer getTtlSeconds(final Date dt, final int ttlDays) {
		Long seconds = null;

		// default return value is 1 year
		int result = ONE_YEAR_TTL;
		try {
			final long nowMillis = new Date().getTime();
			// A null date throws here and is caught, which leaves seconds null and returns the
			// one-year default.
			final long delMillis = dt.getTime();
			long secs = 0;
			if (delMillis > nowMillis) {
				// A date in the past counts as zero, so the result is just the grace days.
				secs = (delMillis - nowMillis) / 1000;
			}
			// add one day then the number of days to actual TTL
			seconds = secs + (ttlDays + 1) * 24 * 60 * 60;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// don't exceed max CASSANDRA ttlSeconds
		if ((seconds != null) && (seconds.intValue() < MAX_TTL)) {
			result = seconds.intValue();
		}
		return result;
	}

}
