/*
 * Base presenter for a support Fragment. attach keeps the fragment only through a weak reference
 * and builds a fresh model, and deleteAttach tears down the progress dialog and the location
 * client. It also offers click throttling and a non-cancelable progress dialog that a timer closes
 * on its own. It adds a one-shot AMap location request whose result is written into the static
 * TaskCache fields, plus a warning dialog for new-service orders. Call attach before anything that
 * uses getView, since the dialog and location setup read the fragment's activity or context.
 */
package com.garlatia.hbhforworkers.basemodule.presenter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class FPresenter<F extends Fragment, M extends BaseRequest> implements AMapLocationListener {

    /**
     * 防止重复点击的最小间隔
     **/
    private static final long DELAY = 1000;
    /**
     * Click state shared by both isDoubleClick overloads, so mixing them on one presenter uses a
     * single window.
     */
    private long lastClickMillis;
    private long currentMillis;
    private int lastViewId;


    /**
     * View
     **/
    protected WeakReference<F> mWeakReference;

    protected M model;

    /**
     * ProgressView
     **/
    protected ProgressDialog mProgressView;

    /**
     * 对话框消失时间
     **/
    protected TimeCount timeCountProgress;


    /**
     * 初始化
     **/
    public abstract void initialize();


    /**
     * Returns an empty string rather than null when no task is given.
     */
    public String getOuterIds(TaskInfo taskInfo) {
        return taskInfo != null ? taskInfo.getOrderIdmainOrderId() : "";
    }

    protected abstract M createModel();

    /**
     * Starts at 0, so the first checkClick call passes.
     */
    private Long lastViewClickTime = 0L;

    public boolean checkClick() {

        Long cur = System.currentTimeMillis();
        // The timestamp moves even when a click is rejected, so the gap is measured from the last
        // attempt: taps at 0, 600 and 1200 ms give true, false, false, and only a 1000 ms pause
        // lets the next one through.
        if (cur - lastViewClickTime < DELAY) {
            lastViewClickTime = cur;
            return false;
        } else {
            lastViewClickTime = cur;
            return true;
        }
    }

    protected static final int PAGE_SIZE = 10;   //每页的条数

    /**
     * Each attach replaces the model with a new createModel result; the fragment is held only
     * weakly.
     */
    public void attach(F fragment) {
        mWeakReference = new WeakReference<F>(fragment);
        model = createModel();
    }

    public void deleteAttach() {
        // Dismissal must come first, because dismissProgressViewDialog skips closing the dialog
        // once the view reference is gone.
        dismissProgressViewDialog();
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        // Stops and destroys the location client created by initAMapOption; when none was created,
        // this is skipped.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * False both when never attached and when the fragment has been garbage collected.
     */
    public boolean isViewAttached() {
        return mWeakReference != null && mWeakReference.get() != null;
    }

    public F getView() {
        if (mWeakReference != null) {
            return mWeakReference.get();
        }
        return null;
    }


    /**
     * 通过EventBus提交一个消息
     *
     * @param message
     * @param tag
     */
    protected void postEvent(String tag, Object message) {
        EventBus.getDefault().post(new EventCenter<Object>(tag, message));
    }


    /**
     * 通过EventBus提交一个消息
     *
     * @param tag
     */
    protected void postEvent(String tag) {
        EventBus.getDefault().post(new EventCenter<Object>(tag));
    }


    /**
     * 获取用户信息
     *
     * @return
     */
    protected UserInfo getUserInfo() {
        return GlobalCache.getInstance().getUserInfo();
    }


    /**
     * 两次点击间隔小于repeatInterval
     *
     * @param viewId
     * @return
     */
    public boolean isDoubleClick(int viewId, long repeatInterval) {
        // Double only when the same viewId repeats within the given repeatInterval. A double
        // click keeps the old timestamp, so the window runs from the last accepted click.
        currentMillis = System.currentTimeMillis();
        // With repeatInterval 500, clicks on the same view at 0, 300 and 600 ms give false, true,
        // false, because 600 is measured from 0; a click on another view id is not a double and
        // becomes the new reference.
        if (currentMillis - lastClickMillis < repeatInterval && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }


    /**
     * 设置延迟时间为1秒
     *
     * @param viewId
     * @return
     */
    public boolean isDoubleClick(int viewId) {
        // Same test with the fixed 1000 ms window, using the state shared with the two-argument
        // overload.
        currentMillis = System.currentTimeMillis();
        if (currentMillis - lastClickMillis < DELAY && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }


    /**
     * Progress展示
     */
    public void showProgressViewDialog() {

        // Without an attached fragment there is no activity to build the dialog on, so nothing is
        // shown and no timer starts.
        if (!isViewAttached()) {
            return;
        }

        // The dialog is created once per presenter and reused on later calls.
        if (mProgressView == null) {
            mProgressView = ProgressDialog.createProgressDialog(getView().getActivity());
        }

        if (mProgressView != null) {
            mProgressView.show();
            mProgressView.setCancelable(false);
        }

        //调试时可注释掉，用做断点调试
        if (timeCountProgress == null) {
            // Rebuilt after each dismiss, because dismissProgressViewDialog cancels the timer and
            // nulls it.
            timeCountProgress = new TimeCount(30 * 1000, 1000);
        }

        if (timeCountProgress != null) {
            // When isStart reports the timer running, it is not started again, but its finish
            // listener, which closes the dialog, is set on every call.
            if (!timeCountProgress.isStart()) {
                timeCountProgress.startTime();
            }
            timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
                @Override
                public void finish() {
                    dismissProgressViewDialog();
                }
            });
        }
    }

    /**
     * Progress消失
     */
    public void dismissProgressViewDialog() {
        // The timer is cancelled and released even when the view is gone; only closing the dialog
        // needs an attached view.
        if (timeCountProgress != null) {
            timeCountProgress.cancel();
            timeCountProgress = null;
        }

        if (!isViewAttached()) {
            return;
        }

        // Any exception thrown while dismissing is printed and swallowed, so teardown continues.
        try {
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // ---------------------初始化定位相关参数---------------

    public AMapLocationClient mlocationClient;

    public AMapLocationClientOption mLocationOption;
    /**
     * 位置回调监听事件
     */
    public MyLocationListener myLocationListener;


    /**
     * 设置定位的属性
     *
     * @param myLocationListener
     */
    protected void initAMapOption(MyLocationListener myLocationListener) {
        // Precondition: the view must be attached, since getView() is dereferenced for its
        // context. This presenter, not the passed listener, is registered with the client and
        // forwards results to it.
        this.myLocationListener = myLocationListener;
        //初始化client
        mlocationClient = new AMapLocationClient(getView().getContext());

        //设置定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位监听
        mlocationClient.setLocationListener(this);

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒
        setInterval(2000);
    }

    /**
     * 设置定位时间
     */
    protected void setInterval(int interval) {
        // Needs initAMapOption first, which creates both the option and the client; it applies the
        // interval, for example 2000 from initAMapOption, and then calls startLocation.
        mLocationOption.setInterval(interval);
        //给定位服务设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 定位回调
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored without notifying the listener.
        if (null != amapLocation) {
            // 定位成功回调信息，设置相关消息
            if (amapLocation.getErrorCode() == 0) {

                int locationType = amapLocation.getLocationType();
                // On error code 0, longitude and latitude are stored as strings in TaskCache,
                // where BaseModel.signResult reads them.
                TaskCache.LNG = String.valueOf(amapLocation.getLongitude());
                TaskCache.LAT = String.valueOf(amapLocation.getLatitude());
                TaskCache.currentCity = amapLocation.getCity();
                // The listener is notified before the type label below is set, so during this call
                // TaskCache.locationType still holds the previous label.
                myLocationListener.getLocationSuccess(amapLocation);

                // Maps the AMap location type code to a readable label; codes not listed, such as
                // 3 or 7, leave the previous label in place.
                switch (locationType) {
                    case 0:
                        TaskCache.locationType = "定位失败";
                        break;
                    case 1:
                        TaskCache.locationType = "GPS定位结果";
                        break;
                    case 2:
                        TaskCache.locationType = "前次定位结果";
                        break;
                    case 4:
                        TaskCache.locationType = "缓存定位结果";
                        break;
                    case 5:
                        TaskCache.locationType = "Wifi定位结果";
                        break;
                    case 6:
                        TaskCache.locationType = "基站定位结果";
                        break;
                    case 8:
                        TaskCache.locationType = "离线定位结果";
                        break;
                    default:
                        break;
                }
                Log.i("location", "定位方式：" + TaskCache.locationType
                        + "，LNG:" + TaskCache.LNG
                        + ",LAT:" + TaskCache.LAT + ",CITY:" + TaskCache.currentCity);
                // Location is one-shot: the client is stopped and destroyed after the first
                // result, so another fix requires calling initAMapOption again.
                if (null != mlocationClient) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            } else {
                // Failure path: the listener is told first, then the client is shut down the same
                // way as on success.
                myLocationListener.getLocationFail();
                //定位失败
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
                if (null != mlocationClient) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            }
        }
    }

    /*------------------------------------------------------------------------------------
    天猫服务*/

    public boolean isTmallOder(TaskInfo taskInfo) {
        // Returns false for a null task; otherwise it compares the source type with a fixed label.
        return taskInfo != null && ("天猫服务").equals(taskInfo.getSrcType());
    }

    /**
     * 新工服提示
     */
    private Dialog warnDialog;

    public boolean showQGAppWarn(Context context, TaskInfo taskInfo) {
        // taskInfo must not be null here; only tasks flagged as new-service get the dialog.
        boolean newService = taskInfo.getIsNewService();
        if (newService) {
            // Closes any earlier warning, so repeated calls do not stack dialogs.
            DialogFactory.dismissDialog(warnDialog);
            String buttonText = "去下载";
            // The button label depends on whether checkInstall, called with false, reports the
            // fixed package as installed.
            boolean isInstalled = PackageUtils.checkInstall("com.tmall.mmaster2", false, context);
            if (isInstalled) {
                buttonText = "去跳转";

            }
            warnDialog = DialogFactory.getCustomDialog(context, "提示", "取消", buttonText,
                    "该订单需要跳转到“勤鸽管家APP”进行操作", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click closes the dialog and calls checkInstall again with true
                            // for the same package.
                            DialogFactory.dismissDialog(warnDialog);
                            PackageUtils.checkInstall("com.tmall.mmaster2", true, context);
                        }
                    });
            warnDialog.show();
            // True tells the caller the dialog took over this order; false means nothing was
            // shown.
            return true;
        }
        return false;
    }
}
