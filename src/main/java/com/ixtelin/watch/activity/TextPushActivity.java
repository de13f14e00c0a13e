/*
 * Sends the typed text to the current watch: on send the text is read, posted with the current
 * serial number through the SHX520SendTextMsg call, and the outcome shown as a toast.
 */
package com.ixtelin.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a text message to the watch.
 */
public class TextPushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_push);
		final EditText textEdit = (EditText) findViewById(R.id.push_text);
		findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read here on the main thread, before the request runs off it, so the request
				// only touches this final copy.
				final String text = textEdit.getText().toString();
				apiRequester.execute(Api.SHX520SendTextMsg, new ApiAction() {
					@Override
					public Object request(int apiId) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
						params.put("Content", text);
						return apiClient.request(Api.getApi(apiId), params, String.class, context);
					}

					@Override
					public void response(ReturnValue returnValue) {
						// On success the toast shows the reply's string form, otherwise the
						// setting_fail text.
						ToastUtil.show(context, returnValue.isSuccess ? returnValue.toString() : getString(R.string.setting_fail));
					}
				}, null);
			}
		});
	}
}
