// Stand-in for AMap's location result (com.amap.api:location): a fix of Android's LocationManager, or an
// error code; the address fields stay empty (no geocoding without AMap's servers).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location fix) {
        super(fix);
    }

    static AMapLocation failure(int code, String info) {
        AMapLocation failed = new AMapLocation(new Location("lbs"));
        failed.errorCode = code;
        failed.errorInfo = info;
        return failed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
