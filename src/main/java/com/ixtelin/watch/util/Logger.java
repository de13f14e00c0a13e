package com.ixtelin.watch.util;

import android.util.Log;

/**
 * Writes to the Android log under the owner's class name, with the caller's own tag in front of
 * each message.
 */
public class Logger {

	private final String name;

	Logger(String name) {
		this.name = name;
	}

	public void debug(String tag, String message) {
		Log.d(name, tag + ": " + message);
	}

	public void info(String tag, String message) {
		Log.i(name, tag + ": " + message);
	}

	public void warn(String tag, String message) {
		Log.w(name, tag + ": " + message);
	}

	public void error(String tag, String message) {
		Log.e(name, tag + ": " + message);
	}

	public void error(String tag, Throwable e) {
		Log.e(name, tag, e);
	}

	public void exception(String tag, Throwable e) {
		error(tag, e);
	}
}
