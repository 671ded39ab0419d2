// Stand-in for the AMap location SDK's AMapLocationClient: polls Android's LocationManager on the
// main looper. A once-client stops after its first fix; otherwise it reports every interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 12;
    private static final String ERROR_NO_FIX_TEXT = "定位失败，请检查定位权限或GPS";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            Location fix = lastKnownLocation(context);
            boolean once = option.onceLocationLatest;
            if (fix == null || !once) {
                // keeps trying: a once-client until its first fix, any other until stopped
                handler.postDelayed(this, Math.max(1, option.interval));
            }
            if (listener != null) {
                listener.onLocationChanged(fix != null
                        ? new AMapLocation(fix) : new AMapLocation(ERROR_NO_FIX, ERROR_NO_FIX_TEXT));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void stopLocation() {
        handler.removeCallbacks(poll);
    }

    /** Stops and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The newest fix Android's LocationManager holds (GPS, then network); null without one. */
    public static Location lastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (RuntimeException e) {
                // no permission or no such provider: try the next one
            }
        }
        return null;
    }
}
