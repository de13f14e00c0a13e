/*
 * Search button handler: cancels any running Bluetooth discovery before starting a new one, so
 * each click restarts the scan.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

class MapFragment$37$2 implements View.OnClickListener {

	final MapFragment$37    action;

	MapFragment$37$2(MapFragment$37 action) {
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		action.fragment.bluetoothAdapter.cancelDiscovery();
		action.fragment.bluetoothAdapter.startDiscovery();
	}

}
