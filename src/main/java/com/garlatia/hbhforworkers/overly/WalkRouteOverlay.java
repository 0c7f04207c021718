/*
 * Builds a walking route overlay: once RouteOverlay.addToMap has placed the two markers, it calls
 * addLines, which adds each walk step's polyline in path order.
 */
package com.garlatia.hbhforworkers.overly;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * Draws a walking route on the 2D map.
 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath mWalkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        super(aMap, start, target);
        mWalkPath = walkPath;
    }

    @Override
    void addLines() {
        if (mWalkPath == null || mWalkPath.getSteps() == null) {
            return;
        }
        for (WalkStep step : mWalkPath.getSteps()) {
            // Drawn solid, unlike the walking parts of a bus route, which BusRouteOverlay draws
            // dotted in the same walk color.
            addLine(step.getPolyline(), COLOR_WALK, false);
        }
    }
}
