// Stand-in for the AMap maps SDK's Marker: a map point shown as a child view of the map.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

public class Marker {
    private final LatLng position;
    private final View view;
    private Object object;

    public Marker(LatLng position, View view) {
        this.position = position;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
