package com.ixtelin.watch.util;

/**
 * Makes a new Logger on each call, named by owner's simple class name.
 */
public class LoggerFactory {

	public static Logger getLogger(Object owner) {
		return new Logger(owner.getClass().getSimpleName());
	}
}
