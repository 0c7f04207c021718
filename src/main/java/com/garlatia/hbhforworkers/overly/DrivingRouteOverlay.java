/*
 * Builds a driving route overlay: after RouteOverlay.addToMap places the start and end markers, it
 * calls addLines here, which draws one solid polyline per drive step in path order.
 */
package com.garlatia.hbhforworkers.overly;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

/**
 * Draws a driving route on the 2D map.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath mDrivePath;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
        super(aMap, start, target);
        mDrivePath = drivePath;
    }

    @Override
    void addLines() {
        // Without a path or steps, only the markers appear; addLine also skips a step whose
        // polyline is null or empty.
        if (mDrivePath == null || mDrivePath.getSteps() == null) {
            return;
        }
        for (DriveStep step : mDrivePath.getSteps()) {
            addLine(step.getPolyline(), COLOR_DRIVE, false);
        }
    }
}
