/*
 * Variant of the base presenter that also registers itself as the model's callback: attach builds
 * the model and points it back at this object, and success and fail then close the progress dialog
 * before passing results on. Successful data reaches the subclass through requestCallBack only
 * while the view is still referenced, and failures are posted on EventBus under "Error" plus the
 * subclass's setViewTag suffix. It shares the click throttling and weak view reference of
 * Presenter but has no location or warning-dialog code, and its progress dialog and timer are
 * reused across shows until dismissed.
 */
package com.garlatia.hbhforworkers.basemodule.presenter;

import android.app.Activity;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/***
 * Presenter基类
 * <p>
 * 功能：自定义抽象类,用于Presenter的封装,辅助Presenter的实现
 * <p>
 * 备注：泛型的定义V：代表View,泛型M:代表Model
 */

public abstract class SPresenter<V extends Activity,M extends BaseRequest> implements ModelCallBack{
    protected ProgressDialog mProgressView;
    protected WeakReference<V> mWeakReference;    //弱引用  如果是强引用会引起GC回收不及时的问题
    protected M model;
    protected TimeCount timeCountProgress;
    protected static final int PAGE_SIZE = 10;
    private int lastViewId;
    private long lastClickMillis;
    private long currentMillis;

    private Long lastViewClickTime = 0L;	//上一个点击时间

    /**
     * 方法描述：检查点击按钮的间隔时间，确定哪些地方需要优先处理
     * @return boolean
     */
    public boolean checkClick(){
        // Rejected calls refresh the stamp as well, so taps every 800 ms keep failing until a gap
        // of at least 1 s.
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
     * @param v
     */
    public void attach(V v){
        mWeakReference = new WeakReference<>(v);
        model = createModel();
        // createModel must not return null. The model reports to this presenter, so its
        // results arrive in success and fail below.
        model.setModelCallBack(this);
    }

    /***
     * 删除View,释放内存
     */
    public void deleteAttach(){
        // Runs while the view is still referenced, because the dismiss returns early once the
        // reference is cleared.
        dismissProgressViewDialog();
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }

    }

    /**
     * 判断View是否为空
     * @return
     */
    public boolean isViewAttached(){
        return mWeakReference != null && mWeakReference.get() != null;
    }
    /***
     * 获取view
     * @return
     */
    public V getView(){
        if (null != mWeakReference) {
            return mWeakReference.get();
        }
        return null;
    }

    /***
     * 通过EventBus发送事件
     * @param str
     */
    protected void postEvent(String str, Object object) {
        EventBus.getDefault().post(new EventCenter(str, object));
    }

    /***
     * 通过EventBus发送事件
     * @param str
     */
    protected void postEvent(String str) {
        EventBus.getDefault().post(new EventCenter(str));
    }

    //创建Model
    protected abstract M createModel();
    //初始化
    public abstract void initialize();

    /**
     * 检查双击
     * @param viewId
     * id
     * @param time
     * 间隔时间
     */
    public boolean isDoubleClick(int viewId, long time) {

        // Returns true only for a repeat of the same viewId inside time ms; a true result leaves
        // the stamp unchanged, so the window counts from the first accepted tap.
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

        // Fixed 1000 ms form of the overload above, sharing its state.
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
        // Unlike Presenter, nothing is dismissed first: a dialog already open is shown again and
        // the timer from the first show is not rebuilt, so if it is still running, a second show
        // at 20 s still ends at 30 s.
        if (!isViewAttached()) {
            return;
        }

        if (mProgressView == null) {
            mProgressView = ProgressDialog.createProgressDialog(getView());
        }

        if (mProgressView != null) {
            mProgressView.show();
            mProgressView.setCancelable(false);
        }

        if (timeCountProgress == null) {
            timeCountProgress = new TimeCount(30 * 1000, 1000);
        }
        if (timeCountProgress != null) {
            if (!timeCountProgress.isStart()){
                timeCountProgress.startTime();
            }
            // The listener is replaced on each show; its finish runs dismissProgressViewDialog,
            // which also cancels and clears this timer.
            timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
                @Override
                public void finish() {
                    dismissProgressViewDialog();
                }
            });
        }
    }

    /**
     * 结束加载框
     */
    public void dismissProgressViewDialog() {
        // The timer is cancelled and dropped even when no view is attached, so the next show
        // starts a fresh 30 s countdown.
        if (timeCountProgress != null) {
            timeCountProgress.cancel();
            timeCountProgress = null;
        }
        if (!isViewAttached()) {
            return;
        }
        try {
            // mProgressView is kept after dismissing, so the next show reuses the same dialog.
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Closing comes first for every result; with no view attached, only the timer is
        // cancelled.
        dismissProgressViewDialog();
        // Once the view is gone, the data is dropped and requestCallBack is not called.
        if (getView() == null) {
            return;
        }
        requestCallBack(tag, data);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Posted even when the view is gone; the tag is "Error" joined with the setViewTag suffix,
        // for example "ErrorLogin" if setViewTag returns "Login".
        postEvent("Error"+setViewTag(),msg);
    }

    /**
     * Supplies the suffix that fail appends to "Error" for the error event tag.
     */
    protected abstract String setViewTag();

    /**
     * Receives the tag given to success as url, and is called only while getView is non-null.
     */
    public abstract void requestCallBack(String url, Object result);
}
