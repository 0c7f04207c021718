/*
 * Drives an appointment screen with two tabs: one books a date and time slot, the other puts the
 * task on hold with a chosen reason and, for some reasons, a hold date. initialize() wires the
 * views and asks the model for the date list, the hold reasons and the confirmation items. Every
 * model reply comes back through success(tag, data) or fail(msg), and success parses the JSON for
 * that tag to fill the wheels and lists. Submitting takes two rounds: checkCommit or
 * confirmOldTime asks for a contact condition, and its reply either calls commit at once or first
 * shows a confirm dialog. Results and errors reach the activity as posted events.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoConfirmInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDate;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDateList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDateTime;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.AppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @function 提交预约，保持方
 */
public class AppoPresenter extends Presenter<AppoActivity, AppoModel> implements ModelCallBack, View.OnClickListener,
        OnClickByViewIdListener {
    /**
     * Lists the hold reasons in rvReason; taps on its rows go to clickByViewId.
     */
    private RecyclerAdapter mAdapter;
    /**
     * Lists the confirmation items in rvConformInfo; taps on its rows also go to clickByViewId.
     */
    private RecyclerAdapter conformAdapter;
    /**
     * Null until the "odm/appoDateList" reply arrives. The hold tab click check and
     * commit(USE_OLD_TIME) read it.
     */
    private AppoDateList AppoDateListBean;                                //日期及时间列表
    /**
     * Shares its indexes with the labels on swvDateWheel, so the wheel's selected index picks the
     * entry whose getYmd starts the appointment time.
     */
    private List<AppoDate> appoDateList;                               //日期列表
    /**
     * Shares its indexes with the labels on swvHoldOnDate; commit reads the hold date from it.
     */
    private List<AppoDate> hungupDateList;                            //保持方挂起日期列表
    private List<AppoDateTime> appoDateTimeList;                               //时间段列表
    /**
     * Labels on swvTimeWheel, in reply order. A selected index becomes a label here, and timeMap
     * turns that label into the hour that is sent.
     */
    private List<String> timeList;                                     //时间段列表
    /**
     * Keyed by time label. A repeated label keeps the hour of its last occurrence.
     */
    private Map<String, String> timeMap;                                //时间段映射
    private CodeList codeList;
    private AppoConfirmInfo appoConfirmInfo;                           //确认信息列表
    /**
     * Holds the ItemReasonModel rows built by initConformInfo.
     */
    private List confirmItemList;                                       //确认信息列表
    /**
     * Confirmation items the user has selected, in tap order. It is created on the first tap and
     * joined with commas on submit.
     */
    private List<ItemReasonModel> confirmList;
    private List itemList;
    private int leaveNum;                                           //剩余可改约次数
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager conformLayoutManager;
    //预约成功
    private static final int RESERVE_SUCCESS = 0;
    //保持方
    private static final int RESERVE_HOLD_ON = 1;
    //常规预约
    private static final int APPO_NORMAL = 0;
    //使用上次预约时间
    private static final int USE_OLD_TIME = 1;
    //	预约成功、保持方 - 默认是预约成功
    private int reserveType;
    /**
     * The single selected hold reason, or null. In hold mode checkCommit refuses to go on without
     * it.
     */
    private ItemReasonModel lastReason = null;
    private ItemReasonModel confirmItem = null;
    /**
     * Adapter position of lastReason. -1 means no reason is selected. It is used to clear the old
     * highlight and to ignore a repeat tap.
     */
    private int lastPosition = -1;
    /**
     * Records which tab the user last chose, so initAppointmentFailedState can pick the hold tab's
     * text color.
     */
    private boolean isSuccessSelected=true;

    /**
     * Allowed and used operation counts, kept as strings from the reply and shown by
     * initTvKindlyReminder.
     */
    private String totalTimes;
    private String usedTimes;

    @Override
    protected AppoModel createModel() {
        // The model instance this presenter reads and calls through the base Presenter.
        return new AppoModel();
    }

    @Override
    public void initialize() {
        // Set before any request so that replies reach success and fail.
        this.model.setModelCallBack(this);
        // initView must run first: register and initEvent use the adapters it creates.
        initView();
        register();
        initEvent();
        // Dismissed by the next success or fail call, whichever comes first.
        showProgressViewDialog();
        // Opens the booking tab and starts the reasons and confirmation-info requests.
        initReserve();
        // The tag string here must match the "odm/appoDateList" case in success.
        model.getAppoDateList("odm/appoDateList",getView().taskId);
    }

    private void initView() {
        // llResult is made visible once here and never hidden in this presenter.
        getView().llResult.setVisibility(View.VISIBLE);
        leaveNum = 0;
        timeList = new ArrayList<>();
        timeMap = new TreeMap<>();
        // Each list gets its own adapter and layout manager, because the two lists are filled and
        // refreshed separately.
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);

        conformAdapter = new RecyclerAdapter(getView());
        conformLayoutManager = new LinearLayoutManager(getView());
        getView().rvConformInfo.setLayoutManager(conformLayoutManager);
        getView().rvConformInfo.setAdapter(conformAdapter);

    }

    private void register() {
        // Both lists show ItemReasonModel rows through the same provider type, so reasons and
        // confirmation items look alike.
        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider());
        conformAdapter.register(ItemReasonModel.class, new ItemReasonProvider());
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        conformAdapter.setOnClickByViewIdListener(this);
        getView().tvSuccess.setOnClickListener(this);
        getView().tvHoldOn.setOnClickListener(this);
        getView().btnCommit.setOnClickListener(this);
    }

    Dialog contactConditionDialog;

    private void initReserve() {
        //显示预约成功Tab
        reserveSuccessTabClick();
        //获取挂起原因列表
        model.getAppoReasons("appoReason");
        //预约确认信息列表
        model.getAppoConfirmInfoList();
        //滑动嵌套滑动冲突解决
        getView().svParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the outer scroll view lets every wheel's parent intercept again, so
                // page scrolling works outside the wheels.
                getView().swvDateWheel.getParent().requestDisallowInterceptTouchEvent(false);
                getView().swvTimeWheel.getParent().requestDisallowInterceptTouchEvent(false);
                getView().swvHoldOnDate.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        getView().swvDateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on a wheel stops its parent from intercepting, so a vertical drag turns
                // the wheel instead of scrolling the page. Returning false leaves the event to the
                // wheel.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        getView().swvTimeWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        getView().swvHoldOnDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 预约成功Tab点击
     */
    private void reserveSuccessTabClick() {
        // lastReason and confirmList are not cleared, so selections survive switching between the
        // tabs.
        reserveType = RESERVE_SUCCESS;
        getView().tvSuccess.setTextColor(getView().getResources().getColor(R.color.text_color_white));
        getView().tvSuccess.setSelected(true);
        getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.text_color_blue));
        getView().tvHoldOn.setSelected(false);
        getView().llHoldOn.setVisibility(View.GONE);
        getView().llDateTime.setVisibility(View.VISIBLE);
        getView().tvTime.setVisibility(View.GONE);
        getView().llReserveFailure.setVisibility(View.GONE);
        getView().llConformInfo.setVisibility(View.VISIBLE);
		//保持原因提示
        getView().tv_time_hold.setVisibility(View.GONE);
    }

    /**
     * When canClick is true, the tab gets its selectable look, with white text only while the hold-on
     * tab is the selected one. When canClick is false, it gets the grey unselected look.
     */
    private void initAppointmentFailedState(boolean canClick){
        // Restyles tvHoldOn only; whether a click is let through is decided in onClick.
        if (canClick){
            getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_selector);
            if (isSuccessSelected){
                getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.text_color_blue));
            }else{
                getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.white));
            }
        }else{
            getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_unselect);
            getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.text_color_gray_text));
        }
    }

    /**
     * 保持原因Tab点击
     */
    private void holdOnTabClick() {
        // Shows the hold panes and hides the date, time and confirmation panes.
        getView().tvSuccess.setTextColor(getView().getResources().getColor(R.color.text_color_blue));
        getView().tvSuccess.setSelected(false);
        getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.text_color_white));
        getView().tvHoldOn.setSelected(true);
        reserveType = RESERVE_HOLD_ON;
        // Called before llDateTime is hidden, so the hold date wheel follows any reason chosen
        // earlier.
        checkLlDateTimeShow();
        getView().llDateTime.setVisibility(View.GONE);
        getView().llReserveFailure.setVisibility(View.VISIBLE);
        getView().llConformInfo.setVisibility(View.GONE);
    }

    @Override
    public void success(String tag, Object data) {
        // The dialog is dismissed before the view check, so it is closed even when the view is
        // gone.
        dismissProgressViewDialog();
        if (getView() == null) return;
        // The cases must match the tag strings the model reports. An unknown tag does
        // nothing.
        switch (tag) {
            case "odm/appoDateList":
                // The fields are filled first because initDate, initQuantum and the reminder and
                // tip methods read them.
                AppoDateListBean = GsonUtils.fromJson((String) data, AppoDateList.class);
                appoDateList = AppoDateListBean.getAppoDateList();
                appoDateTimeList = AppoDateListBean.getAppoDateTimeList();
                hungupDateList = AppoDateListBean.getHungupDateList();
                leaveNum = AppoDateListBean.getLeaveNumber();
                totalTimes=AppoDateListBean.getTotalTimes();
                usedTimes=AppoDateListBean.getUsedTimes();
                initDate();
                initQuantum();
                initTvKindlyReminder();
                initTransferOrderTip();
                // Runs after initTransferOrderTip, so its background and text color replace the
                // ones that method set on tvHoldOn. The clickable flag set by initTransferOrderTip
                // stays.
                initAppointmentFailedState(AppoDateListBean.isAppointmentFailedCanClicked());
                break;
            case "odm/appo":
                AppoResult appoBean = GsonUtils.fromJson((String) data, AppoResult.class);
                // The event name is the tag with "AppoActivity" appended, for example
                // "odm/appoAppoActivity".
                postEvent(tag + "AppoActivity", appoBean);
                break;
            case "odm/hangup":
                AppoResult appo = GsonUtils.fromJson((String) data, AppoResult.class);
                postEvent(tag + "AppoActivity", appo);
                break;
            case "appoReason":
                // Handled by updateAppoReason, which keeps only the hold reasons.
                codeList = GsonUtils.fromJson((String) data, CodeList.class);
                updateAppoReason();
                break;
            case "AppoModelgetAppoConfirmInfoList":
                appoConfirmInfo = null;
                // Handled by initConformInfo, which turns every entry into an unselected row.
                appoConfirmInfo = GsonUtils.fromJson((String) data, AppoConfirmInfo.class);
                initConformInfo();
                break;
            case "AppoModelgetContactCondition":
                // A type of -1 means no prompt is needed and the booking is submitted right away;
                // any other type shows the title and content in a confirm dialog first.
                ConditionResult conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                if (conditionResult == null) {
                    // fail hides the progress and posts the error. The return skips the break.
                    fail("获取信息失败" + tag);
                    return;
                } else if (conditionResult.getType() == -1) {
                    commit(APPO_NORMAL);
                } else {
                    showContactConditionDialog(conditionResult, APPO_NORMAL);
                }
                break;
            case "AppoModelgetContactCondition2":
                // Same as the case above, but it continues with USE_OLD_TIME instead of
                // APPO_NORMAL.
                ConditionResult conditionResult2 = GsonUtils.fromJson((String) data, ConditionResult.class);
                if (conditionResult2 == null) {
                    fail("获取信息失败" + tag);
                    return;
                } else if (conditionResult2.getType() == -1) {
                    commit(USE_OLD_TIME);
                } else {
                    showContactConditionDialog(conditionResult2, USE_OLD_TIME);
                }
                break;
        }
    }

    /**
     * 转单提示
     */
    private void initTransferOrderTip() {
        // Does nothing until the date list has arrived.
        if(AppoDateListBean!=null){
            // When the last time is to be followed, the tip is shown and the hold tab stops taking
            // clicks; otherwise the tip is hidden and clicks are allowed again.
            if(AppoDateListBean.isFollowLastTime()){
                getView().rl_transfer_order_tip.setVisibility(View.VISIBLE);
                getView().tv_transfer_order_tip.setText(AppoDateListBean.getFollowContent());
                getView().tvHoldOn.setClickable(false);
                getView().tvHoldOn.setTextColor(Color.parseColor("#cccccc"));
                getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_unselect);
            }else{
                getView().rl_transfer_order_tip.setVisibility(View.GONE);
                getView().tvHoldOn.setClickable(true);
                getView().tvHoldOn.setTextColor(Color.parseColor("#38acff"));
                getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_selector);
            }
        }
    }

    /**
     * 提示允许操作次数和已操作次数
     */
    private void initTvKindlyReminder() {
        // The reminder is built from five text views, with the two counts placed between fixed
        // texts. For example, totalTimes "3" and usedTimes "1" reads as 3 allowed and 1 used.
        TextView tv01 = (TextView)getView().findViewById(R.id.tv_kindly_reminder);
        tv01.setText("温馨提示：预约成功仅允许操作 ");
        TextView tv02 = (TextView) getView().findViewById(R.id.tv_kindly_reminder02);
        tv02.setText(totalTimes);
        TextView tv03 = (TextView) getView().findViewById(R.id.tv_kindly_reminder03);
        tv03.setText(" 次，已操作 ");
        TextView tv04 = (TextView) getView().findViewById(R.id.tv_kindly_reminder04);
        tv04.setText(usedTimes);
        TextView tv05 = (TextView) getView().findViewById(R.id.tv_kindly_reminder05);
        tv05.setText(" 次");


    }

    @Override
    public void fail(String msg) {
        // Every error, including validation messages, is shown by the activity through the
        // "ErrorAppoActivity" event.
        dismissProgressViewDialog();
        postEvent("ErrorAppoActivity", msg);
    }

    @Override
    public void onClick(View v) {
        // isDoubleClick gets the view id and a 1000 ms window. When it returns true, the click is
        // dropped and a message is posted through fail.
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        // An analytics event is logged for each click that gets past the repeat check.
        UmengUtil.onEvent(getView(), "AppoActivity", v);
        switch (v.getId()) {
            case R.id.btn_commit:
                checkCommit();
                break;
            case R.id.tv_success:
                reserveSuccessTabClick();
                isSuccessSelected=true;
                break;
            case R.id.tv_holdOn:
                // The hold tab opens only when the date list has loaded and its flag allows it;
                // otherwise a toast asks the user to call the customer first.
                if (AppoDateListBean == null || !AppoDateListBean.isAppointmentFailedCanClicked()){
                    ToastUtils.showShort("请先拨打上方客户电话预约后再操作");
                    return;
                }
                isSuccessSelected=false;
                holdOnTabClick();
                break;
        }
    }

    /**
     * Stores the flag in the loaded bean, so the onClick check follows it, and restyles the tab.
     * Before the date list arrives, only the look changes, and the reply later sets the flag
     * again.
     */
    public void setAppointmentFailedCanClicked(boolean canClick){
        if (AppoDateListBean != null) {
            AppoDateListBean.setAppointmentFailedCanClicked(canClick);
        }
        initAppointmentFailedState(canClick);
    }

    /**
     * 提交
     */
    private void checkCommit() {
        // Only checks the input and asks for the contact condition. The booking itself is sent
        // from commit once that reply arrives.
        if (reserveType == RESERVE_SUCCESS) {
            if (CheckUtil.isEmpty(getView().swvDateWheel.getSelectedItem()) || CheckUtil.isEmpty(getView().swvTimeWheel.getSelectedItem())) {
                fail("请选择预约时间");
                return;
            }
            // A negative index would make the list lookup below throw, so it is rejected here.
            if (getView().swvDateWheel.getSelectedIndex() < 0) {
                fail("请选择有效的预约时间");
                return;
            }
            // For a date entry with ymd Y and a time label L mapped to hour H, this gives "Y H".
            String appointTime = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getYmd() + " " + timeMap
                    .get(timeList.get(getView().swvTimeWheel.getSelectedIndex()));
            // Concatenation turns a missing hour into the text "null", so the map lookup itself is
            // checked before the request goes out.
            if (timeMap.get(timeList.get(getView().swvTimeWheel.getSelectedIndex())) == null) {
                fail("选择时间出错，请重新选择一遍");
                return;
            }
            showProgressViewDialog();
            model.getContactCondition(getView().taskId,appointTime,APPO_NORMAL);
        } else if (reserveType == RESERVE_HOLD_ON) {
            if (lastReason == null) {
                fail("请选择原因");
                return;
            }
            showProgressViewDialog();
            // A hold sends an empty time; commit later reads the reason and the hold date.
            model.getContactCondition(getView().taskId,"",APPO_NORMAL);
        }
    }

    //使用预约的上次预约时间进行预约
    public void confirmOldTime() {
        // Reuses the previous appointment time. It goes through the same contact-condition step,
        // which replies under the second condition tag.
        showProgressViewDialog();
        model.getContactCondition(getView().taskId,"",USE_OLD_TIME);
    }

    /**
     * The dialog is kept in a field so the click listener can dismiss it. The type is captured so
     * the confirm button continues with the same commit path.
     */
    void showContactConditionDialog(final ConditionResult conditionResult, final int type) {
        contactConditionDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                conditionResult.getTitle(),
                conditionResult.getContent(),"确认提交", "返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(contactConditionDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                showProgressViewDialog();
                                DialogFactory.dismissDialog(contactConditionDialog);
                                commit(type);
                                break;
                        }
                    }
                });
        contactConditionDialog.show();
    }

    /**
     * Called only after the contact-condition step. mType chooses between a normal submit and
     * reusing the earlier time.
     */
    private void commit(int mType) {
        switch (mType) {
            case APPO_NORMAL:
                if (reserveType == RESERVE_SUCCESS) {
                    // Rebuilt from the current wheel positions, so a wheel moved while the dialog
                    // was open changes the time that is sent.
                    String appointTime = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getYmd() + " " + timeMap
                            .get(timeList.get(getView().swvTimeWheel.getSelectedIndex()));
                    if (timeMap.get(timeList.get(getView().swvTimeWheel.getSelectedIndex())) == null) {
                        fail("选择时间出错，请重新选择一遍");
                        return;
                    }
                    if (confirmList != null && confirmList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        // Joins the reason ids in tap order. For example, ids 3, 5 and 9 give
                        // "3,5,9", a single id 3 gives "3", and an empty list sends "".
                        for (int i = 0; i < confirmList.size(); i++) {
                            sb.append(confirmList.get(i).getReasonId());
                            if (confirmList.size() > 1 && i < confirmList.size() - 1) {
                                sb.append(",");
                            }
                        }
                        LogUtil.i("confirmList:" + sb.toString());
                        showProgressViewDialog();
                        model.appoSuccess("odm/appo", getView().taskId, "", appointTime, "", sb.toString());
                    } else {
                        LogUtil.i("confirmList:" + "\"\"");
                        showProgressViewDialog();
                        model.appoSuccess("odm/appo", getView().taskId, "", appointTime, "", "");
                    }
                } else if (reserveType == RESERVE_HOLD_ON) {
                    //保持方提交
                    showProgressViewDialog();
                    // The hold date is read only for a reason whose content5 is empty. For other
                    // reasons time stays empty and the sent value is " 09:00:00".
                    String time = "";
                    if (lastReason != null && CheckUtil.isEmpty(lastReason.getContent5())
                            //content5 为空时需要填写保持时间
                            ) {
                        time = hungupDateList.get(getView().swvHoldOnDate.getSelectedIndex()).getYmd();
                    }
                    // The hour is fixed at 09:00:00, which matches the " 09:00" shown on each hold
                    // date label.
                    model.hangUp("odm/hangup", getView().taskId, lastReason.getReasonId(), "", time + " " + "09:00:00");
                }
                break;
            case USE_OLD_TIME:
                // Reuses the follow date from the loaded date list. An empty date gives a toast
                // and sends no request.
                String followDate = AppoDateListBean.getFollowDate();
                if (!CheckUtil.isEmpty(followDate)) {
                    showProgressViewDialog();
                    model.useOldTimeAppoSuccess("odm/appo", getView().taskId, "", followDate, "", "");
                } else {
                    ToastUtils.showShort("获取沿用时间失败,请确保网络正常！！");
                }
                break;
        }
    }

    /**
     * Fills the date wheel with labels such as "md (week)" and the hold wheel with "md|week
     * 09:00". Both use offset 1 and start on the first entry.
     */
    void initDate() {
        List<String> items = new ArrayList<>();
        List<String> holdOnItems = new ArrayList<>();
        // An empty or missing booking date list ends in fail, and neither wheel is filled.
        if (appoDateList != null && appoDateList.size() > 0) {
            for (int i = 0; i < appoDateList.size(); i++) {
                items.add(appoDateList.get(i).getMd() + " (" + appoDateList.get(i).getWeek() + ")");
            }
            for (int i = 0; i < hungupDateList.size(); i++) {
                holdOnItems.add(hungupDateList.get(i).getMd() + "|" + hungupDateList.get(i).getWeek() +" 09:00");
            }

        } else {
            fail("获取系统时间失败，请确保网络正常！！");
            return;
        }
        getView().swvDateWheel.setOffset(1);
        getView().swvDateWheel.setItems(items);
        getView().swvDateWheel.setSelection(0);
        getView().swvHoldOnDate.setOffset(1);
        getView().swvHoldOnDate.setItems(holdOnItems);
        getView().swvHoldOnDate.setSelection(0);
    }

    /**
     * Appends each slot's label to timeList and maps it to its hour, then shows the labels on
     * swvTimeWheel from the first entry.
     */
    void initQuantum() {
        if (appoDateTimeList != null && appoDateTimeList.size() > 0) {
            for (int i = 0; i < appoDateTimeList.size(); i++) {
                AppoDateTime mStartAppoDateTime = appoDateTimeList.get(i);
                timeList.add(mStartAppoDateTime.getTime());
                timeMap.put(mStartAppoDateTime.getTime(), mStartAppoDateTime.getHour());
            }
        } else {
            // With no slots the time wheel stays empty, and the error goes out through fail.
            fail("获取系统时间失败，请确保网络正常！！");
            return;
        }
        getView().swvTimeWheel.setOffset(1);
        getView().swvTimeWheel.setItems(timeList);
        getView().swvTimeWheel.setSelection(0);
    }

    private void updateAppoReason() {
        itemList = new ArrayList<>();
        // Only codes whose content2 equals "8" become hold reasons. Their content5 is copied so
        // that checkLlDateTimeShow and commit can tell whether a hold date is needed.
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                CodeInfo mCodeInfo = codeList.getCodeList().get(i);
                //保持方  content2 字段是 8
                if ("8".equals(mCodeInfo.getContent2())) {
                    ItemReasonModel mAppoInfo = new ItemReasonModel();
                    mAppoInfo.setReason(mCodeInfo.getName());
                    mAppoInfo.setReasonId(mCodeInfo.getValue());
                    mAppoInfo.setSelected(false);
                    //content5 判断是否需要选择保持时间
                    mAppoInfo.setContent5(mCodeInfo.getContent5());
                    itemList.add(mAppoInfo);
                }
            }
        }
        // addData adds the rows to the adapter; an empty list leaves it unchanged.
        mAdapter.addData(itemList);
    }

    private void initConformInfo() {
        confirmItemList = new ArrayList<>();
        // Unlike the reasons, every entry is kept, and each starts unselected.
        if (appoConfirmInfo != null && appoConfirmInfo.getList().size() > 0) {
            for (int i = 0; i < appoConfirmInfo.getList().size(); i++) {
                CodeInfo mCodeInfo = appoConfirmInfo.getList().get(i);
                ItemReasonModel mAppoInfo = new ItemReasonModel();
                mAppoInfo.setReason(mCodeInfo.getName());
                mAppoInfo.setReasonId(mCodeInfo.getValue());
                mAppoInfo.setSelected(false);
                confirmItemList.add(mAppoInfo);
            }
        }
        conformAdapter.addData(confirmItemList);
    }


    @Override
    public void clickByViewId(View view, Object data, int position) {
        UmengUtil.onEvent(getView(), "AppoActivity", view);
        switch (view.getId()) {
            case R.id.layout:
                if (reserveType == RESERVE_SUCCESS) {
                    if (confirmList == null) {
                        confirmList = new ArrayList<>();
                    }
                    confirmItem = (ItemReasonModel) data;
                    // Booking mode lets the user pick several confirmation items: each tap flips
                    // the row and adds it to or removes it from confirmList.
                    if (confirmItem.isSelected()) {
                        confirmItem.setSelected(false);
                        confirmList.remove(confirmItem);
                    } else {
                        confirmItem.setSelected(true);
                        confirmList.add(confirmItem);
                    }
                    conformAdapter.notifyItemChanged(position);
                } else if (reserveType == RESERVE_HOLD_ON) {
                    // Hold mode allows one reason. A tap on the selected row is ignored, so a
                    // reason can be switched but not cleared.
                    if (lastPosition == position) {
                        return;
                    }
                    // The previous row is unhighlighted and refreshed before the new one is
                    // selected.
                    if (lastReason != null) {
                        lastReason.setSelected(false);
                        mAdapter.notifyItemChanged(lastPosition);
                    }
                    lastPosition = position;
                    lastReason = (ItemReasonModel) data;
                    lastReason.setSelected(true);
                    // A reason with a stored hang-up time shows it in tvTime; otherwise tvTime is
                    // hidden.
                    String time = lastReason.getHangUpTime();
                    if (!CheckUtil.isEmpty(time)) {
                        getView().tvTime.setVisibility(View.VISIBLE);
                        getView().tvTime.setText(time);
                    } else {
                        getView().tvTime.setVisibility(View.GONE);
                    }
                    // The hold date pane is checked again, because the new reason may need a date
                    // or may not.
                    checkLlDateTimeShow();
                    mAdapter.notifyItemChanged(position);
                }
                break;
        }
    }

    private void checkLlDateTimeShow() {
        // Shows the hold date wheel and its hint only when a reason is selected and its content5
        // is empty. With no reason selected, both stay hidden.
        if (lastReason != null && CheckUtil.isEmpty(lastReason.getContent5())
                //content5 为空时需要选择保持时间
                )
        {
            getView().llHoldOn.setVisibility(View.VISIBLE);
            getView().tv_time_hold.setVisibility(View.VISIBLE);
        }else {
            getView().tv_time_hold.setVisibility(View.GONE);
            getView().llHoldOn.setVisibility(View.GONE);
        }
    }
}
