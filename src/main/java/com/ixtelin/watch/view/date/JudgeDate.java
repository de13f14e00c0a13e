package com.ixtelin.watch.view.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * Whether text is a date written exactly in format.
	 */
	public static boolean isDate(String text, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		try {
			return dateFormat.format(dateFormat.parse(text)).equals(text);
		} catch (ParseException e) {
			return false;
		}
	}
}
