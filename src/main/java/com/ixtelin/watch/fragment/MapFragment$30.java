/*
 * Loads the current device's trace for the given time range and starts its replay. It fetches the
 * trace text by serial number and parses each point into pointQueue. It then stops any running
 * trace and timer and schedules MapFragment$30$2 on a new timer. A missing serial number or empty
 * data shows a toast instead, and the progress dialog is dismissed at the end.
 */
package com.ixtelin.watch.fragment;

import com.amap.api.maps.model.LatLng;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ApiClient;

import java.util.LinkedList;
import java.util.Timer;

class MapFragment$30 implements Runnable {
  final MapFragment fragment;
  private final String startTime;
  private final String endTime;

  MapFragment$30(MapFragment fragment, String startTime, String endTime) {
    this.fragment = fragment;
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  @Override
  public void run()
  {
    try
    {
      ApiClient apiClient = ApiClient.getInstance();
      
      String serialNumber = ManbuConfig.getCurDeviceSerialnumber();
      if (serialNumber == null || "".equals(serialNumber))
      {
        this.fragment.activity.runOnUiThread(new MapFragment$30$4(this));
      }
      else
      {
        // The queue is created on first use and reused afterwards.
        if (this.fragment.pointQueue == null) {
          this.fragment.pointQueue = new LinkedList<>();
        }
        String traceData = apiClient.getTraceData(serialNumber, startTime, endTime, this.fragment.activity);
        if ((traceData != null) && (!traceData.equals("")))
        {
          // points are separated by ';', fields by ','; latitude and longitude are fields 2 and 3
          String[] points = traceData.split(";");
          for (int i = 0; i < points.length; i++)
          {
            String[] fields = points[i].split(",");
            // A point 'a,b,1.5,2.5' gives latitude 1.5 and longitude 2.5; fewer than four fields
            // or a non-number throws, which is logged below and ends the load.
            double latitude = Double.parseDouble(fields[2]);
            double longitude = Double.parseDouble(fields[3]);
            LatLng latLng = new LatLng(latitude, longitude);
            this.fragment.pointQueue.offer(latLng);
          }
          // Any running trace and timer are stopped before the new timer is scheduled.
          this.fragment.stopTraceAndTimer();
          
          // Timer(true) runs on a daemon thread; the first step runs at once, then every 200 ms.
          this.fragment.traceTimer = new Timer(true);
          
          this.fragment.traceTask = new MapFragment$30$2(this);
          
          this.fragment.traceTimer.schedule(this.fragment.traceTask, 0L, 200L);
          return;
        }
        this.fragment.activity.runOnUiThread(new MapFragment$30$3(this));
      }
    }
    catch (Exception e)
    {
      this.fragment.logger.exception("StartTrace()", e);
      return;
    }
    finally
    {
      // The finally block posts the dialog dismissal on every path, including both returns.
      this.fragment.activity.runOnUiThread(new MapFragment$30$1(this));
    }
  }
}
