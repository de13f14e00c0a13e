/*
 * Reads the current device configuration to set the firewall switch. The request sends the serial
 * number, and the success check also demands that the Fanghuoqiang field equals "true". The
 * response then sets the switch and picks its toast from that single flag.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.SHX520Device_Config;

import java.util.HashMap;
import java.util.Map;

class FamilyProtectFragment$3 extends ApiAction {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$3(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isSuccessed(Object result) {
		return checkConfig((SHX520Device_Config) result);
	}

	@Override
	public Object request(int apiResource) {
		return buildRequest(apiResource);
	}

	public SHX520Device_Config buildRequest(int apiResource) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		return fragment.apiClient.request(Api.getApi(apiResource),
				param, SHX520Device_Config.class, fragment.context);
	}

	/**
	 * Example: a successful reply whose Fanghuoqiang is "false" counts as not successful here, so
	 * response turns the switch off, the same as for a failed call.
	 */
	public boolean checkConfig(SHX520Device_Config config) {
		return super.isSuccessed(config)
				&& "true".equals(config.getFanghuoqiang());
	}

	@Override
	public void response(ReturnValue result) {
		SHX520Device_Config config = (SHX520Device_Config) result.result;
		fragment.fireWallSwitch.setSwitchStatus(result.isSuccess);

		if (result.isSuccess) 
			ToastUtil.show(fragment.context, R.string.setting_select_open);
		else
			ToastUtil.show(fragment.context, R.string.setting_select_on);
	}
}
