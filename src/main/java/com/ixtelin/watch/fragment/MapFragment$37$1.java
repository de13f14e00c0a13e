/*
 * Click handler for the popup's send button: when the fragment's bluetooth service handle is set,
 * it sends a Message with what 4082; a RemoteException is only printed.
 */
package com.ixtelin.watch.fragment;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

class MapFragment$37$1 implements View.OnClickListener {

	final MapFragment$37    action;

	MapFragment$37$1(MapFragment$37 action) {
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		try {
			if (action.fragment.bluetoothService != null) {
				Message reg = Message.obtain();
				reg.what = 4082;
				action.fragment.bluetoothService.send(reg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
