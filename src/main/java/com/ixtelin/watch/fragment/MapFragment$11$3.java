package com.ixtelin.watch.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MobileDevicAndLocation;

/**
 * Makes the tapped device current, shows its name and redraws the list. Timer 2 is stopped before
 * startTimer runs for the new device.
 */
class MapFragment$11$3 implements AdapterView.OnItemClickListener {
    final MapFragment$11 this$1;

    MapFragment$11$3(MapFragment$11 listener) {
        this.this$1 = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobileDevicAndLocation item = (MobileDevicAndLocation)this.this$1.this$0.deviceAdapter.getItem(position);
        ManbuConfig.switchDevice(this.this$1.this$0.activity, item);
        this.this$1.this$0.updateDeviceType();
        this.this$1.this$0.titleText.setText(ManbuConfig.CurDevice.getDeviecName());
        this.this$1.this$0.deviceAdapter.notifyDataSetChanged();
        this.this$1.this$0.stopTimer2();
        this.this$1.this$0.startTimer();
    }
}
