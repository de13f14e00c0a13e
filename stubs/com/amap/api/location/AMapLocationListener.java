// Stand-in for the AMap location SDK: a listener that takes Android's fixes and the SDK's own.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
