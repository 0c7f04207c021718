/*
 * Holds process-wide mutable static state for task screens: a cached task, the city, coordinates
 * as strings that default to "0.0", and a dialog flag.
 */
package com.garlatia.hbhforworkers.taskmodule;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;

public class TaskCache {

	public static TaskInfo taskInfoCache;
	public static String currentCity = "";
	public static String LNG = "0.0";
	public static String LAT = "0.0";
	public static String locationType = "";

	//是否天猫服务标签弹窗打开
	public static boolean isTamllSignDlalogOpen = false;
}
