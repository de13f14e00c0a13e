/*
 * Replays a loaded trace, one point per run of traceTimer, at 200 ms intervals. Each run takes one
 * point from pointQueue and moves or creates the device marker there. It then appends the point to
 * trackPoints, draws or refreshes the polyline and centres the camera. A start marker is placed
 * once, and an empty queue cancels the timer.
 */
package com.ixtelin.watch.fragment;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ixtelin.watch.config.ManbuConfig;

import java.util.TimerTask;

class MapFragment$30$2 extends TimerTask {
  final MapFragment$30 loader;

  MapFragment$30$2(MapFragment$30 loader) {
    super();
    this.loader = loader;
  }
  
  @Override
  public void run()
  {
    if (this.loader.fragment.pointQueue.size() != 0)
    {
      // counter records the queue size when a replay begins, that is while it is 0.
      if (this.loader.fragment.counter == 0) {
        this.loader.fragment.counter = this.loader.fragment.pointQueue.size();
      }
      this.loader.fragment.lastLatLng = this.loader.fragment.pointQueue.poll();
      // selectedMarker is set once from the first track point; on a run where trackPoints is still
      // empty it is added on a later run.
      if ((this.loader.fragment.selectedMarker == null) && (this.loader.fragment.trackPoints != null) && (this.loader.fragment.trackPoints.size() > 0))
      {
        LatLng firstPoint = this.loader.fragment.trackPoints.get(0);
        this.loader.fragment.selectedMarker = this.loader.fragment.addStartMarker(firstPoint);
      }
      if (this.loader.fragment.deviceMarker == null)
      {
        MarkerOptions options = new MarkerOptions().position(this.loader.fragment.lastLatLng).anchor(0.5F, 0.5F).title(ManbuConfig.CurDevice.getDeviecName()).icons(this.loader.fragment.markerIcons).draggable(true).period(24);
        this.loader.fragment.deviceMarker = this.loader.fragment.aMap.addMarker(options);
      }
      else
      {
        this.loader.fragment.deviceMarker.setPosition(this.loader.fragment.lastLatLng);
      }
      // A point equal to the last track point is not added again. It is passed to addStartMarker
      // instead.
      if (this.loader.fragment.trackPoints.size() > 1)
      {
        LatLng lastPoint = this.loader.fragment.trackPoints.get(this.loader.fragment.trackPoints.size() - 1);
        if (!this.loader.fragment.lastLatLng.equals(lastPoint))
        {
          this.loader.fragment.trackPoints.add(this.loader.fragment.lastLatLng);
        }
        else
        {
          this.loader.fragment.addStartMarker(lastPoint);
        }
      }
      else
      {
        this.loader.fragment.trackPoints.add(this.loader.fragment.lastLatLng);
      }
      // The polyline is created once two points exist, using a different color constant from the
      // live track in MapFragment$29$1; setPoints refreshes it from the third point on.
      if ((this.loader.fragment.trackLine == null) && (this.loader.fragment.trackPoints.size() > 1))
      {
        PolylineOptions options = new PolylineOptions();
        options.color(-65536).width(6.0F).addAll(this.loader.fragment.trackPoints);
        
        this.loader.fragment.trackLine = this.loader.fragment.aMap.addPolyline(options);
      }
      if (this.loader.fragment.trackPoints.size() > 2) {
        this.loader.fragment.trackLine.setPoints(this.loader.fragment.trackPoints);
      }
      this.loader.fragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.loader.fragment.lastLatLng, this.loader.fragment.zoomLevel));
    }
    else
    {
      try
      {
        // An empty queue ends the replay; a failure while cancelling is only logged.
        this.loader.fragment.traceTimer.cancel();
      }
      catch (Exception e)
      {
        this.loader.fragment.logger.exception("StartTrace()", e);
      }
    }
  }
}
