/*
 * Confirm handler of the time dialog: copies the wheel picker's chosen time into the edit field
 * that opened the dialog, matched by the view id captured when the dialog was built; any other id
 * changes nothing.
 */
package com.ixtelin.watch.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.ixtelin.watch.R;

class MapFragment$5$1 implements DialogInterface.OnClickListener {

	final MapFragment$5          listener;
	private final View           view;

	MapFragment$5$1(MapFragment$5 listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (view.getId() == R.id.start_time_editTxt) {
			listener.fragment.startTimeEdit
					.setText(listener.fragment.timePicker.getTime());
		}
		else if (view.getId() == R.id.end_time_editTxt) {
			listener.fragment.endTimeEdit
					.setText(listener.fragment.timePicker.getTime());
		}
	}

}
