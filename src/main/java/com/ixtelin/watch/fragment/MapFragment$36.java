/*
 * API action for starting a recording. It posts the device serial number and counts only the reply
 * "0" as success. On success it marks the record button active and starts the recording progress
 * text. On failure it drops pending record-timeout callbacks, clears the button flag, resets the
 * animation and shows a message before returning to the record label.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class MapFragment$36 extends ApiAction {

	final MapFragment    fragment;

	MapFragment$36(MapFragment fragment) {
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
		// Null or any reply other than "0" makes this false.
		return super.isSuccessed(result) && "0".equals(result);
	}

	@Override
	public void response(ReturnValue ret) {
		if (ret.isSuccess) {

			fragment.recordButton.setTag(R.id.record_button, true);
			fragment.progressView.setText(R.string.button_recording);

			fragment.progressView.start(true);
		} else {
			// Removes every callback and message posted with this token, so nothing scheduled
			// under it runs after the failure is shown.
			fragment.uiHandler.removeCallbacksAndMessages(MapFragment.RECORD_TIMEOUT_TOKEN);
			fragment.recordButton.setTag(R.id.record_button, false);

			fragment.recordAnimation.stop();
			fragment.recordAnimation.selectDrawable(0);

			// A "1" reply shows login failure; anything else, including null, shows the timeout
			// text. Both return to the record label after 1000 ms.
			if ("1".equals(ret.result)) {
				fragment.progressView.finish(R.string.fail_login, 0,
						null, false);
				fragment.progressView.finish(R.string.button_record, 1000,
						null, true);
			} else {
				fragment.progressView.finish(R.string.server_timeout,
						0, null, false);
				fragment.progressView.finish(R.string.button_record, 1000,
						null, true);
			}
		}
	}

}
