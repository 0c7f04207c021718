package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * 占位Model
 */
public class BottomHeightModel {

}
