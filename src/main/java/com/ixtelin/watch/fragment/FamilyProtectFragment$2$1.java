/*
 * Request action for one firewall toggle. It sends the device serial number with the new switch
 * state to the firewall-setting endpoint and shows a success toast when the call succeeds. A
 * second later it reloads the stored setting through the fragment, so the switch is redrawn from
 * server state whatever the outcome.
 */
package com.ixtelin.watch.fragment;

import android.os.Handler;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class FamilyProtectFragment$2$1 extends ApiAction {
	final FamilyProtectFragment$2 listener;
	/**
	 * The state the user switched to, sent as the Flag parameter.
	 */
	private final boolean checked;

	FamilyProtectFragment$2$1(FamilyProtectFragment$2 listener, boolean checked) {
		this.listener = listener;
		this.checked = checked;
	}

	@Override
	public boolean isSuccessed(Object result) {
		return checkSuccess((String) result);
	}

	@Override
	public Object request(int apiResource) {
		return buildRequest(apiResource);
	}

	public String buildRequest(int apiResource) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		param.put("Flag", checked);
		return listener.fragment.apiClient.request(Api.getApi(apiResource),
				param, String.class, listener.fragment.context);
	}

	public boolean checkSuccess(String result) {
		return super.isSuccessed(result);
	}

	@Override
	public void response(ReturnValue result) {
		if (result.isSuccess)
			ToastUtil.show(listener.fragment.context,
					listener.fragment.context.getResources().getString(
							R.string.setting_success));
		// The reload is scheduled on success and on failure alike; a new Handler posts to the
		// Looper of the thread that runs response.
		Handler handler = new Handler();
		handler.postDelayed(new FamilyProtectFragment$2$1$1(this), 1000L);
	}
}
