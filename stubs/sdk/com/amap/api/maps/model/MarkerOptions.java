// Stand-in for the AMap maps SDK's MarkerOptions: chainable; position and icon are kept.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Ignored here, as is setFlat; AMap keeps both on the marker.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
