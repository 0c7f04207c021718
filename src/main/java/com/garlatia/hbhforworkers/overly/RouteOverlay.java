package com.garlatia.hbhforworkers.overly;

import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * What the route overlays share: the start (green) and end (red) markers, the route's lines on
 * the 2D map, removing them again, and fitting the camera to them.
 */
abstract class RouteOverlay {

    static final int COLOR_BUS = Color.parseColor("#3F8EF7");
    static final int COLOR_DRIVE = Color.parseColor("#3F8EF7");
    static final int COLOR_WALK = Color.parseColor("#6DB74D");

    private final AMap mAMap;
    private final LatLonPoint mStart;
    private final LatLonPoint mTarget;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<LatLng> mAllPoints = new ArrayList<>();

    RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint target) {
        mAMap = aMap;
        mStart = start;
        mTarget = target;
    }

    /**
     * Draws the route's lines with addLine.
     */
    abstract void addLines();

    /**
     * Draws the route with its start and end markers.
     */
    public void addToMap() {
        addPoint(mStart, "起点", BitmapDescriptorFactory.HUE_GREEN);
        addPoint(mTarget, "终点", BitmapDescriptorFactory.HUE_RED);
        addLines();
    }

    /**
     * Takes away what addToMap drew.
     */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        mMarkers.clear();
        mPolylines.clear();
        mAllPoints.clear();
    }

    /**
     * Moves the camera so the whole route is in view.
     */
    public void zoomToSpan() {
        if (mAllPoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : mAllPoints) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 60));
    }

    /**
     * A line through points (the search's coordinates); dotted for walking parts.
     */
    void addLine(List<LatLonPoint> points, int color, boolean dotted) {
        if (points == null || points.isEmpty()) {
            return;
        }
        List<LatLng> line = new ArrayList<>();
        for (LatLonPoint point : points) {
            line.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        mAllPoints.addAll(line);
        mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(line).color(color).width(12)
                .setDottedLine(dotted)));
    }

    private void addPoint(LatLonPoint point, String title, float hue) {
        if (point == null) {
            return;
        }
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        mAllPoints.add(latLng);
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLng).title(title)
                .icon(BitmapDescriptorFactory.defaultMarker(hue))));
    }
}
