package com.garlatia.hbhforworkers.app;

import com.amap.api.location.AMapLocation;

/**
 * Result of one AMap location request started by Presenter/FPresenter.initAMapOption. On success
 * the coordinates and city are already in TaskCache when getLocationSuccess runs.
 */
public interface MyLocationListener {

    void getLocationSuccess(AMapLocation aMapLocation);

    void getLocationFail();
}
