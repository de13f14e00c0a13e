// Stand-in for the AMap SDK's map. The real one renders tiles natively; this one draws nothing:
// its overlays are the objects it hands back, and a tap on a marker opens its info window.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    public void addCircle(CircleOptions options) {
    }

    public void animateCamera(CameraUpdate update) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(update.position);
            cameraChangeListener.onCameraChangeFinish(update.position);
        }
    }

    /** Removes every overlay; the app drops its references to them. */
    public void clear() {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** A tap on a marker: the listener may take it; else its info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    public View makeInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) {
            return null;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        return view != null ? view : infoWindowAdapter.getInfoContents(marker);
    }
}
