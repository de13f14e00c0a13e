/*
 * Sets the device's listen number from the text last typed into the input popup. The number is
 * first stored in placeholders[3], the slot MapFragment$21$2 sends as ListenNo. The request
 * carries only the serial number and that slot. Both outcomes show a toast and close the popup,
 * and success also reloads device details.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;

class MapFragment$21$1 extends ApiAction {
    final MapFragment$21 listener;

    MapFragment$21$1(MapFragment$21 listener) {
        this.listener = listener;
    }

    @Override
    public Object request(int api) {
        return this.requestListenNo(api);
    }

    public String requestListenNo(int api) {
        HashMap params = new HashMap();
        ((Integer)this.listener.fragment.inputOkButton.getTag()).intValue();
        this.listener.fragment.placeholders[3] = this.listener.fragment.phoneNumber;
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        params.put("ListenNo", this.listener.fragment.placeholders[3]);
        return this.listener.fragment.apiClient.request(Api.getApi(api), params, String.class, this.listener.fragment.activity);
    }

    @Override
    public void response(ReturnValue value) {
        if(value.isSuccess) {
            // On success the toast shows the server's own result text rather than a fixed string.
            ToastUtil.show(this.listener.fragment.activity, value.result.toString());
            this.listener.fragment.loadDeviceDetail();
        } else {
            ToastUtil.show(this.listener.fragment.activity, R.string.setting_fail);
        }

        this.listener.fragment.inputPopup.dismiss();
    }
}
