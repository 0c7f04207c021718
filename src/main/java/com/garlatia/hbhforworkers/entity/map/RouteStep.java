/*
 * Plain holder that pairs an integer step type with its text content, set through the constructor
 * or the setters. Nothing here checks the type value against a range.
 */
package com.garlatia.hbhforworkers.entity.map;

public class RouteStep {

	public RouteStep() {
	}
	
	
	public RouteStep(int mStepType, String mContent) {
		super();
		this.mStepType = mStepType;
		this.mContent = mContent;
	}
	


	/** 步骤类型 */
	private int mStepType;
	
	/** 步骤内容 */
	private String mContent;

	public int getmStepType() {
		return mStepType;
	}

	public void setmStepType(int mStepType) {
		this.mStepType = mStepType;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
}
