package com.garlatia.hbhforworkers.basemodule.widget.view;

/**
 * <p>Views</p>
 */
public interface BaseView {
}
