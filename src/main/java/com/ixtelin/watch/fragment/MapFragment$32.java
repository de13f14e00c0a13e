/*
 * Asks the server for device information by the current device's serial number. On a successful
 * reply it toasts the returned text. On any reply it then hands MapFragment$32$1 to
 * runAfterMinDelay with minResponseTime and 3000 ms.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;
import com.ixtelin.watch.entity.ReturnValue;

import java.util.HashMap;
import java.util.Map;

class MapFragment$32 extends ApiAction
{
  final MapFragment fragment;
  private final long minResponseTime;

  MapFragment$32(MapFragment fragment, long minResponseTime)
  {
    super();
    this.fragment = fragment;
    this.minResponseTime = minResponseTime;
  }
  
  @Override
  public Object request(int apiId)
  {
    return queryDeviceInfo(apiId);
  }
  
  public String queryDeviceInfo(int apiId)
  {
    Map<String, String> map = new HashMap<>();
    
    // ManbuConfig.CurDevice must be set before this request runs.
    map.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
    
    return this.fragment.apiClient.request(Api.getApi(apiId), map, String.class, this.fragment.activity);
  }
  
  @Override
  public void response(ReturnValue returnValue)
  {
    if (returnValue.isSuccess) {
      ToastUtil.show(this.fragment.activity, returnValue.result.toString());
    }
    // This runs on success and failure alike, so the tab and progress view are reset either way.
    this.fragment.runAfterMinDelay(this.minResponseTime, 3000L, new MapFragment$32$1(this));
  }
}
