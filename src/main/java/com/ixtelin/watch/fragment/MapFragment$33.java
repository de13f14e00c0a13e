/*
 * Checks a pending locate request; once two minutes have passed, it marks the locate icon
 * disabled, re-sends the single address query and restarts the timer.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.adapter.DeviceListAdapter;
import com.ixtelin.watch.config.Api;

class MapFragment$33 implements Runnable {

	final MapFragment    fragment;

	MapFragment$33(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		long time = (Long) fragment.locateIcon.getTag(R.id.tag1);

		long diff = System.currentTimeMillis() - time;

		// Fires at 120000 ms or more. For example, a start tag of 5000 fires once the clock reads
		// 125000.
		if (diff >= 2 * 60 * 1000) {
			fragment.locateIcon.setTag(R.id.enable, false);
			fragment.progressView.finish(R.string.api_tree_2, 100L, null,
					false);
			DeviceListAdapter.send(Api.SHX520SigleAddressQuery);

			fragment.stopTraceAndTimer();
			fragment.startTimer();

			fragment.progressView.finish(R.string.button_locating, 0, null, true);
			fragment.blinkAnimation.cancel();
		}
	}

}
