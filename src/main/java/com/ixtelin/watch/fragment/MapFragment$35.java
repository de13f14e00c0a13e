/*
 * Runnable that ends a pending record attempt: it clears the record flag on the button, shows a
 * message, sends the start-record command and resets the record animation to its first frame.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.adapter.DeviceListAdapter;
import com.ixtelin.watch.config.Api;

class MapFragment$35 implements Runnable {

	final MapFragment    fragment;

	MapFragment$35(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		long time = (Long) fragment.recordButton
				.getTag(R.string.will_record);

		long diff = System.currentTimeMillis() - time;

		// Any non-negative elapsed time passes, so this runs unless the stored time lies in the
		// future.
		if (diff >= 0) {
			fragment.recordButton.setTag(R.id.record_button, false);
			fragment.progressView.finish(R.string.api_tree_2, 0,
					null, true);
			DeviceListAdapter.send(Api.SHX520StartRecord);

			fragment.recordAnimation.stop();
			fragment.recordAnimation.selectDrawable(0);
		}
	}

}
