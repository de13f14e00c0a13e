/*
 * Switches the current device to the tapped row of the device list and restarts the timer for it.
 */
package com.ixtelin.watch.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MobileDevicAndLocation;

class MapFragment$11$3 implements AdapterView.OnItemClickListener {
    final MapFragment$11 listener;

    MapFragment$11$3(MapFragment$11 listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobileDevicAndLocation item = (MobileDevicAndLocation)this.listener.fragment.deviceAdapter.getItem(position);
        // switchDevice runs first so updateDeviceType and the title both read the newly chosen
        // ManbuConfig.CurDevice.
        ManbuConfig.switchDevice(this.listener.fragment.activity, item);
        this.listener.fragment.updateDeviceType();
        this.listener.fragment.titleText.setText(ManbuConfig.CurDevice.getDeviecName());
        this.listener.fragment.deviceAdapter.notifyDataSetChanged();
        // stopTraceAndTimer runs before startTimer, so the timer is restarted for the new device.
        this.listener.fragment.stopTraceAndTimer();
        this.listener.fragment.startTimer();
    }
}
