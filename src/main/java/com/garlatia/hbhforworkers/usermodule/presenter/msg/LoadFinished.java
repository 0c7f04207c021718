/*
 * Single no-argument callback that NetworkImageGetter hands to its background picture loader.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

public interface LoadFinished {
    public void loadFinished();
}
