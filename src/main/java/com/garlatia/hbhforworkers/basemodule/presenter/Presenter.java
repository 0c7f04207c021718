/*
 * Base presenter that ties an Activity, held only through a weak reference, to a model object
 * built by the subclass in createModel. Around that pairing it offers click throttling, a
 * non-cancelable progress dialog that closes itself after 30 seconds, EventBus broadcasts, a
 * warning dialog for orders flagged as a new service, and a one-shot AMap location fix whose
 * coordinates, city and source type are written into static fields of TaskCache. attach must run
 * before anything that uses getView or model, and initAMapOption must run before setInterval.
 * deleteAttach closes the dialog while the view is still referenced and then stops any location
 * client.
 */
package com.garlatia.hbhforworkers.basemodule.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/***
 * Presenter基类
 * <p>
 * 功能：自定义抽象类,用于Presenter的封装,辅助Presenter的实现
 * <p>
 * 备注：泛型的定义V：代表View,泛型M:代表Model
 */

public abstract class Presenter<V extends Activity, M extends BaseRequest> implements AMapLocationListener {
    protected ProgressDialog mProgressView;
    protected WeakReference<V> mWeakReference;    //弱引用  如果是强引用会引起GC回收不及时的问题
    /**
     * Rebuilt by createModel on every attach call and null until the first one.
     */
    protected M model;
    /** The file a camera was asked to write; BaseActivity keeps it across a recreated screen. */
    public String cameraImgPath;
    protected TimeCount timeCountProgress;
    protected static final int PAGE_SIZE = 10;
    /**
     * Shared by both isDoubleClick overloads: the view id and time of the last click that was not
     * reported as a double click.
     */
    private int lastViewId;
    private long lastClickMillis;
    private long currentMillis;

    /**
     * The one warning dialog held by showQGAppWarn; each call dismisses it before building a new
     * one, so repeated calls do not stack dialogs.
     */
    private Dialog warnDialog;

    /**
     * Used only by checkClick; it starts at 0, so the first call always passes.
     */
    private Long lastViewClickTime = 0L;    //上一个点击时间

    /**
     * 方法描述：检查点击按钮的间隔时间，确定哪些地方需要优先处理
     *
     * @return boolean
     */
    public boolean checkClick() {
        // The stamp is refreshed on rejected calls too, so the 1 s gap is measured from the latest
        // tap: taps at 5000, 5800 and 6600 ms pass, reject and reject, because each gap is 800 ms.
        Long nowTime = System.currentTimeMillis();  //获取系统当前时间
        //如果当前时间-上一个点击时间大于1s则通过（取反判断）
        if (nowTime - lastViewClickTime < 1000) {
            lastViewClickTime = nowTime;    //更新按钮点击时间
            return false;   //上一个和当前按钮之间的点击间隔小于1s则返回不处理点击事件
        }
        lastViewClickTime = nowTime;    //更新按钮点击时间
        return true;
    }

    /***
     * 绑定View
     *
     * @param v
     */
    public void attach(V v) {
        // Only a weak reference is kept, so getView can return null once the Activity is
        // collected, even without deleteAttach.
        mWeakReference = new WeakReference<>(v);
        // No callback is registered on the model here, unlike SPresenter.attach.
        model = createModel();
    }

    //创建Model
    protected abstract M createModel();

    //初始化
    public abstract void initialize();


    public boolean showQGAppWarn(Context mContext, TaskInfo taskInfo) {
        // taskInfo must not be null, since it is read before any check; when the order is not a
        // new service nothing is shown and false is returned.
        if (!taskInfo.getIsNewService()) {
            return false;
        }
        DialogFactory.dismissDialog(warnDialog);
        // The positive button label depends on PackageUtils.checkInstall called with false when
        // the dialog is built; the click handler closes the dialog and calls it again with true,
        // using the captured context.
        warnDialog = DialogFactory.getCustomDialog(mContext, "提示", "取消", PackageUtils.checkInstall("com.tmall.mmaster2", false, mContext) ? "去跳转" : "去下载", "该订单需要跳转到“勤鸽管家APP”进行操作", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.dismissDialog(warnDialog);
                PackageUtils.checkInstall("com.tmall.mmaster2", true, mContext);
            }
        });
        warnDialog.show();
        return true;
    }

    /**
     * Same dialog as the TaskInfo overload, for callers that only have the flag.
     */
    public boolean showQGAppWarn(Context mContext, boolean isNewService) {
        if (!isNewService) {
            return false;
        }
        DialogFactory.dismissDialog(warnDialog);
        warnDialog = DialogFactory.getCustomDialog(mContext, "提示", "取消", PackageUtils.checkInstall("com.tmall.mmaster2", false, mContext) ? "去跳转" : "去下载", "该订单需要跳转到“勤鸽管家APP”进行操作", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.dismissDialog(warnDialog);
                PackageUtils.checkInstall("com.tmall.mmaster2", true, mContext);
            }
        });
        warnDialog.show();
        return true;
    }

    /***
     * 删除View,释放内存
     */
    public void deleteAttach() {
        // Must run before the weak reference is cleared: dismissProgressViewDialog returns early
        // once no view is attached, which would leave the dialog on screen.
        dismissProgressViewDialog();
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        //停止并销毁定位
        if (null != this.mlocationClient) {
            // Covers a location request still running when the screen goes away; onLocationChanged
            // does the same after the first result.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * 判断View是否为空
     *
     * @return
     */
    public boolean isViewAttached() {
        // False both after deleteAttach and when the Activity has been garbage collected.
        return mWeakReference != null && mWeakReference.get() != null;
    }

    /***
     * 获取view
     *
     * @return
     */
    public V getView() {
        // Returns null before attach, after deleteAttach, or once the referent is collected, so
        // callers need a null check.
        if (null != mWeakReference) {
            return mWeakReference.get();
        }
        return null;
    }

    /***
     * 通过EventBus发送事件
     *
     * @param str
     */
    protected void postEvent(String str, Object object) {
        EventBus.getDefault().post(new EventCenter(str, object));
    }

    /***
     * 通过EventBus发送事件
     *
     * @param str
     */
    protected void postEvent(String str) {
        EventBus.getDefault().post(new EventCenter(str));
    }

    /**
     * 检查双击
     *
     * @param viewId id
     * @param time   间隔时间
     */
    public boolean isDoubleClick(int viewId, long time) {

        // Returns true only for the same viewId within time ms of the last accepted click. A true
        // result does not move the stamp, so the window counts from the first tap: with time=500,
        // taps on one view at 0, 300 and 600 ms give false, true, false. A tap on another view
        // inside the window returns false and takes over the stamp.
        currentMillis = System.currentTimeMillis();

        if (currentMillis - lastClickMillis < time) {

            if (this.lastViewId == viewId) {
                return true;
            }

        }

        this.lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;

    }

    /**
     * 检查双击
     */
    public boolean isDoubleClick(int viewId) {

        // Same rule as the overload above with a fixed 1000 ms window, sharing lastViewId and
        // lastClickMillis with it.
        currentMillis = System.currentTimeMillis();

        if (currentMillis - lastClickMillis < 1000) {

            if (this.lastViewId == viewId) {
                return true;
            }

        }

        this.lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;

    }


    /**
     * 显示加载框
     */
    public void showProgressViewDialog() {
        // Closes any dialog still showing and clears timeCountProgress first, so the null check
        // further down always builds a fresh 30 s timer for this show.
        dismissProgressViewDialog();
        // The dialog is created on the Activity, so nothing is shown without a live view.
        if (!isViewAttached()) {
            return;
        }
        // A dialog created earlier but not showing stays cached and is reused here.
        if (mProgressView == null) {
            mProgressView = ProgressDialog.createProgressDialog(getView());
        }
        if (mProgressView != null) {
            mProgressView.show();
            // Not cancelable, so the back key does not close it; it goes away only through
            // dismissProgressViewDialog, either called directly or from the timer.
            mProgressView.setCancelable(false);
        }
        if (timeCountProgress == null) {
            // 30 s total with a 1 s tick. Each show gets its own timer, and a timer from an
            // earlier show no longer closes the dialog once it has been replaced.
            timeCountProgress = new TimeCount(30 * 1000, 1000);
        }
        if (timeCountProgress != null) {
            if (!timeCountProgress.isStart()) {
                timeCountProgress.startTime();
            }
            // The identity check below needs this final copy, since each dismiss nulls the field
            // and each show replaces it.
            final TimeCount timer = timeCountProgress;
            timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
                @Override
                public void finish() {
                    if (timer == timeCountProgress) {
                        dismissProgressViewDialog();
                    }
                }
            });
        }
    }

    /**
     * 结束加载框
     */
    public void dismissProgressViewDialog() {
        // Dropped even when no view is attached, so a timer still running can no longer close a
        // later dialog.
        timeCountProgress = null;
        if (!isViewAttached()) {
            return;
        }
        try {
            // A dialog that is not showing is left in mProgressView and reused by the next show;
            // only a dismissed one is dropped, so the next show creates a new one.
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
                mProgressView = null;
            }
        } catch (Exception e) {
            // A failure while dismissing is only printed, and mProgressView then keeps the old
            // dialog.
            e.printStackTrace();
        }
    }

    /**
     * 地图模块参数
     */
    public MyLocationListener myLocationListener;//经纬度监听器
    /**
     * Created on each initAMapOption call and destroyed after the first result in
     * onLocationChanged, or in deleteAttach.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;

    /**
     * 方法描述：初始化各种参数（必须调用的方法）
     *
     * @param locationListener
     */
    protected void initAMapOption(MyLocationListener locationListener) {
        // Must be called while a view is attached, since getView becomes the client's context, and
        // before setInterval, which uses both objects built here; location starts at once through
        // setInterval(2000).
        myLocationListener = locationListener;  //获取经纬度监听器
        mlocationClient = new AMapLocationClient(getView());    //创建定位客户端
        mLocationOption = new AMapLocationClientOption();   //新建一个定位参数对象
        //设置定位监听（将this类型的监听器当做AMapLocationListener类型使用（向上转型，注意重写时接口都要重写））
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔多久 ms
        setInterval(2000);
    }


    /**
     * 方法描述：设置定位间隔并开始定位
     *
     * @param interval 间隔时间值 ms
     */
    protected void setInterval(int interval) {
        // Requires initAMapOption first, as both fields are null before it; the option is pushed
        // to the client before startLocation so the interval applies to this start.
        mLocationOption.setInterval(interval);  //注意把之前的对象引进来，不然部分属性传不过来
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    //接口重写，定位结果回调函数 aMapLocation 所有参数
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored: neither listener method runs and the client keeps running.
        // myLocationListener, set by initAMapOption, must be non-null for both branches below.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) { //0 定位成功 非0 定位错误
                //定位返回方式 可参考文档
                int locationType = aMapLocation.getLocationType();
                // Coordinates and city are written before the listener runs, so it can read them.
                // TaskCache.locationType is set after it, so during the callback it still holds the
                // previous fix's type.
                TaskCache.LNG = String.valueOf(aMapLocation.getLongitude());
                TaskCache.LAT = String.valueOf(aMapLocation.getLatitude());
                TaskCache.currentCity = aMapLocation.getCity();
                //定位方法接口回调
                myLocationListener.getLocationSuccess(aMapLocation);
                //获取返回的定位方式
                switch (locationType) {
                    // Types not listed here leave TaskCache.locationType unchanged.
                    case 1:
                        TaskCache.locationType = "GPS定位结果";//GPS定位结果
                        break;
                    case 2:
                        TaskCache.locationType = "前次定位结果";//前次定位结果
                        break;
                    case 4:
                        TaskCache.locationType = "缓存定位结果";//缓存定位结果
                        break;
                    case 5:
                        TaskCache.locationType = "Wifi定位结果";//Wifi定位结果
                        break;
                    case 6:
                        TaskCache.locationType = "基站定位结果";//基站定位结果
                        break;
                    case 8:
                        TaskCache.locationType = "离线定位结果";// 离线定位结果
                        break;
                    case 0:
                        TaskCache.locationType = "定位失败";// 定位失败
                        break;
                }
                //输出定位结果
                Log.i("location", "定位方式：" + TaskCache.locationType + "，LNG:" + TaskCache.LNG + ",LAT:" + TaskCache.LAT + ",CITY:" + TaskCache.currentCity);
                //定位成功停止定位 否则会耗电


                if (null != mlocationClient) {
                    // In both branches the client is stopped and destroyed after the first
                    // non-null result, so location ends there; another fix needs a new
                    // initAMapOption call, which creates a new client.
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            } else {
                //定位方法接口回调
                myLocationListener.getLocationFail();
                //显示定位错误信息
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                if (null != mlocationClient) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            }
        }
    }


    public String getOuterIds(TaskInfo task) {
        // A null task gives an empty string rather than null.
        return task != null ? task.getOrderIdmainOrderId() : "";
    }

    public boolean isTmallOder(TaskInfo task) {
        // False for a null task; the literal is compared first, so a null source type also gives
        // false.
        return task != null && "天猫服务".equals(task.getSrcType());
    }

    /**
     * Posts 15 tag-only events one after another on the default EventBus, one per tag below; a tag
     * missing from this fixed list gets no refresh event from here.
     */
    protected void postEventRefreshAllList() {
        postEvent("actionRefreshAppoFragment");//预约
        postEvent("actionRefreshArriveFragment");//到货
        postEvent("actionRefreshInstallFragment");//安装
        postEvent("actionRefreshSubArriveFragment");//延
        postEvent("actionRefreshSubInstallFragment");//延
        postEvent("actionRefreshSubAppoFragment");//延
        postEvent("actionRefreshTodayFragment");//当天
        postEvent("actionRefreshTomorrowFragment");//明天
        postEvent("actionRefreshDayAfterTomFragment");//后天
        postEvent("actionRefreshTaskSearchActivity");//搜索
        postEvent("actionRefreshTaskLessOneHourActivity");//1小时不操作
        postEvent("actionRefreshSearchSubOrderActivity");//搜索子订单
        postEvent("actionRefreshSubOrderActivity");//子订单下单
        postEvent("actionRefreshTaskListEarlyWarningActivity");//预警
        postEvent("actionRefreshMineFragment");//完成总数
    }
}
