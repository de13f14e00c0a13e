package com.ixtelin.watch.view.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * Whether text starts with a valid date in format (what follows it, such as seconds, is left).
	 */
	public static boolean isDate(String text, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
