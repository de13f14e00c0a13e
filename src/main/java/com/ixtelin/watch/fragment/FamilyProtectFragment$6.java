/*
 * Upload action for the phone book. It packs the fragment's numbers, names and icons into parallel
 * JSON arrays under the device serial number, posts them as the request body, and toasts success
 * or failure.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FamilyProtectFragment$6 extends ApiAction {
	final FamilyProtectFragment fragment;

	FamilyProtectFragment$6(FamilyProtectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object request(int apiResource) {
		return buildRequest(apiResource);
	}

	public String buildRequest(int apiResource) {
		new HashMap<>();
		new ArrayList<>();
		JSONObject phonebookobj = new JSONObject();
		JSONArray PLObj = new JSONArray();
		JSONArray NameObj = new JSONArray();
		JSONArray IconObj = new JSONArray();

		// Index i of numbers, names and icons belong together, and numbers must not be longer than
		// names or icons (which holds 10), or the loop throws. Example: three numbers give PL,
		// Name and Icon arrays of three entries each.
		if (fragment.numbers != null) {
			for (int i = 0; i < fragment.numbers.size(); i++) {
				PLObj.put(fragment.numbers.get(i));
				NameObj.put(fragment.names[i]);
				IconObj.put(fragment.icons[i]);
			}
		}
		try {
			phonebookobj.put("_id", ManbuConfig.getCurDeviceSerialnumber());
			phonebookobj.put("PL", PLObj);
			phonebookobj.put("Name", NameObj);
			phonebookobj.put("Icon", IconObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String objStr = phonebookobj.toString();
		String str = null;
		try {
			JSONObject json = new JSONObject();
			json.put("entity", objStr);
			str = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body sent nests the phone-book object under entity, giving
		// {"entity":{"_id":…,"PL":[…],"Name":[…],"Icon":[…]}}.
		str = "{\"entity\":" + objStr + "}";
		return fragment.apiClient.fetchWithBody(Api.getApi(apiResource),
				str, String.class, fragment.context);
	}

	@Override
	public void response(ReturnValue result) {
		if (result.isSuccess)
			ToastUtil.show(
					fragment.context,
					fragment.context.getResources().getString(
							R.string.setting_success));
		else
			ToastUtil.show(
					fragment.context,
					fragment.context.getResources().getString(
							R.string.setting_fail));
	}
}
