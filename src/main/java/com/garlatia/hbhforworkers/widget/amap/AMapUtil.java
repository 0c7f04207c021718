package com.garlatia.hbhforworkers.widget.amap;

import android.content.Context;

import com.amap.api.maps.AMap;

/**
 * Helpers around the AMap SDK for the map screens.
 */
public class AMapUtil {

    /**
     * True when the map object exists; otherwise tells the user the map is not ready (the map
     * view could not create it) and returns false, so the caller skips setting up the map.
     */
    public static boolean checkReady(Context context, AMap aMap) {
        if (aMap == null) {
            ToastUtil.show(context, "地图未准备好");
            return false;
        }
        return true;
    }
}
