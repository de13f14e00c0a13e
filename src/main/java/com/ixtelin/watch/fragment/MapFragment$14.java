/*
 * Sends the current device's serial number to the API the caller picks and shows a locate success
 * or failure toast. request hands off to querySerialData, isSuccessed to checkResult, and response
 * picks the toast from value.isSuccess.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;

class MapFragment$14 extends ApiAction {
    MapFragment fragment;

    @Override
    public boolean isSuccessed(Object result) {
        return this.checkResult((String)result);
    }

    @Override
    public Object request(int api) {
        return this.querySerialData(api);
    }

    public String querySerialData(int api) {
        HashMap params = new HashMap();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        // The reply is read as a plain String, which checkResult then compares.
        return this.fragment.apiClient.request(Api.getApi(api), params, String.class, this.fragment.activity);
    }

    public boolean checkResult(String result) {
        // Success needs the base check to pass and the reply to be exactly "0"; any other text,
        // such as "1", counts as failure.
        return !super.isSuccessed(result)?false:"0".equals(result);
    }

    @Override
    public void response(ReturnValue value) {
        String result = (String)value.result;
        if(value.isSuccess) {
            ToastUtil.show(this.fragment.activity, R.string.locate_success);
        } else {
            ToastUtil.show(this.fragment.activity, R.string.locate_failed);
        }

    }
}
