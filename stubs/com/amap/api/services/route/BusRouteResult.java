// Stand-in for the AMap search SDK: a route answer.
package com.amap.api.services.route;

public class BusRouteResult {
}
