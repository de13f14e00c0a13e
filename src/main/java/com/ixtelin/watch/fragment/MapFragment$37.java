/*
 * API action that opens the Bluetooth popup. It posts the device serial number with Flag true and
 * accepts every reply in isResultOk. On a successful response it turns Bluetooth on if needed and
 * builds the popup once with its send, search, pair, unpair and connect handlers. It then shows
 * the popup centred over the first tab button and restarts discovery.
 */
package com.ixtelin.watch.fragment;

import android.view.Gravity;
import android.view.ViewGroup;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class MapFragment$37 extends ApiAction {

	 MapFragment    fragment;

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
		params.put("Flag", true);
		return fragment.apiClient.request(Api.getApi(apiId),
				params, String.class, fragment.context);
	}

	public boolean isResultOk(String result) {
		return true;
	}

	@Override
	public void response(ReturnValue ret) {
		if (ret.isSuccess) {

			if (!fragment.bluetoothAdapter.isEnabled()) {

				// If enable() returns false, a toast is shown and the popup is not opened on this
				// response.
				boolean opened = fragment.bluetoothAdapter.enable();

				// 若无法打开蓝牙
				if (!opened) {
					ToastUtil.show(fragment.context,
							"蓝牙启动失败!");
					return;
				}
			}

			// 初始化
			if (fragment.bluetoothPopup == null) {
				// The popup is built only on the first successful response; later responses reuse
				// the same popup and its handlers.
				fragment.bluetoothPopup = new MapFragment.BluetoothPopupWindow(fragment,
						fragment.context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				fragment.bluetoothPopup
						.setOnSendClickListener(new MapFragment$37$1(this));
				fragment.bluetoothPopup
						.setOnSearchClickListener(new MapFragment$37$2(this));

				fragment.bluetoothPopup.setOnPairClickListener(new MapFragment$37$3(this));

				fragment.bluetoothPopup
						.setOnUnpairClickListener(new MapFragment$37$4(this));

				fragment.bluetoothPopup
						.setOnConnectClickListener(new MapFragment$37$5(this));
				fragment.bluetoothPopup.setFocusable(true);

				fragment.bluetoothPopup
						.setOutsideTouchable(true);

				fragment.bluetoothPopup
						.setBackgroundDrawable(fragment.context
								.getResources()
								.getDrawable(
										R.drawable.popup_background2));

			}

			fragment.bluetoothPopup.showAtLocation(
					fragment.tabButton1, Gravity.CENTER, 0, 0);

			// A running scan is cancelled first, so each opening of the popup begins a new search.
			if (fragment.bluetoothAdapter.isDiscovering()) {
				fragment.bluetoothAdapter.cancelDiscovery();
			}

			fragment.bluetoothAdapter.startDiscovery();

		}
	}

}
