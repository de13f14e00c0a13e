/*
 * Keeps the fragment's zoomLevel equal to the map camera's zoom, both while the camera moves and
 * when it stops, so later camera animations reuse the user's zoom.
 */
package com.ixtelin.watch.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class MapFragment$24 implements AMap.OnCameraChangeListener {
  final MapFragment fragment;

  MapFragment$24(MapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onCameraChangeFinish(CameraPosition position)
  {
    this.fragment.zoomLevel = position.zoom;
  }
  
  @Override
  public void onCameraChange(CameraPosition position)
  {
    this.fragment.zoomLevel = position.zoom;
  }
}
