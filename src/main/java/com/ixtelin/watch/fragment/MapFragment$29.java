/*
 * Polls the device location on the timer thread and records that thread in mTimerThread. It
 * requests the location by the current serial number. A non-null result replaces
 * ManbuConfig.CurDevice, and MapFragment$29$1 is then posted to the UI thread to redraw; a null
 * result leaves everything unchanged.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MobileDevicAndLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

class MapFragment$29 extends TimerTask {
  final MapFragment fragment;

  MapFragment$29(MapFragment fragment) {
    super();
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.mTimerThread = Thread.currentThread();
    Map<String, String> map = new HashMap<>();
    
    map.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
    MobileDevicAndLocation location = this.fragment.apiClient.request(Api.getApi(Api.GetMobileDevicAndLocation), map, MobileDevicAndLocation.class, this.fragment.activity);
    if (location != null) {
      ManbuConfig.CurDevice = location;
      this.fragment.activity.runOnUiThread(new MapFragment$29$1(this));
    }
  }
}
