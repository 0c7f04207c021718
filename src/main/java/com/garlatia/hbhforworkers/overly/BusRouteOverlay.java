/*
 * Builds a bus route overlay from a route search's BusPath. RouteOverlay.addToMap places the start
 * and end markers and then calls addLines here, which goes through the path's steps in order and
 * passes each polyline to addLine. Every drawn part is recorded there, so zoomToSpan and
 * removeFromMap cover all of it.
 */
package com.garlatia.hbhforworkers.overly;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

/**
 * Draws a bus route on the 2D map: each walking part dotted, each bus or subway ride solid.
 */
public class BusRouteOverlay extends RouteOverlay {

    private final BusPath mBusPath;

    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint target) {
        super(aMap, start, target);
        mBusPath = busPath;
    }

    @Override
    void addLines() {
        // With no path or step list, only the two markers are drawn, and zoomToSpan then fits just
        // those.
        if (mBusPath == null || mBusPath.getSteps() == null) {
            return;
        }
        for (BusStep step : mBusPath.getSteps()) {
            // A step's walk and its bus lines are checked for null separately, so a step that has
            // only one of them still draws it; within a step, the walking segments go down before
            // the rides.
            if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                for (WalkStep walkStep : step.getWalk().getSteps()) {
                    addLine(walkStep.getPolyline(), COLOR_WALK, true);
                }
            }
            if (step.getBusLines() != null) {
                for (RouteBusLineItem line : step.getBusLines()) {
                    addLine(line.getPolyline(), COLOR_BUS, false);
                }
            }
        }
    }
}
