/*
 * Unpair button handler: removes the bond of the device in the clicked view's tag through a
 * reflection helper. Its boolean result goes into the fragment's isLoading flag, which the
 * bond-state receiver checks.
 */
package com.ixtelin.watch.fragment;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.ixtelin.watch.bluetooth.BluetoothReflect;

class MapFragment$37$4 implements View.OnClickListener {

	final MapFragment$37    action;

	MapFragment$37$4(MapFragment$37 action) {
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// 取消配对蓝牙
		BluetoothDevice device = (BluetoothDevice) v.getTag();
		try {
			// If removeBond throws, the exception is printed and isLoading keeps its old value.
			action.fragment.isLoading = BluetoothReflect.removeBond(
					BluetoothDevice.class, device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
