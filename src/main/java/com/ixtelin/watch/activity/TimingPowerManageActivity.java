/*
 * Fills the on and off fields from the config extra, if any. On save both times are checked
 * against TIME, split into hours and minutes and sent as integers with the current watch's serial
 * number through SHX520SetSleepTime. The result is shown as a toast.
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
import com.ixtelin.watch.entity.SHX520Device_Config;
import com.ixtelin.watch.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the times ("HH:mm") the watch powers on and off; the watch's config comes as the
 * "config" extra.
 */
public class TimingPowerManageActivity extends BaseActivity {

	/** Hours 0-23, minutes 00-59. */
	private static final String TIME = "([01]?\\d|2[0-3]):[0-5]\\d";
	private EditText powerOnEdit, powerOffEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timing_power);
		powerOnEdit = (EditText) findViewById(R.id.power_on_time);
		powerOffEdit = (EditText) findViewById(R.id.power_off_time);
		// Without the extra both fields start empty.
		SHX520Device_Config config = (SHX520Device_Config) getIntent().getSerializableExtra("config");
		if (config != null) {
			powerOnEdit.setText(config.getPowerOnTime());
			powerOffEdit.setText(config.getPowerOffTime());
		}
		findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	void save() {
		String onTime = powerOnEdit.getText().toString();
		String offTime = powerOffEdit.getText().toString();
		// Both must match in full, so "7:05" passes but "7:5", "24:00" or blank text stop here
		// with a warning.
		if (!onTime.matches(TIME) || !offTime.matches(TIME)) {
			ToastUtil.show(context, R.string.time_format_warning);
			return;
		}
		// The match guarantees exactly one colon, so each split gives two parts; e.g. "07:30"
		// becomes 7 and 30 below.
		final String[] on = onTime.split(":");
		final String[] off = offTime.split(":");
		apiRequester.execute(Api.SHX520SetSleepTime, new ApiAction() {
			@Override
			public Object request(int apiId) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
				params.put("flag", 1);
				// Integer.valueOf drops leading zeros, so "07" is sent as 7.
				params.put("OpenHour", Integer.valueOf(on[0]));
				params.put("OpenMin", Integer.valueOf(on[1]));
				params.put("CloseHour", Integer.valueOf(off[0]));
				params.put("CloseMin", Integer.valueOf(off[1]));
				return apiClient.request(Api.getApi(apiId), params, String.class, context);
			}

			@Override
			public void response(ReturnValue returnValue) {
				// Same toast rule as the text push: the reply's string on success, setting_fail
				// otherwise.
				ToastUtil.show(context, returnValue.isSuccess ? returnValue.toString() : getString(R.string.setting_fail));
			}
		}, null);
	}
}
