/*
 * API action that toggles a device setting tied to the first tab button. It posts the serial
 * number with Flag set to the opposite of the current state, then shows the reply as a toast. If
 * the response succeeds and the setting was off, it marks the button on, shows the time view and
 * opens the system Bluetooth settings. Otherwise it marks the button off and hides the time view.
 */
package com.ixtelin.watch.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.util.TaskHolder;
import com.ixtelin.watch.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class MapFragment$38 extends ApiAction {

	final MapFragment    fragment;
	private final boolean enabled;

	MapFragment$38(MapFragment fragment, boolean enabled) {
		this.fragment = fragment;
		this.enabled = enabled;
	}

	@Override
	public boolean isSuccessed(Object result) {
		return isResultOk((String) result);
	}

	@Override
	public Object request(int apiId) {
		return sendRequest(apiId);
	}

	public String sendRequest(int apiId) {

		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("Serialnumber",
				ManbuConfig.getCurDeviceSerialnumber());
		// The negation makes the request ask for the other state. For example, enabled true sends
		// Flag false.
		params.put("Flag", !enabled);
		return fragment.apiClient.request(Api.getApi(apiId), params,
				String.class, fragment.context);
	}

	public boolean isResultOk(String result) {
		return true;
	}

	@Override
	public void response(ReturnValue ret) {
		ToastUtil.show(fragment.context, ret.result
				.toString());
		if (ret.isSuccess) {
			// enabled false means the request asked to turn the setting on, so success shows the
			// on state.
			if (!enabled) {
				fragment.tabButton1.setTag(R.id.btn_tab1, true);
				fragment.tabButton1
						.setBackgroundResource(R.drawable.tab_input_speak_s);

				fragment.timeView.setVisibility(View.VISIBLE);

				// 设置打开蓝牙
				Intent discoverableIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				fragment.startActivityForResult(discoverableIntent, 3822);
				
				// Clears the runnable held in TaskHolder once the on state is shown.
				TaskHolder.runnable = null;
			}
			else {

				fragment.timeView.setVisibility(View.GONE);
				fragment.tabButton1.setTag(R.id.btn_tab1, false);
				fragment.tabButton1.setBackgroundResource(R.drawable.tab_input_speak_h);
			}
		} else {
			fragment.timeView.setVisibility(View.GONE);
			fragment.tabButton1.setTag(R.id.btn_tab1, false);
			fragment.tabButton1.setBackgroundResource(R.drawable.tab_input_speak_h);
		}
	}

}
