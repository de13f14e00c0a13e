/*
 * Shows a plain text view with the app name and, on the next line, the version label and the
 * package's version name, left blank when the package lookup fails.
 */
package com.ixtelin.watch.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixtelin.watch.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		text.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version_label) + " " + version);
		setContentView(text);
	}
}
