// Stand-in for the AMap services SDK's GeocodeResult (forward geocoding is never asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
