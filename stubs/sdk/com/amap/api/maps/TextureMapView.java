// Stand-in for the AMap maps SDK's TextureMapView: a plain FrameLayout holding marker views.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, the map already exists; in AMap this call creates the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setResumed(false);
    }
}
