/*
 * Reads the typed feedback and, when the send button is pressed, puts it in a plain-text
 * ACTION_SEND intent with the app name as subject, opened through a chooser titled with the
 * feedback string.
 */
package com.ixtelin.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixtelin.watch.R;

/**
 * Hands the user's feedback to the system's send intent.
 */
public class FeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		final EditText feedbackEdit = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				send.putExtra(Intent.EXTRA_TEXT, feedbackEdit.getText().toString());
				// The chooser lets the user pick any app that handles the send.
				launchActivity(Intent.createChooser(send, getString(R.string.feedback)));
			}
		});
	}
}
