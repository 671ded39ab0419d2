// Stand-in for the AMap maps SDK's UiSettings: the settings are only stored.
package com.amap.api.maps;

/**
 * Flags are only stored here; in AMap they switch map gestures and controls.
 */
public class UiSettings {
    boolean allGestures = true;
    boolean zoomGestures = true;
    boolean scrollGestures = true;
    boolean scaleControls;
    boolean zoomControls = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
