// Stand-in for the AMap location SDK's AMapLocation: an Android Location plus an error code
// (0 = a fix) and an error text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
