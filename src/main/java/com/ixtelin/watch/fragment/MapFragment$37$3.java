/*
 * Pair button handler: takes the device stored as the clicked view's tag and records it in the
 * popup's device list under key 204. It then asks the system to make this phone discoverable for
 * 500 seconds, using request code 204.
 */
package com.ixtelin.watch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

class MapFragment$37$3 implements View.OnClickListener {

	final MapFragment$37    action;

	MapFragment$37$3(MapFragment$37 action) {
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// 配对蓝牙
		BluetoothDevice device = (BluetoothDevice) v.getTag();
		Intent discoverableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 500);
		action.fragment.bluetoothPopup.devices.append(
				204, device);
		action.fragment.startActivityForResult(discoverableIntent,
				204);
	}

}
