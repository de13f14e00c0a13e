// Stand-in for the AMap location SDK's manager. It hands requests on to Android's location
// service: the SDK's "lbs" provider is the network provider there.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

public class LocationManagerProxy {
    private LocationManager locationManager;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        String androidProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, listener, Looper.getMainLooper());
    }

    public void removeUpdates(AMapLocationListener listener) {
        locationManager.removeUpdates(listener);
    }

    public void destory() {
        locationManager = null;
    }
}
