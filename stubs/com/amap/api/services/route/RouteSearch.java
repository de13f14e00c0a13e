// Stand-in for the AMap search SDK's route search, which asks AMap's servers; none are reached
// here.
package com.amap.api.services.route;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }
}
