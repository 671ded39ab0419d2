// Stand-in for the AMap maps SDK's LatLng: an immutable latitude/longitude pair.
package com.amap.api.maps.model;

public class LatLng implements Cloneable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public LatLng clone() {
        return new LatLng(latitude, longitude);
    }
}
