package com.ixtelin.watch.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats date with pattern, giving an empty string for null.
 */
public class DateUtil {

	public static String format(String pattern, Date date) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
