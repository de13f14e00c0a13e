/*
 * API action for the locate request. It posts the current device serial number and counts only the
 * reply "0" as success. A success re-enables the locate icon. A failure stops the blink animation
 * and pending callbacks, disables the icon and may show a timeout or login-failure message.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class MapFragment$34 extends ApiAction {

	final MapFragment    fragment;

	MapFragment$34(MapFragment fragment) {
		this.fragment = fragment;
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
		return fragment.apiClient.request(Api.getApi(apiId), params,
				String.class, fragment.context);
	}

	public boolean isResultOk(String result) {
		// Needs both the base check and the exact text "0", so null or any other reply counts as
		// failure.
		return super.isSuccessed(result) && "0".equals(result);
	}

	@Override
	public void response(ReturnValue ret) {
		String result = (String) ret.result;
		if (ret.isSuccess) {
			// firstLoginFlag makes the first response after login start the timer whether it
			// succeeded or failed; later responses never start it.
			if (fragment.firstLoginFlag) {
				fragment.firstLoginFlag = false;

				fragment.locateIcon.setTag(R.id.enable, true);

				fragment.startTimer();
			} else {
				fragment.locateIcon.setTag(R.id.enable, true);
			}
		} else {
			if (fragment.firstLoginFlag) {
				fragment.firstLoginFlag = false;

				fragment.startTimer();
			}

			fragment.blinkAnimation.cancel();
			fragment.uiHandler.removeCallbacksAndMessages(R.id.enable2);

			fragment.locateIcon.setTag(R.id.enable, false);
			// A null result shows the timeout text and a reply of "1" shows the login failure; any
			// other failed reply changes no text.
			if (ret.result == null) {
				fragment.progressView.finish(R.string.server_timeout,
						0, null, false);
				fragment.progressView.finish(R.string.button_locating,
						1000, null, true);
			} else {
				if ("1".equals(result)) {
					fragment.progressView.finish(R.string.fail_login, 0,
							null, false);
					fragment.progressView.finish(R.string.button_locating,
							1000, null, true);
				}
			}

		}
	}

}
