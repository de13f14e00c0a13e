/*
 * Click handler for the playback window: the start and end time fields open a wheel time dialog,
 * while any other view saves both field texts, closes the window and starts a track search over
 * that range.
 */
package com.ixtelin.watch.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.ixtelin.watch.R;
import com.ixtelin.watch.view.date.WheelMain;

class MapFragment$5 implements View.OnClickListener {

	final MapFragment    fragment;

	MapFragment$5(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.start_time_editTxt || view.getId() == R.id.end_time_editTxt) {

			// A new picker is built on each click and kept on the fragment, where the confirm
			// handler reads it.
			fragment.timePicker = new WheelMain(view);
			new AlertDialog.Builder(fragment.context)
					.setTitle(R.string.playback_select_time)
					.setPositiveButton(
							R.string.common_confirm,
							new MapFragment$5$1(this, view))
					.setNegativeButton(
							R.string.common_cancel,
							new MapFragment$5$2(this)).show();
		} else {
			fragment.startTimeText = fragment.startTimeEdit.getText().toString();
			fragment.endTimeText = fragment.endTimeEdit.getText().toString();

			fragment.playbackWindow.dismiss();
			fragment.startSearch(fragment.startTimeText, fragment.endTimeText);
		}
	}

}
