// Stand-in for the AMap maps SDK's AMap: nothing is drawn and the camera is ignored; markers become child
// views of the map, and the my-location layer polls Android's LocationManager.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnMyLocationChangeListener locationListener;
    private OnMarkerClickListener markerClickListener;
    private MyLocationStyle style = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean resumed;
    private int markerCount;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            Location fix = AMapLocationClient.lastKnownLocation(view.getContext());
            if (fix != null && locationListener != null) {
                locationListener.onMyLocationChange(fix);
            }
            schedule();
        }
    };

    AMap(TextureMapView view) {
        this.view = view;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        locationListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Empty, like setMinZoomLevel below: the real map clamps its zoom to these limits, while this
     * one keeps none.
     */
    public void setMaxZoomLevel(float level) {
    }

    public void setMinZoomLevel(float level) {
    }

    /** Nothing is drawn, so the camera is not tracked. */
    public void moveCamera(CameraUpdate update) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style;
        schedule();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        schedule();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Context context = view.getContext();
        ImageView image = new ImageView(context);
        BitmapDescriptor icon = options.getIcon();
        if (icon != null && icon.bitmap != null) {
            image.setImageBitmap(icon.bitmap);
        } else if (icon != null && icon.resId != 0) {
            image.setImageResource(icon.resId);
        } else {
            image.setBackgroundColor(Color.RED);
        }
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        // Markers sit on an 8 by 8 grid in the order they are added, not at their position as on
        // the real map. Marker 9 gets a left margin of one size and a top margin of one size, and
        // from the 65th marker on they overlap the earlier ones.
        lp.leftMargin = (markerCount % 8) * size;
        lp.topMargin = (markerCount / 8 % 8) * size;
        image.setContentDescription("marker " + markerCount);
        image.setTag("marker");
        markerCount++;

        final Marker marker = new Marker(options.getPosition(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(image, lp);
        return marker;
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        schedule();
    }

    /** (Re)starts polling at the style's interval while enabled and resumed, else stops it. */
    private void schedule() {
        handler.removeCallbacks(poll);
        if (myLocationEnabled && resumed) {
            handler.postDelayed(poll, Math.max(1, style.getInterval()));
        }
    }
}
