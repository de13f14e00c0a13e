package com.ixtelin.watch.util;

/**
 * A task waiting for the Bluetooth settings screen to come back.
 */
public class TaskHolder {

	public static Runnable runnable;
}
