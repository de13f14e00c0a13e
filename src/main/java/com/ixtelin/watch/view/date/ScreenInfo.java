package com.ixtelin.watch.view.date;

import android.app.Activity;

/**
 * Gives the screen height in pixels from the activity's current display metrics.
 */
public class ScreenInfo {

	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
