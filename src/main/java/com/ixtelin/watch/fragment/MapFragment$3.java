package com.ixtelin.watch.fragment;

import android.view.View;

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
    // The four number buttons share one handler keyed by view id. These ids are the same tags that
    // MapFragment$25 matches on inputEdit.
    case 2130837750: 
    case 2130837834: 
    case 2130837691: 
    case 2130837607: 
      this.fragment.showInputDialog(view.getId());
      break;
    case 2131558568: 
      this.fragment.toggleBluetooth();
      break;
    case 2131558569: 
      // Find-device and locate need a current device. Without one, a toast is shown and nothing
      // starts.
      if (ManbuConfig.CurDevice == null)
      {
        ToastUtil.show(this.fragment.activity, 2131230807);
      }
      else
      {
        this.fragment.updateTabBackground(this.fragment.tabButton2);
        this.fragment.startFindDevice();
      }
      break;
    case 2131558570: 
      this.fragment.tabButton3.setBackgroundResource(2130837848);
      // Content is hidden, and the screen swap runs 100 ms after the pressed image is set.
      this.fragment.rootView.setVisibility(4);
      
      this.fragment.uiHandler.postDelayed(new MapFragment$3$1(this), 100L);
      
      break;
    case 2131558571: 
      this.fragment.tabButton4.setBackgroundResource(2130837876);
      this.fragment.rootView.setVisibility(4);
      
      this.fragment.uiHandler.postDelayed(new MapFragment$3$2(this), 100L);
      
      break;
    case 2131558575: 
      this.fragment.toggleRecord();
      break;
    case 2131558573: 
      if (ManbuConfig.CurDevice == null)
      {
        ToastUtil.show(this.fragment.activity, 2131230807);
      }
      else
      {
        // For an offline device (state 1), the dialog is shown but locating still toggles.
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
