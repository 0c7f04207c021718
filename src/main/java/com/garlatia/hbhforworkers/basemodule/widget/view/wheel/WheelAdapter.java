/*
 * Supplies a wheel's item count, each item's string by index, and the widest item's length.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.wheel;

/** 
 * wheel adapter
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
