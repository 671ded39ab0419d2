// Stand-in for the AMap services SDK's GeocodeSearch: reverse geocoding from a small built-in
// table of named places; the nearest place within the query's radius names the address, beyond
// it the nearest place's township and district do.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    /** name, district, township, lat, lng */
    private static final Object[][] PLACES = {
            {"天安门", "东城区", "东华门街道", 39.9087, 116.3975},
            {"天安门广场", "东城区", "东华门街道", 39.9050, 116.3960},
            {"王府井", "东城区", "王府井街道", 39.9148, 116.4103},
            {"西单", "西城区", "西长安街街道", 39.9078, 116.3736},
            {"国贸", "朝阳区", "建外街道", 39.9087, 116.4597},
            {"三里屯", "朝阳区", "三里屯街道", 39.9335, 116.4545},
            {"中关村", "海淀区", "中关村街道", 39.9837, 116.3164},
            {"人民广场", "黄浦区", "南京东路街道", 31.2304, 121.4737},
            {"南京路步行街", "黄浦区", "南京东路街道", 31.2350, 121.4760},
            {"外滩", "黄浦区", "外滩街道", 31.2400, 121.4900},
            {"陆家嘴", "浦东新区", "陆家嘴街道", 31.2397, 121.4998},
            {"静安寺", "静安区", "静安寺街道", 31.2231, 121.4453},
            {"徐家汇", "徐汇区", "徐家汇街道", 31.1951, 121.4375},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored here.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the built-in table with no network call and always with the success code; the
     * AMap SDK queries its web service and can report error codes.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(lookUp(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /**
     * The query's type is ignored here; in AMap it names the coordinate system of the point.
     */
    private static RegeocodeAddress lookUp(RegeocodeQuery query) {
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double d = distance(query.point.getLatitude(), query.point.getLongitude(),
                    (Double) place[3], (Double) place[4]);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return new RegeocodeAddress(bestDistance <= query.radius ? (String) best[0] : "",
                (String) best[2], (String) best[1]);
    }

    /** Haversine distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371009 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
