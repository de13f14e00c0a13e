package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;

/**
 * Sends only the listen number for the current device.
 */
class MapFragment$21$1 extends ApiAction {
    final MapFragment$21 this$1;

    MapFragment$21$1(MapFragment$21 listener) {
        this.this$1 = listener;
    }

    @Override
    public Object request(int api) {
        return this.requestListenNo(api);
    }

    public String requestListenNo(int api) {
        HashMap params = new HashMap();
        ((Integer)this.this$1.this$0.inputOkButton.getTag()).intValue();
        // Slot 3 is overwritten before sending, so a later combined phone-config request carries
        // the same listen number.
        this.this$1.this$0.placeholders[3] = this.this$1.this$0.phoneNumber;
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        params.put("ListenNo", this.this$1.this$0.placeholders[3]);
        String result = this.this$1.this$0.apiClient.request(Api.getApi(api), params, String.class, this.this$1.this$0.activity);
        return result;
    }

    @Override
    public void response(ReturnValue value) {
        // Success shows the server's reply text and refetches device detail. The input popup
        // closes in both cases.
        if(value.isSuccess) {
            ToastUtil.show(this.this$1.this$0.activity, value.result.toString());
            this.this$1.this$0.loadDeviceDetail();
        } else {
            ToastUtil.show(this.this$1.this$0.activity, R.string.setting_fail);
        }

        this.this$1.this$0.inputPopup.dismiss();
    }
}
