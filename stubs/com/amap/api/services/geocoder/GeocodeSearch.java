// Stand-in for the AMap search SDK's geocoder, which asks AMap's servers; none are reached here,
// so no search is ever answered.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    }
}
