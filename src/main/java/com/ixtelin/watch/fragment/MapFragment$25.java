/*
 * Loads the current device's details and applies them to the map screen. request() fetches the
 * device by serial number and stores it in fragment.device. response() then uses the returned
 * device and fragment.device to draw the geofence circle, send the bluetooth signal strength to
 * mainHandler and switch the work mode. It also fills the four phone-number placeholders,
 * refreshes an open input popup, and in mode 1 sets the bluetooth tab state.
 */
package com.ixtelin.watch.fragment;

import android.os.Message;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.Api;
import com.ixtelin.watch.config.ApiAction;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ApiClient;
import com.ixtelin.watch.entity.Device;
import com.ixtelin.watch.entity.ReturnValue;
import com.ixtelin.watch.entity.SHX520Device_Config;
import com.ixtelin.watch.entity.User;

import java.util.HashMap;
import java.util.Map;

class MapFragment$25 extends ApiAction {
  final MapFragment fragment;

  MapFragment$25(MapFragment fragment) {
    super();
    this.fragment = fragment;
  }
  
  @Override
  public Object request(int apiId)
  {
    return loadDeviceDetail2(apiId);
  }
  
  public Device loadDeviceDetail2(int apiId)
  {
    this.fragment.logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
    Map<String, String> map = new HashMap<>();
    // The user is restored from the activity cache when the static field is empty; if there is
    // still no user, no request is made and the previous fragment.device is returned unchanged.
    if (ManbuConfig.curUser == null) {
      ManbuConfig.curUser = (User)this.fragment.activity.readCache("curUser");
    }
    if (ManbuConfig.curUser != null)
    {
      map.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());
      
      // The result is kept in fragment.device as well as returned, so response() reads the same
      // data through returnValue.result and through fragment.device.
      this.fragment.device = ApiClient.getInstance().request(Api.getApi(apiId), map, Device.class, this.fragment.activity);
    }
    return this.fragment.device;
  }
  
  @Override
  public void response(ReturnValue returnValue)
  {
    Device result = (Device)returnValue.result;
    this.fragment.logger.info("loadDeviceDetail()", "获取完毕！result: " + result);
    if (returnValue.isSuccess)
    {
      LatLng latLng = new LatLng(result.getGF_Offset_Lat(), result.getGF_Offset_Lng());
      // The circle is drawn only for a positive geofence width; its radius comes from
      // fragment.device, or 500 if that is null.
      if (result.getGF_Width() > 0)
      {
        int width = 500;
        if (this.fragment.device != null) {
          width = this.fragment.device.getGF_Width();
        }
        this.fragment.drawCircle(latLng, width);
      }
      SHX520Device_Config config = this.fragment.device.getSHX520Device_Config();
      boolean hasConfig = config != null;
      if (hasConfig) {
        Message message = new Message();
        message.what = 291;
        int signal = config.getBluetoothSignal();
        // The absolute signal value is taken from 100: a signal of -35 gives 100 - 35 = 65, sent
        // to mainHandler as message code 291.
        signal = signal < 0 ? -signal : signal;
        message.obj = 100 - signal;
        this.fragment.mainHandler.sendMessage(message);
        ManbuConfig.switchWorkMode(this.fragment.activity, config.getWorkMode());
      }
      // The placeholders hold four numbers in this order: button 1, button 2, SOS, listen; a
      // missing value becomes an empty string, so a missing config clears all four.
      this.fragment.placeholders[0] = hasConfig && config.getButtonNo1() != null ? config.getButtonNo1() : "";
      this.fragment.placeholders[1] = hasConfig && config.getButtonNo2() != null ? config.getButtonNo2() : "";
      this.fragment.placeholders[2] = hasConfig && config.getSOSNo() != null ? config.getSOSNo() : "";
      this.fragment.placeholders[3] = hasConfig && config.getListenNo() != null ? config.getListenNo() : "";
      if ((this.fragment.inputPopup != null) && (this.fragment.inputPopup.isShowing()))
      {
        // The tag is compared with the same four ids that MapFragment$3 passes to showInputDialog,
        // and each id selects one placeholder slot; any other tag leaves phoneNumber as it was.
        switch (((Integer)this.fragment.inputEdit.getTag()).intValue())
        {
        case R.drawable.widget_static: 
          this.fragment.phoneNumber = this.fragment.placeholders[3];
          break;
        case R.drawable.vst_addressbook: 
          this.fragment.phoneNumber = this.fragment.placeholders[1];
          break;
        case R.drawable.button_sms: 
          this.fragment.phoneNumber = this.fragment.placeholders[0];
          break;
        case R.drawable.bluetooth_disable: 
          this.fragment.phoneNumber = this.fragment.placeholders[2];
          break;
        default:
          break;
        }
        this.fragment.inputEdit.setText(this.fragment.phoneNumber);
      }
      // The bluetooth tab is refreshed only in mode 1; its map_tab_first tag records on or off,
      // and timeView is visible only when on.
      if ((this.fragment.mode == 1) && hasConfig)
      {
        if ("true".equals(config.getBluetoothState()))
        {
          this.fragment.tabButton1.setBackgroundResource(R.drawable.bluetooth_tab_on);
          this.fragment.tabButton1.setTag(R.id.map_tab_first, true);
          this.fragment.timeView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.fragment.tabButton1.setBackgroundResource(R.drawable.bluetooth_tab_off);
          this.fragment.tabButton1.setTag(R.id.map_tab_first, false);
          this.fragment.timeView.setVisibility(View.GONE);
        }
      }
    }
  }
}
