/*
 * Keeps the worker's last known position current for the rest of the app and reports it to the
 * server while the service runs. onCreate prepares a single AMap client with a five-minute
 * interval, onStartCommand starts it, and each fix arrives in onLocationChanged. That method
 * writes TaskCache and sends a request whose reply comes back to success or fail here. onDestroy
 * stops and releases the client.
 */
package com.garlatia.hbhforworkers.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import okhttp3.Call;

/**
 * Location reports of the logged-in worker: while started, AMap locates every few minutes and each
 * fix is kept in TaskCache and sent to base/workerLocation. MainActivity holds the intent and stops
 * the service on "stopSubmitGps".
 */
public class SubmitGpsService extends Service implements AMapLocationListener, OnResponse {

    private static final String TAG = "SubmitGpsService";
    /**
     * Time between two reports.
     */
    private static final long SUBMIT_INTERVAL = 5 * 60 * 1000L;

    private AMapLocationClient mLocationClient;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so null tells the system it offers no binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context keeps the client from holding a reference to this service.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 5 * 60 * 1000 = 300000 ms between fixes, which is also the gap between two reports.
        option.setInterval(SUBMIT_INTERVAL);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLocationClient.startLocation();
        // START_STICKY: if the system kills the process it recreates the service and calls this
        // again with a null intent, which is unused here, so locating resumes.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        // A non-zero AMap error code is a failed fix; the cached position is left as it was.
        if (aMapLocation.getErrorCode() != 0) {
            Log.e(TAG, "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            return;
        }
        // The position is cached before the log-in check, so other screens still get it when no
        // report is sent.
        TaskCache.LNG = String.valueOf(aMapLocation.getLongitude());
        TaskCache.LAT = String.valueOf(aMapLocation.getLatitude());
        TaskCache.currentCity = aMapLocation.getCity();

        // Only a logged-in worker is reported.
        LoginInfo loginInfo = GlobalCache.getInstance().getLoginInfo();
        if (loginInfo == null || CheckUtil.isEmpty(loginInfo.userid) || CheckUtil.isEmpty(loginInfo.token)) {
            return;
        }
        // The reply comes back to success or fail of this service, which only log it.
        HbhRequest.getInst().getUserRequest(this)
                .submitGps(APICode.SUBMIT_GPS, loginInfo.userid, loginInfo.token, TaskCache.LNG, TaskCache.LAT);
    }

    @Override
    public void success(String tag, String url, String data) {
        Log.i(TAG, tag + ": " + data);
    }

    @Override
    public void fail(Call call, Exception e) {
        // The next fix reports again.
        Log.e(TAG, "submit failed: " + e);
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Nulled after release so the destroyed client is never used again.
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
