package com.garlatia.hbhforworkers.basemodule.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**************************************************************
 * @FileDescripition:  父类: 程序中 Fragment 的父类 (Presenter 为 FPresenter)
 ***************************************************************/

/**
 * Everything is tied to the fragment's view: initView(inflater) makes it; once it is in its
 * container come initViewsAndEvents (find views, set listeners), EventBus registration (when
 * isBindEventBusHere), the presenter (attach, initialize) and initData(savedInstanceState). When
 * the view goes (a ViewPager drops a far page, or the fragment ends) the presenter is detached and
 * EventBus unregistered; a new view starts the steps again.
 */
public abstract class BaseFragment<V extends Fragment, T extends FPresenter> extends Fragment {

    /**
     * Class name, e.g. "TodayFragment": presenters build event codes with it.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * The activity this fragment is attached to, and the same as a Context.
     */
    protected Activity activity;
    protected Context context;
    protected T presenter;
    /**
     * True between onPause and onResume.
     */
    protected boolean mIsPause;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = initView(inflater);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
            presenter.initialize();
        }
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.deleteAttach();
            presenter = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();

    /**
     * 填充布局, returns the fragment's view
     */
    protected abstract View initView(LayoutInflater inflater);

    /**
     * 初始化控件和监听
     */
    protected abstract void initViewsAndEvents();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 是否注册EventBus
     */
    protected abstract boolean isBindEventBusHere();

    /**
     * 处理其他界面发送的消息. Fragments override it; this annotated one makes the override receive
     * events even where the fragment left the annotation off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    protected <FV extends View> FV genericFindViewById(int viewId) {
        return (FV) mRootView.findViewById(viewId);
    }

    protected View findViewById(int viewId) {
        return mRootView.findViewById(viewId);
    }

    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> c) {
        startActivity(new Intent(activity, c));
    }

    protected void startActivity(Class<?> c, String key, String value) {
        Intent intent = new Intent(activity, c);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * 启动路线界面，传递起点终点 (same extras as BaseActivity.startRouteActivity)
     */
    protected void startRouteActivity(Class<?> c, String currentCity, String targetCity, String startLng, String startLat, Double endLng, Double endLat) {
        Intent intent = new Intent(activity, c);
        intent.putExtra("currentCity", currentCity);
        intent.putExtra("targetCity", targetCity);
        intent.putExtra("startLng", Double.valueOf(startLng));
        intent.putExtra("startLat", Double.valueOf(startLat));
        intent.putExtra("endLng", endLng);
        intent.putExtra("endLat", endLat);
        startActivity(intent);
    }

    /**
     * Calls through the host screen (its permission check and "number,extension" prompt); a host
     * that is no BaseActivity just opens the dialer.
     */
    public void phoneCall(String phone) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).phoneCall(phone);
        } else if (!CheckUtil.isEmpty(phone)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }
}
