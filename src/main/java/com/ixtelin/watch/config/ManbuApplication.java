/*
 * Sets instance and the two recording locations when the application is created, before any
 * activity runs, so these static fields are ready for the rest of the app.
 */
package com.ixtelin.watch.config;

import android.app.Activity;
import android.app.Application;

import com.ixtelin.watch.R;

import java.util.ArrayList;
import java.util.List;

public class ManbuApplication extends Application {

	/**
	 * The app's open activities, oldest first.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static Application instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ManbuConfig.RECORED_URL_BEFORE = getString(R.string.api_base_url) + "/Record/";
		ManbuConfig.RECORED_DIR = getCacheDir().getAbsolutePath() + "/record/";
	}
}
