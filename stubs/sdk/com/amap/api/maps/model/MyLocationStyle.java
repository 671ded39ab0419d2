// Stand-in for the AMap maps SDK's MyLocationStyle: only the interval matters here; the drawing
// settings are accepted and ignored.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;

    private long interval = 1000;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
