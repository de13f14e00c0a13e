/*
 * Looks up the public no-argument createBond or removeBond on the given class, invokes it on the
 * device and returns its boolean; lookup and call errors reach the caller.
 */
package com.ixtelin.watch.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Pairing calls of BluetoothDevice, made by reflection.
 */
public class BluetoothReflect {

	public static boolean createBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
		return (Boolean) deviceClass.getMethod("createBond").invoke(device);
	}

	public static boolean removeBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
		return (Boolean) deviceClass.getMethod("removeBond").invoke(device);
	}
}
