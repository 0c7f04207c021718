/*
 * Turns one driving path of a route-search result into display strings: a duration, a distance in
 * kilometres and a route name naming up to two roads the path uses. Everything is computed in the
 * constructor from the chosen path. The start and target points come from the overall result.
 */
package com.garlatia.hbhforworkers.entity.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class MyDriveRouteResult implements Serializable {
	public DecimalFormat df = new DecimalFormat("#.##");
	private String routeName;
	private String distance,duration;
	private DrivePath drivePath;
	private LatLonPoint startPos,targetPos; 
	
	/**
	 * index must be a valid position in getPaths(). Duration and distance follow the same
	 * arithmetic as the bus result, so 5400 s gives "1小时30分钟" and 800 m gives "0.8公里".
	 */
	public MyDriveRouteResult(DriveRouteResult rs_result,int index) {
		drivePath = rs_result.getPaths().get(index);
		int hour = (int)(drivePath.getDuration() / 3600);
		int min = (int)(drivePath.getDuration() % 3600);
		min = min / 60;
		if (hour == 0) {
			duration = min + "分钟";
		} else {
			duration = hour + "小时" + min + "分钟";
		}
		distance = df.format((drivePath.getDistance() / 1000f)) + "公里";
		List<DriveStep> driveSteps = drivePath.getSteps();
		String firstRoad= null;
		String secondRoad= null;
		// Scans steps in order, skips any with a null or empty road, and keeps the first two road
		// names found. The loop ends at the next named road once both are set. Equal names are not
		// merged, so two steps on the same road fill both slots.
		for (int i = 0; i < driveSteps.size(); i++) {
			DriveStep driveStep = driveSteps.get(i);
			if(driveStep.getRoad() == null || driveStep.getRoad().equals("")){
				continue;
			}
			if(firstRoad ==null){
				firstRoad = driveStep.getRoad();
				continue;
			}
			if(secondRoad == null){
				secondRoad = driveStep.getRoad();
				continue;
			}
			if(firstRoad != null && secondRoad != null){
				break;
			}
		}
			// With two roads the name reads "途径 A 和 B" and with one it reads "途径 A". With none,
			// the text says the destination is nearby.
			if(firstRoad == null && secondRoad != null){
				routeName = "途径 "+secondRoad;
			} else if(firstRoad!=null && secondRoad == null){
				routeName = "途径 "+ firstRoad;
			} else if(firstRoad == null && secondRoad==null){
				routeName = "目的地就在附近";
			}else {
				routeName = "途径 "+ firstRoad + " 和 "+secondRoad;
			}
		startPos = rs_result.getStartPos();
		targetPos = rs_result.getTargetPos();
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public DrivePath getDrivePath() {
		return drivePath;
	}

	public void setDrivePath(DrivePath drivePath) {
		this.drivePath = drivePath;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public void setStartPos(LatLonPoint startPos) {
		this.startPos = startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public void setTargetPos(LatLonPoint targetPos) {
		this.targetPos = targetPos;
	}

}
