/*
 * Redraws the map on the UI thread after MapFragment$29 has stored a fresh location in
 * ManbuConfig.CurDevice. It refreshes the bluetooth tab and signal, updates lastLatLng, and
 * creates or moves the device marker before centring the camera. It also completes a pending
 * locate and, in mode 2, extends the live track polyline. Without a device it centres on a fixed
 * fallback coordinate. Any exception is logged, and tracing stops unless this fragment is still
 * the current one.
 */
package com.ixtelin.watch.fragment;

import android.os.Message;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;

class MapFragment$29$1 implements Runnable {
  final MapFragment$29 task;

  MapFragment$29$1(MapFragment$29 task) {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (ManbuConfig.CurDevice != null)
      {
        // Bluetooth state and signal are refreshed only when the online state is 0, and the
        // map_tab_first tag mirrors the state as in MapFragment$25.
        if (ManbuConfig.CurDevice.getDeviceOnLineState() == 0)
        {
          Message message = new Message();
          message.what = 291;
          int signal = ManbuConfig.CurDevice.getSHX520_BluetoothSignal();
          String state = ManbuConfig.CurDevice.getSHX520_bluetoothState();
          if ((state != null) && (state.equals("true")))
          {
            this.task.fragment.timeView.setVisibility(View.VISIBLE);
            this.task.fragment.tabButton1.setTag(R.id.map_tab_first, true);
            this.task.fragment.tabButton1.setBackgroundResource(R.drawable.bluetooth_tab_on);
          }
          else
          {
            this.task.fragment.timeView.setVisibility(View.GONE);
            this.task.fragment.tabButton1.setTag(R.id.map_tab_first, false);
            this.task.fragment.tabButton1.setBackgroundResource(R.drawable.bluetooth_tab_off);
          }
          // Same conversion as MapFragment$25: a signal of -40 gives 100 - 40 = 60.
          int strength = signal < 0 ? -signal : signal;
          message.obj = 100 - strength;
          this.task.fragment.mainHandler.sendMessage(message);
        }
        this.task.fragment.logger.info("画", "绘制界面:" + this.task.fragment.mode);
        // In any other mode an existing lastLatLng is kept, so the marker and camera stay on the
        // previous point; a null lastLatLng is always filled.
        if ((this.task.fragment.mode == 1) || (this.task.fragment.mode == 2) || (this.task.fragment.lastLatLng == null))
        {
          // Counting from 0, the count reaches 6 on the sixth refresh, shows the refreshed toast
          // and resets, so the toast appears once every six refreshes.
          this.task.fragment.pollCount = this.task.fragment.pollCount + 1;
          if (this.task.fragment.pollCount > 5)
          {
            this.task.fragment.pollCount = 0;
            String text = this.task.fragment.activity.getResources().getString(R.string.device_position_refreshed);
            ToastUtil.show(this.task.fragment.activity, text);
          }
          if (ManbuConfig.CurDevice == null) {
            return;
          }
          this.task.fragment.lastLatLng = new LatLng(ManbuConfig.CurDevice.getOffsetLat().doubleValue(), ManbuConfig.CurDevice.getOffsetLng().doubleValue());
        }
        // The marker is created on the first pass and only moved and retitled afterwards.
        if (this.task.fragment.deviceMarker == null)
        {
          MarkerOptions options = new MarkerOptions().position(this.task.fragment.lastLatLng).anchor(0.5F, 0.5F).title(ManbuConfig.CurDevice.getDeviecName()).icons(this.task.fragment.markerIcons).draggable(true).period(24);
          this.task.fragment.deviceMarker = this.task.fragment.aMap.addMarker(options);
        }
        else
        {
          this.task.fragment.deviceMarker.setPosition(this.task.fragment.lastLatLng);
          this.task.fragment.deviceMarker.setTitle(ManbuConfig.CurDevice.getDeviecName());
        }
        // enabled is a one-shot flag: the first pass forces zoom 16 and clears it, and after that
        // the zoom follows zoomLevel as kept by MapFragment$24.
        if (this.task.fragment.enabled)
        {
          this.task.fragment.zoomLevel = 16.0F;
          this.task.fragment.enabled = false;
        }
        this.task.fragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.task.fragment.lastLatLng, this.task.fragment.zoomLevel));
        // Visibility 8 is View.GONE; only then is a pending locate finished, stopping the blink
        // and removing the LOCATE_TIMEOUT callbacks from uiHandler.
        if (this.task.fragment.trackIcon2.getVisibility() == 8)
        {
          this.task.fragment.blinkAnimation.cancel();
          this.task.fragment.uiHandler.removeCallbacksAndMessages(MapFragment.LOCATE_TIMEOUT);
          // The tracking tag marks a locate in progress; clearing it makes the success messages
          // and info window appear once per locate.
          if ((Boolean)this.task.fragment.locateIcon.getTag(R.id.tracking))
          {
            this.task.fragment.locateIcon.setTag(R.id.tracking, false);
            this.task.fragment.progressView.finish(R.string.receive_success, 0L, null, false);
            this.task.fragment.progressView.finish(R.string.locate_success, 1000L, null, true);
            if (this.task.fragment.deviceMarker.isInfoWindowShown()) {
              this.task.fragment.deviceMarker.hideInfoWindow();
            }
            this.task.fragment.deviceMarker.showInfoWindow();
          }
        }
        // In mode 2 a point is appended unless it equals the current last point, a check made only
        // once the list holds two or more points.
        if (this.task.fragment.mode == 2)
        {
          if (this.task.fragment.trackPoints.size() > 1)
          {
            LatLng lastPoint = this.task.fragment.trackPoints.get(this.task.fragment.trackPoints.size() - 1);
            if (!this.task.fragment.lastLatLng.equals(lastPoint)) {
              this.task.fragment.trackPoints.add(this.task.fragment.lastLatLng);
            }
          }
          else
          {
            this.task.fragment.trackPoints.add(this.task.fragment.lastLatLng);
          }
          // The polyline is built from all points once two exist, and setPoints refreshes it from
          // the third point on.
          if ((this.task.fragment.trackLine == null) && (this.task.fragment.trackPoints.size() > 1))
          {
            PolylineOptions options = new PolylineOptions();
            options.color(-16776961).width(6.0F).addAll(this.task.fragment.trackPoints);
            
            this.task.fragment.trackLine = this.task.fragment.aMap.addPolyline(options);
          }
          if (this.task.fragment.trackPoints.size() > 2) {
            this.task.fragment.trackLine.setPoints(this.task.fragment.trackPoints);
          }
        }
      }
      else
      {
        // With no device the camera goes to a fixed fallback coordinate at the current zoomLevel.
        this.task.fragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.5423073294293D, 114.08391416072845D), this.task.fragment.zoomLevel));
      }
    }
    catch (Exception e)
    {
      // After an error the timer keeps running only while this fragment is the activity's current
      // fragment; otherwise, or with no activity, trace and timer are stopped.
      this.task.fragment.logger.error("StartTime()", e.getMessage());
      if (this.task.fragment.activity != null)
      {
        if (this.task.fragment != this.task.fragment.activity.getCurrentFragment()) {
          this.task.fragment.stopTraceAndTimer();
        }
      }
      else
      {
        this.task.fragment.stopTraceAndTimer();
      }
    }
  }
}
