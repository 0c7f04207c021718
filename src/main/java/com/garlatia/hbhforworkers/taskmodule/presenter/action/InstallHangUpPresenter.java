/*
 * Lets a worker postpone an installation task by choosing a new date on a wheel and a reason from
 * a list, then submitting. initialize registers this presenter as the model callback, builds the
 * list adapter and listeners, and requests both the reason codes and the available dates. Both
 * replies arrive in success, keyed by request tag, and fill the list and the wheel. Selection
 * state lives in lastReason and lastPosition and is updated by clickByViewId. commit checks both
 * choices before sending the hang-up request, and errors, including these checks, are posted
 * through fail as "ErrorInstallHangUpActivity".
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDate;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDateList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.InstallHangUpModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InstallHangUpPresenter extends Presenter<InstallHangUpActivity, InstallHangUpModel>
        implements ModelCallBack, View.OnClickListener, OnClickByViewIdListener {
    private RecyclerAdapter mAdapter;
    private List periodList;
    private Map<String, List> appoTimeMap;
    /**
     * The currently chosen reason. It is null until the first tap, and commit refuses to submit
     * while it is null.
     */
    private ItemReasonModel lastReason = null;
    /**
     * Adapter position of lastReason; -1 means nothing is chosen. It is used to redraw the old
     * item when the choice changes.
     */
    private int lastPosition = -1;
    private CodeList codeList;
    private List itemList;
    /**
     * Dates returned by the server, in the same order as the wheel items, so a wheel index maps
     * straight to a date.
     */
    private List<AppoDate> hungupDateList;
    private LinearLayoutManager layoutManager;


    @Override
    protected InstallHangUpModel createModel() {
        return new InstallHangUpModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any request is sent so that replies reach success and fail.
        model.setModelCallBack(this); // 设置回调监听
        // initView must run before register and initEvent because it creates mAdapter, which both
        // of them use.
        initView();
        register();
        initEvent();
        // The reason request is sent without its own dialog. The dialog shown next covers the date
        // request, and any success or fail call dismisses it.
        initInstallHoldOn();
        showProgressViewDialog();
        model.getAppoDateList("odm/appoDateList", getView().taskId);
    }

    private void register() {
        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider());
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView().btnCommit.setOnClickListener(this);
    }

    private void initView() {
        periodList = new ArrayList();
        periodList.add("上午");
        periodList.add("下午");
        periodList.add("晚上");

        appoTimeMap = new TreeMap<>();
        appoTimeMap.put("上午", new ArrayList());
        appoTimeMap.put("下午", new ArrayList());
        appoTimeMap.put("晚上", new ArrayList());

        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new
                LinearLayoutManager(getView());
        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);
    }


    private void initInstallHoldOn() {
        //获取历史安装预约没被hold掉的原因列表
        model.getInstallReasons("installReason");
        //设置父容器滚动事件，解决滚动冲突
        getView().svParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll view lets it intercept touches again. This undoes the block
                // that the wheel's listener sets, so each view gets the drags meant for it.
                getView().swvHoldOnDate.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        getView().swvHoldOnDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the wheel is touched, the parent is told not to intercept, so vertical
                // drags turn the wheel instead of scrolling the page. Both listeners return false
                // so the views still handle the event normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        //提交按钮设为可点击
        getView().btnCommit.setBackgroundResource(R.drawable.btn_orange);
        // The button is enabled from the start; commit validates the choices instead of the button
        // being disabled.
        getView().btnCommit.setClickable(true);
    }

    @Override
    public void success(String tag, Object data) {
        // The dialog is dismissed for every tag, including the reason reply, which showed no
        // dialog of its own.
        dismissProgressViewDialog();
        switch (tag) {
            case "odm/appoDateList":
                AppoDateList appoDateList = GsonUtils.fromJson((String) data,
                        AppoDateList.class);
                hungupDateList = appoDateList.getHungupDateList();
                // initHoldOn reports an error if the date list is null or empty.
                initHoldOn();
                break;
            case "odm/hangup":
                // A successful hang-up posts "odm/hangupInstallHangUpActivity" for the activity to
                // handle.
                postEvent(tag + "InstallHangUpActivity");
                break;
            case "installReason":
                codeList = GsonUtils.fromJson((String) data, CodeList.class);
                updateInstallReason();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorInstallHangUpActivity", msg);
    }

    @Override
    public void onClick(View v) {
        // A second tap on the same view id within 2000 ms is rejected with a message through fail.
        if (isDoubleClick(v.getId(), 2000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "InstallHangUpActivity", v);
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            default:
                break;
        }

    }


    /**
     * 提交按钮
     */
    private void commit() {
        // The date is checked first, then the reason. Each failed check reports through fail and
        // stops before any request is sent.
        if (getView().swvHoldOnDate == null || CheckUtil.isEmpty(getView().swvHoldOnDate.getSelectedItem())) {
            fail("请选择延后预约时间");
            return;
        }
        if (lastReason == null) {
            fail("请选择原因");
            return;
        }

        showProgressViewDialog();
        // The wheel index is valid for hungupDateList because initHoldOn adds exactly one wheel
        // item per date, in order. The ymd form is sent, while the md and week form is only
        // displayed.
        String appoDate = hungupDateList.get(getView().swvHoldOnDate.getSelectedIndex()).getYmd(); // 用户选取的日期

        // The time is fixed at 09:00:00, matching the "09:00" shown on every wheel item. The last
        // argument is sent empty.
        model.hangUp("odm/hangup", getView().taskId,
                lastReason.getReasonId(), appoDate + " " + "09:00:00", "");

    }


    /**
     * 初始化，延后预约
     */
    void initHoldOn() {
        List<String> dateList = new ArrayList<>();
        if (hungupDateList != null && hungupDateList.size() > 0) {
            for (int i = 0; i < hungupDateList.size(); i++) {
                // Each item reads md + " (" + week + ") 09:00".
                dateList.add(hungupDateList.get(i).getMd() + " " + "(" + hungupDateList.get(i).getWeek()
                        + ")" + " " + "09" + ":" + "00");
            }
            getView().swvHoldOnDate.setOffset(1);
            getView().swvHoldOnDate.setItems(dateList);
            // Preselecting the first date means commit's date check passes even if the user never
            // moves the wheel.
            getView().swvHoldOnDate.setSelection(0);
        } else {
            fail("获取系统时间失败，请确保网络正常！！");
        }
    }

    /**
     * 用获取到的原因列表填充列表
     * Action:installReason
     */
    private void updateInstallReason() {
        itemList = new ArrayList();
        // A null or empty code list leaves itemList empty, which is still passed to the adapter.
        // Each code's name is the display text, and its value becomes the reason id sent by
        // commit.
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                CodeInfo codeInfo = codeList.getCodeList().get(i);
                ItemReasonModel itemReasonModel = new ItemReasonModel();
                itemReasonModel.setReason(codeInfo.getName());
                itemReasonModel.setReasonId(codeInfo.getValue());
                itemReasonModel.setSelected(false);
                itemList.add(itemReasonModel);
            }
        }
        mAdapter.addData(itemList);
    }

    @Override
    public void clickByViewId(View v, Object object, int position) {
        if (isDoubleClick(v.getId(), 2000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "InstallHangUpActivity", v);
        switch (v.getId()) {
            case R.id.layout:
                // 重复点击同一项，不处理
                if (lastPosition == position) {
                    return;
                }
                // The old item is cleared and redrawn before the new one is marked, so at most one
                // reason appears selected.
                if (lastReason != null) {
                    lastReason.setSelected(false);
                    mAdapter.notifyItemChanged(lastPosition);
                }
                lastPosition = position;
                // The clicked object is cast to the reason model, and its id is used when the user
                // commits.
                lastReason = (ItemReasonModel) object;
                lastReason.setSelected(true);
                mAdapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }


}
