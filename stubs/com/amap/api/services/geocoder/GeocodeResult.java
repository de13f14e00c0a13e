// Stand-in for the AMap search SDK: a geocode answer.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
