/*
 * Drives the screen for changing a task's appointment time. `initialize` wires the reason list and
 * the touch handling, then asks the model for the allowed dates, time slots and reasons. Replies
 * come back through `success`, keyed by tag, and fill the date wheel, the time wheel and the
 * reason list. A commit click is allowed only once the date reply has been handled. It is
 * validated, checked against the contact condition, optionally confirmed in a dialog, and then
 * sent as an appointment. The result, or any error, is posted as an event to the activity.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.AppoChangeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 时间预约模块
 */
public class AppoChangePresenter extends Presenter<AppoChangeActivity, AppoChangeModel> implements ModelCallBack, View.OnClickListener, OnClickByViewIdListener {

    /**
     * Created in initView; register and initEvent use it, so initialize must call initView first.
     */
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;


    /**
     * Kept in the same order as the date wheel items, so a wheel index picks its entry directly.
     */
    private List<AppoDate> appoDateList;  // 预约日期
    /**
     * Raw slots from the server; initQuantum copies them into timeList and timeMap.
     */
    private List<AppoDateTime> appoDateTimeList; // 上门时间段


    private Map<String, List> appoTimeMap;
    private List periodList;

    private int leaveNum;                   // 剩余可变更次数
    private String totalTimes;                   // 当前任务可预约的总次数
    private String usedTimes;                    // 当前任务已预约的总次数
    /**
     * Stays null until a reason row is tapped, and checkCommit refuses to go on while it is null.
     */
    private ItemReasonModel lastReason = null;    // 当前选中原因

    private CodeList codeList;
    /**
     * Both flags are set as soon as the date-list reply is handled, even if its lists are empty;
     * onClick rejects every click until both are true.
     */
    private boolean isDateInited;
    private boolean isTimeInited;
    /**
     * Wheel labels in wheel order, so the time wheel's selected index indexes this list.
     */
    private List<String> timeList;
    /**
     * Maps each wheel label to the hour value sent in the appointment string.
     */
    private Map<String, String> timeMap;
    /**
     * -1 means no reason row is selected yet; it is compared with the tapped position so that
     * re-tapping the same row does nothing.
     */
    private int lastPosition = -1;

    private List itemList;

    @Override
    protected AppoChangeModel createModel() {
        return new AppoChangeModel();
    }

    /**
     * The progress dialog shown here is closed by the first reply that dismisses it, or by fail.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        register();
        initEvent();
        initReserve();

        showProgressViewDialog();
        // The tag passed here is the key that success switches on for this reply.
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
        leaveNum = 0;
        timeList = new ArrayList<>();
        timeMap = new TreeMap<>();

        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);
    }

    private void initReserve() {
        // 获取预约原因
        model.getAppoReasons("appoReason");

        // 触摸滚轮时禁止外层 scrollView 拦截事件，触摸 scrollView 时恢复拦截
        getView().svParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getView().swvDateWheel.getParent().requestDisallowInterceptTouchEvent(false); // 允许父控件拦截事件
                getView().swvTimeWheel.getParent().requestDisallowInterceptTouchEvent(false); // 允许父控件拦截事件
                // Returning false leaves the event to the view's normal handling, so the outer
                // scroll still moves.
                return false;
            }
        });

        getView().swvDateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the outer scroll view from taking the drag, so the wheel scrolls instead.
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
    }

    @Override
    public void success(String tag, Object data) {
        // Tag strings must match the ones the model reports back with.
        switch (tag) {
            case "odm/appoDateList":
                dismissProgressViewDialog();
                // The fields must be set before initDate, initQuantum and initTvKindlyReminder
                // run, because all three read them.
                AppoDateList appoDateList = GsonUtils.fromJson((String) data, AppoDateList.class);
                this.appoDateList = appoDateList.getAppoDateList();
                this.appoDateTimeList = appoDateList.getAppoDateTimeList();
                leaveNum = appoDateList.getLeaveNumber();
                totalTimes = appoDateList.getTotalTimes();
                usedTimes = appoDateList.getUsedTimes();
                initDate();
                initQuantum();
                initTvKindlyReminder();
                break;
            // A type of -1 commits at once and leaves the progress dialog up; any other type
            // closes it and asks the user to confirm.
            case "AppoChangeModelgetContactCondition":
                ConditionResult conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                if (conditionResult == null) {
                    // The tag is appended to the message, so the user sees which reply failed.
                    fail("获取信息失败" + tag);
                    return;
                }
                if (conditionResult.getType() == -1) {
                    commit();
                } else {
                    dismissProgressViewDialog();
                    showContactConditionDialog(conditionResult);
                }
                break;
            case "appoReason":
                dismissProgressViewDialog();
                codeList = GsonUtils.fromJson((String) data, CodeList.class);
                updateAppoReason();
                break;
            case "odm/appo":
                dismissProgressViewDialog();
                AppoResult appoResult = GsonUtils.fromJson((String) data, AppoResult.class);
                // Forwarded to the activity under "odm/appoAppoChangeActivity".
                postEvent(tag + "AppoChangeActivity", appoResult);
                break;
        }
    }

    /**
     * Serves both server errors and local validation messages; either way it closes the progress
     * dialog and posts under "ErrorAppoChangeActivity".
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("Error" + "AppoChangeActivity", msg);
    }

    @Override
    public void onClick(View v) {
        // Checked first, so rapid repeat clicks report an error without being logged to analytics.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        if (!(isDateInited && isTimeInited)) {
            fail("已不在可更改时间范围内，不允许更改");
            return;
        }

        UmengUtil.onEvent(getView(), "AppoChangeActivity", v);

        switch (v.getId()) {
            case R.id.btn_commit:
                checkCommit();
                break;
        }
    }

    /**
     * Checks run in order: both wheels have a selection, the date index is not negative, and a
     * reason is chosen. Only then is the time string built.
     */
    private void checkCommit() {
        if (CheckUtil.isEmpty(getView().swvDateWheel.getSelectedItem()) || CheckUtil.isEmpty(getView().swvTimeWheel.getSelectedItem())) {
            fail("请选择预约时间");
            return;
        }
        if (getView().swvDateWheel.getSelectedIndex() < 0) {
            fail("请选择有效的预约时间");
            return;
        }
        if (lastReason == null) {
            fail("请选择原因");
            return;
        }

        // For example, if the time wheel sits on index 2, timeList.get(2) gives that label, and
        // timeMap turns the label into the hour placed after the date's ymd and a space.
        final String appointmentTime = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getYmd() + " " + timeMap.get(timeList.get(getView().swvTimeWheel.getSelectedIndex()));
        if (timeMap.get(timeList.get(getView().swvTimeWheel.getSelectedIndex())) == null) {
            fail("选择时间出错，请重新选择一遍");
            return;
        }
        showProgressViewDialog();
        // The reply is handled in success under "AppoChangeModelgetContactCondition".
        model.getContactCondition(getView().taskId, appointmentTime);
    }

    /**
     * The right button submits, the left button only closes the dialog; the title and body come
     * from the server's condition result.
     */
    void showContactConditionDialog(ConditionResult conditionResult) {
       contactConditionDialog = DialogFactory.getNomalTowButtonDialog(getView(), conditionResult.getTitle(), conditionResult.getContent(), "确认提交", "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_right_twobtn_dialog:
                        // The progress dialog is shown before the commit request, because commit's
                        // reply is what dismisses it.
                        showProgressViewDialog();
                        DialogFactory.dismissDialog(contactConditionDialog);
                        commit();
                        break;
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(contactConditionDialog);
                        break;
                }
            }
        });
        contactConditionDialog.show();
    }

    /**
     * The click listener reads this field when clicked, after the assignment in
     * showContactConditionDialog has finished.
     */
    Dialog contactConditionDialog;

    /**
     * Reads the wheels again instead of reusing the string from checkCommit; it sends the reason
     * id, the time and an empty last argument, and the reply comes back tagged "odm/appo".
     */
    private void commit() {
        final String appointmentTime = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getYmd() + " " + timeMap.get(timeList.get(getView().swvTimeWheel.getSelectedIndex()));
        if (appointmentTime == null) {
            fail("选择时间出错，请重新选择一遍");
            return;
        }
        showProgressViewDialog();
        model.appoSuccess("odm/appo", getView().taskId, lastReason.getReasonId(), appointmentTime, "");
    }

    /**
     * 初始化日期
     */
    void initDate() {
        try {
            /**
             *  tv_time
             */
            getView().tvTime.setVisibility(View.VISIBLE);
            // Gray prompt followed by a red counter; for example, leaveNum 2 gives "(剩余可变更2次)".
            SpannableStringBuilder ssb = StringUtils.get2SpanText(getView(), R.style.Smaller_Gray, "请选择下次上门时间", R.style.Smaller_Red, "(剩余可变更" + leaveNum + "次)");
            getView().tvTime.setText(ssb);

            // Set before the list check, so the commit guard opens even when no dates came back.
            isDateInited = true;
            /**
             *  date
             */
            List items = new ArrayList<>();
            if (appoDateList != null && appoDateList.size() > 0) {
                for (int i = 0; i < appoDateList.size(); i++) {
                    // Each label is md plus the weekday in brackets; it is added at index i to
                    // match appoDateList index i.
                    items.add(appoDateList.get(i).getMd() + " (" + appoDateList.get(i).getWeek() + ")");
                }
                getView().swvDateWheel.setOffset(1);
                getView().swvDateWheel.setItems(items);
                // Defaults to the first date.
                getView().swvDateWheel.setSelection(0);
            } else {
                fail("获取系统时间失败，请确保网络正常！！");
            }

        } catch (Exception e) {
            // Any exception is only printed, leaving the wheel as it was.
            e.printStackTrace();
        }
    }

    /**
     * 初始化温馨提示
     */
    private void initTvKindlyReminder() {

        ((TextView) getView().findViewById(R.id.tv_kindly_reminder)).setText("温馨提示：预约成功仅允许操作 ");
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder02)).setText(totalTimes);
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder03)).setText(" 次，已操作 ");
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder04)).setText(usedTimes);
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder05)).setText(" 次");


    }

    /**
     * 初始化时间段
     */
    void initQuantum() {
        // Like isDateInited, set before the list check.
        isTimeInited = true;
        /**
         *  time
         */
        if (appoDateTimeList != null && appoDateTimeList.size() > 0) {
            for (int i = 0; i < appoDateTimeList.size(); i++) {

                AppoDateTime appoDateTime = appoDateTimeList.get(i);
                timeList.add(appoDateTime.getTime());
                // If two slots share a label, the wheel shows both entries but the map keeps only
                // the last hour.
                timeMap.put(appoDateTime.getTime(), appoDateTime.getHour());

            }
            getView().swvTimeWheel.setOffset(1);
            getView().swvTimeWheel.setItems(timeList);
            // Defaults to the first time slot.
            getView().swvTimeWheel.setSelection(0);
        } else {
            fail("获取系统时间失败，请确保网络正常！！");

        }

    }

    /**
     * Keeps only codes whose content2 is "4". Each becomes an unselected row with the code's name
     * as its reason and its value as the reason id. A null or empty list adds no rows.
     */
    private void updateAppoReason() {
        itemList = new ArrayList();
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                CodeInfo codeInfo = codeList.getCodeList().get(i);
                if ("4".equals(codeInfo.getContent2())) {
                    ItemReasonModel itemReasonModel = new ItemReasonModel();
                    itemReasonModel.setReason(codeInfo.getName());
                    itemReasonModel.setReasonId(codeInfo.getValue());
                    itemReasonModel.setSelected(false);
                    itemList.add(itemReasonModel);
                }
            }
        }
        // Appends to the adapter's existing data rather than replacing it.
        mAdapter.addData(itemList);
    }

    @Override
    public void clickByViewId(View v, Object o, int position) {
        // Uses a 1000 interval, unlike the default one that onClick uses.
        if (isDoubleClick(v.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView(), "AppoChangeActivity", v);
        if (v.getId() == R.id.layout) {
            // Single selection: tapping the selected row is ignored, otherwise the old row is
            // cleared and the new one is marked.
            if (lastPosition == position) {
                return;
            }
            if (lastReason != null) {
                lastReason.setSelected(false);
                // lastPosition still holds the previous row here, because it is updated only after
                // this block.
                mAdapter.notifyItemChanged(lastPosition);
            }
            lastPosition = position;

            lastReason = (ItemReasonModel) o;
            lastReason.setSelected(true);
            mAdapter.notifyItemChanged(position);
        }
    }
}
