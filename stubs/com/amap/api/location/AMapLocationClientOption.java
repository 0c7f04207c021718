/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (see
 * AMapLocationClient): how often a client locates, and whether only once.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;
    boolean onceLocation;

    /** The device's own (GPS) fix is the only source here, whatever the mode. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** The device's own (GPS) fix is always asked first here. */
    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    /** Time between two fixes, in ms. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
