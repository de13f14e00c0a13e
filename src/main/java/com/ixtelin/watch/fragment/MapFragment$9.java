/*
 * Toggle for the playback stop button. When pendingFlag is false it shows the stop image, sets the
 * flag and starts playback through doPlayBack. When the flag is true it shows the play image and
 * clears the flag.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

import com.ixtelin.watch.R;

class MapFragment$9 implements View.OnClickListener {

	final MapFragment    fragment;

	MapFragment$9(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		if (fragment.pendingFlag) {
			fragment.stopButton.setImageResource(R.drawable.play_img);
			fragment.pendingFlag = false;
			fragment.logger.warn("btn_more", "这段代码永远不会执行!");
		} else {
			fragment.stopButton.setImageResource(R.drawable.stop_img);
			fragment.pendingFlag = true;
			fragment.doPlayBack(fragment.stopButton);
		}
	}

}
