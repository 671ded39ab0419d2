// Stand-in for the AMap maps SDK's BitmapDescriptor: holds a bitmap or a drawable resource id.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }
}
