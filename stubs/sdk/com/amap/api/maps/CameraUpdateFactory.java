// Stand-in for the AMap maps SDK's CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate();
    }
}
