/*
 * Notified when a wheel starts scrolling and when it stops.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
