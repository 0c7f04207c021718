package com.garlatia.hbhforworkers.widget.amap;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;

/**
 * 封装了
 * {@link com.amap.api.services.route.DrivePath},
 * {@link com.amap.api.services.route.WalkPath}的缓存类
 */

public class PathCache {
	//步行路线的缓存
	public static WalkPath walkPathCache = null;
	//驾车路线的缓存
	public static DrivePath drivePathCache = null;
}
