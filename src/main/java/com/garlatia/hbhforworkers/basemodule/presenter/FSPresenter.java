/*
 * Base presenter for a support Fragment whose model reports back through ModelCallBack. attach
 * creates a fresh model and registers this presenter as its callback, so results return through
 * success or fail. Successful results reach the subclass's requestCallBack only while the fragment
 * is still alive. Failures close the progress dialog and are broadcast on EventBus under an error
 * tag built from setViewTag. Click throttling and a timer-closed progress dialog come with the
 * weak fragment reference.
 */
package com.garlatia.hbhforworkers.basemodule.presenter;

import android.support.v4.app.Fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * FragmentSupport Presenter基类
 */
public abstract class FSPresenter<F extends Fragment, M extends BaseRequest> implements ModelCallBack {

    /**
     * 防止重复点击的最小间隔
     **/
    private static final long DELAY = 1000;
    /**
     * Shared by both isDoubleClick overloads, so they use a single window.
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

    protected abstract M createModel();

    private Long lastViewClickTime = 0L;

    public boolean checkClick() {

        Long cur = System.currentTimeMillis();
        // Rejected clicks still move the timestamp: taps at 0, 600 and 1200 ms return true, false,
        // false.
        if (cur - lastViewClickTime < DELAY) {
            lastViewClickTime = cur;
            return false;
        } else {
            lastViewClickTime = cur;
            return true;
        }
    }

    protected static final int PAGE_SIZE = 10;   //每页的条数

    public void attach(F fragment) {
        mWeakReference = new WeakReference<F>(fragment);
        model = createModel();
        // Registration must follow createModel, since the model does not exist before it; each
        // attach replaces both the model and its callback link.
        model.setModelCallBack(this);
    }

    public void deleteAttach() {
        // With no reference, nothing happens, not even the timer cancel; with one, the dialog is
        // closed before the reference is cleared, because closing needs an attached view.
        if (mWeakReference != null) {
            dismissProgressViewDialog();
            mWeakReference.clear();
            mWeakReference = null;
        }
    }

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
        // Uses the caller's repeatInterval; a double click keeps the old timestamp.
        currentMillis = System.currentTimeMillis();
        // With repeatInterval 500, same-view clicks at 0, 300 and 600 ms give false, true, false.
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
        // Fixed 1000 ms window, sharing state with the other overload.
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

        // Without an attached fragment, no dialog is shown and no timer starts.
        if (!isViewAttached()) {
            return;
        }

        if (mProgressView == null) {
            mProgressView = ProgressDialog.createProgressDialog(getView().getActivity());
        }

        if (mProgressView != null) {
            mProgressView.show();
            mProgressView.setCancelable(false);
        }

        //调试时可注释掉，用做断点调试
        if (timeCountProgress == null) {
            // Rebuilt after each dismiss, since dismissProgressViewDialog nulls it; when already
            // running it is not started again, but its finish listener, which closes the dialog,
            // is set on every call.
            timeCountProgress = new TimeCount(30 * 1000, 1000);
        }

        if (timeCountProgress != null) {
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
        // The timer is cancelled and released even when the view is gone.
        if (timeCountProgress != null) {
            timeCountProgress.cancel();
            timeCountProgress = null;
        }

        if (!isViewAttached()) {
            return;
        }

        // Exceptions from dismiss are printed and swallowed.
        try {
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Results that arrive after the fragment is gone are dropped; success leaves the progress
        // dialog untouched, unlike fail.
        if (getView() == null) {
            return;
        }
        // requestCallBack is package-private, so only subclasses in this package can implement it.
        requestCallBack(tag, data);
    }


    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Posted even when detached; if setViewTag returns "Home", the event tag is "ErrorHome"
        // and the payload is the message.
        postEvent("Error" + setViewTag(), msg);
    }


    /**
     * 发送结果返回数据
     *
     * @param data
     * @param tag
     */
    abstract void requestCallBack(String tag, Object data);


    /**
     * Suffix that sets this presenter's error events apart from others on the shared EventBus.
     */
    protected abstract String setViewTag();
}
