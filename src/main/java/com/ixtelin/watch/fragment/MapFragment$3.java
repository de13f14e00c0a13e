/*
 * Shared click handler for the map screen's buttons, dispatching on the clicked view's id to the
 * fragment's actions.
 */
package com.ixtelin.watch.fragment;

import android.view.View;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;

class MapFragment$3 implements View.OnClickListener {
  final MapFragment fragment;

  MapFragment$3(MapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // The four phone-number buttons open the same input dialog; the view id tells showInputDialog
    // which number is edited, and MapFragment$25 maps the same ids to placeholder slots.
    case R.drawable.vst_addressbook: 
    case R.drawable.bluetooth_disable: 
    case R.drawable.widget_static: 
    case R.drawable.button_sms: 
      this.fragment.showInputDialog(view.getId());
      break;
    case R.id.map_tab_first: 
      this.fragment.toggleBluetooth();
      break;
    case R.id.map_tab_second: 
      // Finding the device needs device data, so without CurDevice only a toast is shown.
      if (ManbuConfig.CurDevice == null)
      {
        ToastUtil.show(this.fragment.activity, R.string.no_device_data);
      }
      else
      {
        this.fragment.updateTabBackground(this.fragment.tabButton2);
        this.fragment.startFindDevice();
      }
      break;
    case R.id.map_tab_third: 
      this.fragment.tabButton3.setBackgroundResource(R.drawable.new_planning_activity);
      // The root view is hidden and the pressed background set now; the fragment switch runs 100
      // ms later through uiHandler.
      this.fragment.rootView.setVisibility(View.INVISIBLE);
      
      this.fragment.uiHandler.postDelayed(new MapFragment$3$1(this), 100L);
      
      break;
    case R.id.map_tab_four: 
      this.fragment.tabButton4.setBackgroundResource(R.drawable.new_device_detail_enter);
      this.fragment.rootView.setVisibility(View.INVISIBLE);
      
      this.fragment.uiHandler.postDelayed(new MapFragment$3$2(this), 100L);
      
      break;
    case R.id.record_button: 
      this.fragment.toggleRecord();
      break;
    case R.id.map_tab_progress: 
      if (ManbuConfig.CurDevice == null)
      {
        ToastUtil.show(this.fragment.activity, R.string.no_device_data);
      }
      else
      {
        // Online state 1 shows the offline dialog, yet locating is still toggled afterwards.
        if (ManbuConfig.CurDevice.getDeviceOnLineState() == 1) {
          this.fragment.showOfflineDialog();
        }
        this.fragment.toggleLocate();
      }
      break;
    default:
      break;
    }
  }
}
