/*
 * Turns one bus path of a map route-search result into display strings: a duration in hours and
 * minutes, a distance in kilometres, a walking distance in metres, and a route name joined from
 * the bus line names of its steps. All text is computed once in the constructor, and the setters
 * let callers overwrite it.
 */
package com.garlatia.hbhforworkers.entity.map;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class MyBusRouteResult implements Serializable {
	public DecimalFormat df = new DecimalFormat("#.##");
	private String routeName;
	private String distance,duration,walkDistance;
	private BusPath busPath;
	private LatLonPoint startPos,targetPos; 
	
	/**
	 * index picks a path from getPaths() and must be in range. Duration is split as seconds, so
	 * 3725 gives 1 hour with 125 s left, which is 2 minutes, giving "1小时2分钟". Under an hour only
	 * the minutes appear. A distance of 1500 m formats as "1.5公里".
	 */
	public MyBusRouteResult(BusRouteResult rs_result,int index) {
		busPath = rs_result.getPaths().get(index);
		int hour = (int)(busPath.getDuration() / 3600);
		int min = (int)(busPath.getDuration() % 3600);
		min = min / 60;
		if (hour == 0) {
			duration = min + "分钟";
		} else {
			duration = hour + "小时" + min + "分钟";
		}
		distance = df.format((busPath.getDistance() / 1000f)) + "公里";
		
		walkDistance = "步行" + ((int)busPath.getWalkDistance()) + "米";
		
		List<BusStep> busSteps = busPath.getSteps();
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < busSteps.size(); i++) {
			BusStep busStep = busSteps.get(i);
			int location =0;
			String busLineNmae = null;
			// Each line name is cut at its first "(", so "26路(火车站)" contributes "26路", and a name
			// with no "(" is kept whole. A step whose bus line lookup throws leaves location at 0
			// and is skipped, and so is a name that starts with "(".
			try {
				 busLineNmae = busStep.getBusLine().getBusLineName();
				 location = busLineNmae.indexOf("(");
				 if (location < 0) {
					 location = busLineNmae.length();
				 }
			} catch (Exception e) {
			}
			if(location ==0){
				continue;
			}
			
			if(busLineNmae == null){
				continue;
			}
			
			// The first kept name starts the buffer and later names follow a "-", giving for
			// example "26路-K5".
			if (sBuffer.length() == 0 || busLineNmae.equals("")) {
					sBuffer.append(busLineNmae.substring(0, location));

			} else {

					sBuffer.append("-" + busLineNmae.substring(0, location));

			}
		}
		sBuffer.replace(sBuffer.length(), sBuffer.length(), "");
		routeName = sBuffer.toString();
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

	public String getWalkDistance() {
		return walkDistance;
	}

	public void setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
	}

	public BusPath getBusPath() {
		return busPath;
	}

	public void setBusPath(BusPath busPath) {
		this.busPath = busPath;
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
