/*
 * Hides the device marker's info window whenever the map is tapped, but only if the marker exists
 * and its window is showing.
 */
package com.ixtelin.watch.fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapFragment$23 implements AMap.OnMapClickListener {
  final MapFragment fragment;

  MapFragment$23(MapFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onMapClick(LatLng latLng)
  {
    if ((this.fragment.deviceMarker != null) && (this.fragment.deviceMarker.isInfoWindowShown())) {
      this.fragment.deviceMarker.hideInfoWindow();
    }
  }
}
