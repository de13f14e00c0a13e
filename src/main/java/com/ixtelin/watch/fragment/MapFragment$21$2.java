/*
 * Saves one of four device phone numbers and sends all four together. The input button's tag picks
 * the slot that gets the typed number, so the server receives the new value there and the stored
 * values in the other slots.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;

class MapFragment$21$2 extends ApiAction {
    final MapFragment$21 listener;

    MapFragment$21$2(MapFragment$21 listener) {
        this.listener = listener;
    }

    @Override
    public Object request(int api) {
        return this.requestButtonNumbers(api);
    }

    public String requestButtonNumbers(int api) {
        HashMap params = new HashMap();
        // Tag to field: 0 ButtonNo1, 1 ButtonNo2, 2 SOSNo, 3 ListenNo; for example, tag 1 with 555
        // replaces placeholders[1] and the other three are resent unchanged.
        int index = (Integer)this.listener.fragment.inputOkButton.getTag();
        this.listener.fragment.placeholders[index] = this.listener.fragment.phoneNumber;
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        params.put("ButtonNo1", this.listener.fragment.placeholders[0]);
        params.put("ButtonNo2", this.listener.fragment.placeholders[1]);
        params.put("SOSNo", this.listener.fragment.placeholders[2]);
        params.put("ListenNo", this.listener.fragment.placeholders[3]);
        return this.listener.fragment.apiClient.request(Api.getApi(api), params, String.class, this.listener.fragment.activity);
    }

    @Override
    public void response(ReturnValue value) {
        // Success toasts the server's result text and reloads device details; failure shows
        // setting_fail, and the popup closes in both cases.
        if(value.isSuccess) {
            ToastUtil.show(this.listener.fragment.activity, value.result.toString());
            this.listener.fragment.loadDeviceDetail();
        } else {
            ToastUtil.show(this.listener.fragment.activity, R.string.setting_fail);
        }

        this.listener.fragment.inputPopup.dismiss();
    }
}
