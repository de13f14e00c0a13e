package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;

/**
 * Sends all four numbers in one request for the current device.
 */
class MapFragment$21$2 extends ApiAction {
    final MapFragment$21 this$1;

    MapFragment$21$2(MapFragment$21 listener) {
        this.this$1 = listener;
    }

    @Override
    public Object request(int api) {
        return this.requestButtonNumbers(api);
    }

    public String requestButtonNumbers(int api) {
        HashMap params = new HashMap();
        int index = ((Integer)this.this$1.this$0.inputOkButton.getTag()).intValue();
        // The OK button's tag picks which slot takes the typed number, and it must index
        // placeholders. The other three slots are resent unchanged.
        this.this$1.this$0.placeholders[index] = this.this$1.this$0.phoneNumber;
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        params.put("ButtonNo1", this.this$1.this$0.placeholders[0]);
        params.put("ButtonNo2", this.this$1.this$0.placeholders[1]);
        params.put("SOSNo", this.this$1.this$0.placeholders[2]);
        params.put("ListenNo", this.this$1.this$0.placeholders[3]);
        String result = this.this$1.this$0.apiClient.request(Api.getApi(api), params, String.class, this.this$1.this$0.activity);
        return result;
    }

    @Override
    public void response(ReturnValue value) {
        // Success shows the reply and refetches device detail. The popup closes either way.
        if(value.isSuccess) {
            ToastUtil.show(this.this$1.this$0.activity, value.result.toString());
            this.this$1.this$0.loadDeviceDetail();
        } else {
            ToastUtil.show(this.this$1.this$0.activity, R.string.setting_fail);
        }

        this.this$1.this$0.inputPopup.dismiss();
    }
}
