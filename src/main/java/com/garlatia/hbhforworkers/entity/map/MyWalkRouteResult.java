/*
 * Turns one walking path of a route-search result into display strings: a duration in hours and
 * minutes, a distance in kilometres and a route name listing up to two roads walked. All values
 * are derived in the constructor, and the start and target points are copied from the whole
 * result.
 */
package com.garlatia.hbhforworkers.entity.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class MyWalkRouteResult implements Serializable {
	public DecimalFormat df = new DecimalFormat("#.##");
	private String routeName;
	private String distance,duration;
	private WalkPath walkPath;
	private LatLonPoint startPos,targetPos; 
	
	/**
	 * index selects the path and must be in range for getPaths(). For example, 59 s gives 0
	 * minutes, shown as "0分钟", and 250 m formats as "0.25公里".
	 */
	public MyWalkRouteResult(WalkRouteResult rs_result,int index) {
		walkPath = rs_result.getPaths().get(index);
		System.out.println(walkPath);
		int hour = (int)(walkPath.getDuration() / 3600);
		int min = (int)(walkPath.getDuration() % 3600);
		min = min / 60;
		if (hour == 0) {
			duration = min + "分钟";
		} else {
			duration = hour + "小时" + min + "分钟";
		}
		distance = df.format((walkPath.getDistance() / 1000f)) + "公里";
		List<WalkStep> walkSteps = walkPath.getSteps();
		String firstRoad= null;
		String secondRoad= null;
		// Only steps with a non-empty road name count. The first fills firstRoad and the second
		// fills secondRoad, and the scan stops when a third named step is reached.
		for (int i = 0; i < walkSteps.size(); i++) {
			WalkStep walkStep = walkSteps.get(i);
			if(walkStep.getRoad() == null || walkStep.getRoad().equals("")){
				continue;
			}
			if(firstRoad ==null){
				firstRoad = walkStep.getRoad();
				continue;
			}
			if(secondRoad == null){
				secondRoad = walkStep.getRoad();
				continue;
			}
			if(firstRoad != null && secondRoad != null){
				break;
			}
		}
			// Roads found produce "途径 " followed by one name or by two names joined with " 和 ". If
			// no step has a road, a nearby-destination message is used instead.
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

	public WalkPath getWalkPath() {
		return walkPath;
	}

	public void setWalkPath(WalkPath walkPath) {
		this.walkPath = walkPath;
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
