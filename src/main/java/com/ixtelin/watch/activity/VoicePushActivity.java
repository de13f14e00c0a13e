package com.ixtelin.watch.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;

/**
 * The voice message screen of watches that record on their own (type 34).
 */
public class VoicePushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getString(R.string.voice_push) + "\n"
				+ (ManbuConfig.CurDevice == null ? "" : ManbuConfig.CurDevice.getDeviecName()));
		setContentView(text);
	}
}
