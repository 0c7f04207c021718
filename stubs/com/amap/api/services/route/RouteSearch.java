/*
 * Stand-in for the AMap search SDK's com.amap.api.services.route.RouteSearch. The SDK itself is
 * served (com.amap.api:search) and its result classes are used as they are, but its searches ask
 * AMap's servers, which can't be reached here. This class answers the app's route searches itself:
 * a bus search finds no line (the app then searches the next way), a drive or walk search returns
 * one path from the start to the end point, whose distance is the great-circle distance between the
 * two points and whose duration is that distance at a steady speed. Answers come on the main thread,
 * as the SDK's do. Only the members the app calls.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public static final int BUS_DEFAULT = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    /** Metres a second: driving in town, walking. */
    private static final float DRIVE_SPEED = 30 / 3.6f;
    private static final float WALK_SPEED = 5 / 3.6f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final BusRouteResult result = new BusRouteResult();
        ends(result, query.fromAndTo);
        result.setPaths(Collections.<BusPath>emptyList());
        handler.post(() -> listener.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DriveStep step = new DriveStep();
        DrivePath path = new DrivePath();
        float metres = line(path, query.fromAndTo, DRIVE_SPEED);
        step.setInstruction("行驶" + kilometres(metres) + "到达终点");
        step.setRoad("");
        step.setDistance(metres);
        step.setDuration(path.getDuration());
        step.setPolyline(path.getPolyline());
        path.setSteps(new ArrayList<>(Collections.singletonList(step)));
        final DriveRouteResult result = new DriveRouteResult();
        ends(result, query.fromAndTo);
        result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        handler.post(() -> listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkStep step = new WalkStep();
        WalkPath path = new WalkPath();
        float metres = line(path, query.fromAndTo, WALK_SPEED);
        step.setInstruction("步行" + kilometres(metres) + "到达终点");
        step.setRoad("");
        step.setDistance(metres);
        step.setDuration(path.getDuration());
        step.setPolyline(path.getPolyline());
        path.setSteps(new ArrayList<>(Collections.singletonList(step)));
        final WalkRouteResult result = new WalkRouteResult();
        ends(result, query.fromAndTo);
        result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        handler.post(() -> listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    private static void ends(RouteResult result, FromAndTo fromAndTo) {
        result.setStartPos(fromAndTo.getFrom());
        result.setTargetPos(fromAndTo.getTo());
    }

    /** The straight path between the two points: its line, distance and duration; the distance. */
    private static float line(Path path, FromAndTo fromAndTo, float speed) {
        LatLonPoint from = fromAndTo.getFrom();
        LatLonPoint to = fromAndTo.getTo();
        double dLat = Math.toRadians(to.getLatitude() - from.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.getLatitude()))
                * Math.cos(Math.toRadians(to.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        float metres = (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        path.setPolyline(new ArrayList<>(Arrays.asList(from, to)));
        path.setDistance(metres);
        path.setDuration((long) (metres / speed));
        return metres;
    }

    private static String kilometres(float metres) {
        return String.format("%.1f公里", metres / 1000);
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        private String cityd;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public void setCityd(String cityd) {
            this.cityd = cityd;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }
}
