/*
 * Cancel handler of the time dialog; it does nothing, so both edit fields keep their text.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;

class MapFragment$5$2 implements DialogInterface.OnClickListener {

	final MapFragment$5          listener;

	MapFragment$5$2(MapFragment$5 listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
