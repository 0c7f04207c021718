/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (see AMapLocationClient):
 * a device fix as an android.location.Location, with an error code (0 is a fix), the city, and the
 * address in the extra "desc", as far as Android's Geocoder knows them.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String city = "";

    AMapLocation(Location fix, int locationType) {
        super(fix);
        this.locationType = locationType;
    }

    /** A failure: no coordinates, code and reason only. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: a GPS fix; 0 with a failure. */
    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }
}
