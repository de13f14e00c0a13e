// Stand-in for the AMap SDK: a marker on the map; its info window is the view the map's
// InfoWindowAdapter makes for it.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;
    private String title;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindow = map.makeInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    /** The info window's view while it is shown, else null. */
    public View getInfoWindowView() {
        return infoWindow;
    }
}
