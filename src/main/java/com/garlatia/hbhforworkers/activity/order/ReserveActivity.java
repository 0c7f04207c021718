/*
 * Lets a worker record the outcome of an appointment call for one order, in one of three modes
 * chosen by tabs: success with a visit date and time slot, hang-up with a next date, or error with
 * a reason. In change mode (order step 4) the labels change, the hang-up tab is hidden, and a
 * reason is required even for the success tab. AfterViews sets labels, selects the success tab and
 * loads reasons. onResume then fetches the allowed day count, rebuilds the date and time wheels,
 * and finally queries the open-no-call flag, which sets callResult and with it whether the commit
 * button is enabled. btnCommitClick branches on reserveType, validates the chosen wheels, reason
 * and note, disables the button and sends one request. Success finishes the activity with a
 * result; failure re-enables the button.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.adapter.order.ReasonListAdapter;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.greendao.db.control.CallLogDbControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.cms.AppoDaysRequest;
import com.garlatia.hbhforworkers.request.cms.HangUpDaysRequest;
import com.garlatia.hbhforworkers.request.cms.OpenCallRequest;
import com.garlatia.hbhforworkers.request.order.action.AppoExpRequest;
import com.garlatia.hbhforworkers.request.order.action.AppoRequest;
import com.garlatia.hbhforworkers.request.order.action.HangUpRequest;
import com.garlatia.hbhforworkers.request.other.ReserveReasonRequest;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reserve)
public class ReserveActivity extends BaseActivity {
    /**
     * The three values of reserveType: each tab sets one, btnCommitClick picks its branch by it,
     * and initBtn reads it for call result 2.
     */
    private static final int RESERVE_SUCCESS = 0, RESERVE_HOLD_ON = 1, RESERVE_ERROR = 2;

    /**
     * Read by every tab handler and request; getStep() == 4 switches the screen into change mode.
     * It supplies the customer phone and the order ids.
     */
    @Extra("orderInList")
    OrderInList orderInList;

    /**
     * 公共
     */
    //标题
    @ViewById(R.id.tv_titlename)
    TextView mTitleName;
    //预约成功Tab
    @ViewById(R.id.reserve_tv_reserveSuccess)
    TextView tvReserveSuccess;
    //挂起Tab
    @ViewById(R.id.reserve_tv_holdOn)
    TextView tvHoldOn;
    //预约异常
    @ViewById(R.id.reserve_tv_error)
    TextView tvError;
    //拨打客户电话
    @ViewById(R.id.reserve_ll_phone)
    LinearLayout rlPhone;
    //原因标签
    @ViewById(R.id.reserve_tv_reason)
    TextView tvReason;
    //备注
    @ViewById(R.id.reserve_et_note_content)
    EditText etNote;
    //外层滚动视图
    @ViewById(R.id.reserve_sv_parentScroll)
    ScrollView parentScroll;
    /**
     * Orange and clickable, or gray and not clickable; initBtn sets this from callResult, and each
     * submit turns it gray until its request fails.
     */
    @ViewById(R.id.reserve_btn_commit)
    Button btnCommit;
    /**
     * Reason list and note section; hidden only on the success tab outside change mode, where no
     * reason is sent.
     */
    @ViewById(R.id.reserve_ll_reserveFailure)
    LinearLayout llReserveFailure;


    /**
     * 判断是预约还是变更
     */
    //预约成功
    @ViewById(R.id.reserve_ll_date_time)
    LinearLayout cvDateTime;
    //选择上门时间标签
    @ViewById(R.id.reserve_tv_time)
    TextView tvTime;
    //自定义日期选择轮子
    @ViewById(R.id.reserve_swv_date)
    StringWheelView dateWheel;
    //自定义时间选择轮子
    @ViewById(R.id.reserve_swv_time)
    StringWheelView timeWheel;


    /**
     * 挂起
     */
    @ViewById(R.id.reserve_ll_hold_on)
    LinearLayout cvHoldOn;
    /**
     * Filled by selectHoldOnDate; each index matches the same index in holdOnDateList.
     */
    @ViewById(R.id.reserve_swv_hold_on_date)
    StringWheelView holdOnDateWheel;


    /**
     * 列表
     */
    //原因列表
    @ViewById(R.id.reserve_lv_reasonList)
    ProductList reasonList;


    int reserveType;//选择预约状态 0 预约成功 1 挂起 2 预约异常
    /**
     * -1 means no reason picked yet; itemSelect uses the old index to clear that row's highlight.
     * It is not reset when the tab changes or the list reloads.
     */
    int selectItem = -1;//选择原因
    //日期与日期+周
    private static SimpleDateFormat monthDay = new SimpleDateFormat("MM月dd日"), yearDay = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private String[] weekList = {"周日","周一","周二","周三","周四","周五","周六"};
    /**
     * Each list runs parallel to its wheel's labels: the wheel's selected index looks up the value
     * that is sent.
     */
    List<String> dateList, timeList;//日期列表，选择时间列表
    List<String> holdOnDateList;
    FailureReason selectReason;//选择的原因
    List<FailureReason> reasons;//原因
    ReasonListAdapter adapter;
    /**
     * Index of the slot holding the current hour, set by selectTime; for today, commit rejects
     * this slot and every earlier one.
     */
    private int currentSlotIndex = 0;
    /**
     * Starts at 0, which initBtn treats as gray and disabled, so commit stays off until initData
     * sets it.
     */
    int callResult;


    //titleBar返回按钮
    @ViewById(R.id.tv_titleBack)
    void setBtnBank(Button mBtnBack) {
        // Only makes the back button visible; BaseActivity is assumed to handle its click.
        mBtnBack.setVisibility(View.VISIBLE);
    }

    //预约成功Tab
    @Click(R.id.reserve_tv_reserveSuccess)
    void reserveSuccessTabClick() {
        tvReserveSuccess.setSelected(true);
        tvHoldOn.setSelected(false);
        tvError.setSelected(false);
        reserveType = RESERVE_SUCCESS;
        cvHoldOn.setVisibility(View.GONE);
        // Shows the date and time wheels and hides the hang-up date wheel, so only this tab's
        // inputs are visible.
        cvDateTime.setVisibility(View.VISIBLE);
        //设置变更时时间显示效果
        if (orderInList.getStep() ==4){
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("选择上门时间");
            tvReason.setText("选择变更原因");
            llReserveFailure.setVisibility(View.VISIBLE);
        }else{
            tvTime.setVisibility(View.GONE);
            llReserveFailure.setVisibility(View.GONE);

        }

        // Re-evaluated because initBtn's case 2 depends on reserveType, which this handler just
        // changed.
        initBtn();
    }

    //挂起Tab
    @Click(R.id.reserve_tv_holdOn)
    void holdOnTabClick() {
        tvReserveSuccess.setSelected(false);
        tvHoldOn.setSelected(true);
        tvError.setSelected(false);
        reserveType = RESERVE_HOLD_ON;
        cvHoldOn.setVisibility(View.VISIBLE);
        cvDateTime.setVisibility(View.GONE);
        llReserveFailure.setVisibility(View.VISIBLE);
        tvTime.setText("设置下次预约时间");
        tvTime.setVisibility(View.VISIBLE);
        tvReason.setText("选择挂起原因");
        // The hang-up day limit is fetched again on each visit to this tab, and the wheel is
        // rebuilt from the answer.
        hangUpDays();
        initBtn();
    }

    //预约异常
    @Click(R.id.reserve_tv_error)
    void errorTabClick() {
        tvReserveSuccess.setSelected(false);
        tvHoldOn.setSelected(false);
        tvError.setSelected(true);
        reserveType = RESERVE_ERROR;
        cvHoldOn.setVisibility(View.GONE);
        // The error tab has no date input at all; only a reason and an optional note are sent.
        cvDateTime.setVisibility(View.GONE);
        llReserveFailure.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.GONE);
        tvReason.setText("选择异常原因");
        initBtn();
    }

    //拨打客户电话
    @Click(R.id.reserve_btn_phone)
    void btnPhone() {
        startCallLog(orderInList.getCustPhone());
    }

    //选择原因
    @ItemClick(R.id.reserve_lv_reasonList)
    void itemSelect(int position) {
        // Clears the previous row so only one reason shows as selected. selectReason then carries
        // over when the user switches tabs.
        if (selectItem != -1) {
            adapter.getItem(selectItem).setIsSelected(false);
        }
        selectItem = position;
        selectReason = adapter.getItem(position);
        selectReason.setIsSelected(true);
        // Redraws the list so the new selected flags appear.
        adapter.notifyDataSetChanged();
    }

    //提交时间
    @Click(R.id.reserve_btn_commit)
    void btnCommitClick() {
        if (reserveType == RESERVE_SUCCESS) {
            // Both wheels must have a current item before the slot and reason checks run.
            if (!JsonUtil.isEmpty(dateWheel.getSelectedItem()) && !JsonUtil.isEmpty(timeWheel.getSelectedItem())) {
                // For today, the slot holding the current hour and all earlier slots are rejected.
                // Because currentSlotIndex is clamped to 0, the first slot is also rejected for today
                // before 07:00.
                if (dateWheel.getSelectedIndex() == 0 && timeWheel.getSelectedIndex() <= currentSlotIndex) {
                    toastIfActive("请选择有效的预约时间");
                } else if ((orderInList.getStep() ==4) && selectReason == null) {
                    toastIfActive("请选择原因");
                } else if ((orderInList.getStep() ==4) && selectReason.getReason().contains("其他") && etNote.getText().toString().trim().length() == 0) {
                    toastIfActive("请在备注中填写其他原因");
                } else {
                    Log.i("Order", dateWheel.getSelectedItem() + timeWheel.getSelectedItem() + "\n" + dateList.get(dateWheel.getSelectedIndex()) + " " + timeList.get(timeWheel.getSelectedIndex()));
                    // Uses the stored values, not the labels: the date in yyyy-MM-dd from
                    // dateList, a space, then the time from timeList. For example, slot
                    // "09:00~11:00" sends "10:00:00".
                    String appoDate = dateList.get(dateWheel.getSelectedIndex()) + " " + timeList.get(timeWheel.getSelectedIndex());
                    // Disabled before the request to block a second submit while it is in flight;
                    // the callback restores it only on failure.
                    btnCommit.setBackgroundResource(R.drawable.btn_gray);
                    btnCommit.setClickable(false);
                    if (orderInList.getStep() ==4){
                        appoSuccessOrder(selectReason.getReasonId(), etNote.getText().toString().trim(),appoDate);
                    }else{
                        // A first booking sends an empty reason and note.
                        appoSuccessOrder("", "",appoDate);
                    }

                }
            } else {
                toastIfActive("请选择预约时间");
            }
        } else if (reserveType == RESERVE_HOLD_ON) {
            if (JsonUtil.isEmpty(holdOnDateWheel.getSelectedItem())) {
                toastIfActive("请选择挂起时间");
            } else if (selectReason == null) {
                toastIfActive("请选择原因");
            } else if (selectReason.getReason().contains("其他") && etNote.getText().toString().trim().length() == 0) {
                toastIfActive("请在备注中填写其他原因");
            } else {
                // The hang-up date is the yyyy-MM-dd value at the wheel's index, with no time
                // part.
                String appoDate = holdOnDateList.get(holdOnDateWheel.getSelectedIndex());
                btnCommit.setBackgroundResource(R.drawable.btn_gray);
                btnCommit.setClickable(false);
                hangUpOrder(selectReason.getReasonId(), etNote.getText().toString().trim(), appoDate);
            }

        } else if (reserveType == RESERVE_ERROR) {
            if (selectReason == null) {
                toastIfActive("请选择原因");
            } else if (selectReason.getReason().contains("其他") && etNote.getText().toString().trim().length() == 0) {
                toastIfActive("请在备注中填写其他原因");
            } else {
                btnCommit.setBackgroundResource(R.drawable.btn_gray);
                btnCommit.setClickable(false);
                appoFailureOrder(selectReason.getReasonId(), etNote.getText().toString().trim());
            }
        }

    }

    /**
     * Runs once the injected views are bound; the lists are created only after the initial tab
     * selection.
     */
    @AfterViews
    void AfterViews() {
        // Change mode hides the hang-up tab, so only change-time and error remain.
        if (orderInList.getStep() ==4){
            mTitleName.setText("变更上门时间");
            tvReserveSuccess.setText("变更时间");
            tvHoldOn.setVisibility(View.GONE);
            tvError.setText("提交异常");
        }else{
            mTitleName.setText("预约时间");
            tvReserveSuccess.setText("预约成功");
            tvHoldOn.setText("挂起");
            tvError.setText("提交异常");
        }
        reserveSuccessTabClick();
        getReserveReasons();
        dateList=new ArrayList<>();
        timeList=new ArrayList<>();
        holdOnDateList= new ArrayList<>();
        //解决与外层ScrollView滚动冲突。
        parentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dateWheel.getParent().requestDisallowInterceptTouchEvent(false);
                timeWheel.getParent().requestDisallowInterceptTouchEvent(false);
                holdOnDateWheel.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // Applied to the parent each time the wheel is touched.
        dateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        timeWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        holdOnDateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    //显示挂起时间
    void selectHoldOnDate(int maxDays){
        // Builds two parallel lists: labels such as "MM月dd日 | 周一" for the wheel and yyyy-MM-dd
        // values for the request.
        List<String> selectHoldOnDateList= new ArrayList<>();
        holdOnDateList= new ArrayList<>();
        Calendar calendar =Calendar.getInstance(Locale.CHINA);
        // Starts at tomorrow, so today can never be a hang-up date.
        calendar.add(Calendar.DATE,1);
        String dayLabel= monthDay.format(calendar.getTime());
        holdOnDateList.add(yearDay.format(calendar.getTime()));
        selectHoldOnDateList.add(dayLabel+" | "+"明日");
        // Adds maxDays - 1 more days for maxDays entries in total; with the default 30, that is
        // tomorrow plus 29 days.
        for (int i = 0; i < maxDays-1; i++) {
            calendar.add(Calendar.DATE,1);
            dayLabel= monthDay.format(calendar.getTime());
            holdOnDateList.add(yearDay.format(calendar.getTime()));
            // DAY_OF_WEEK runs from 1 to 7, so subtracting one gives a valid weekList index.
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String strWeekDay = weekList[weekDay];
            selectHoldOnDateList.add(dayLabel+" | "+strWeekDay);
        }
        holdOnDateWheel.setOffset(1);
        holdOnDateWheel.setItems(selectHoldOnDateList);
        // Index 0 is tomorrow.
        holdOnDateWheel.setSelection(0);
    }

    //显示预约时间
    void selectDate(int maxDays) {
        // Lists today, tomorrow and then maxDays - 2 more days, so the default of 15 gives 15
        // entries; if maxDays is below 3 the loop adds nothing and the list still has two.
        List<String> selectdateList= new ArrayList<>();
        dateList= new ArrayList<>();
        Calendar calendar =Calendar.getInstance(Locale.CHINA);
        String dayLabel= monthDay.format(calendar.getTime());
        dateList.add(yearDay.format(calendar.getTime()));
        selectdateList.add(dayLabel+" | "+"今日");
        calendar.add(Calendar.DATE,1);
        dayLabel= monthDay.format(calendar.getTime());
        dateList.add(yearDay.format(calendar.getTime()));
        selectdateList.add(dayLabel+" | "+"明日");
        for (int i = 0; i < maxDays-2; i++) {
            calendar.add(Calendar.DATE,1);
            dayLabel= monthDay.format(calendar.getTime());
            dateList.add(yearDay.format(calendar.getTime()));
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String strWeekDay = weekList[weekDay];
            selectdateList.add(dayLabel+" | "+strWeekDay);
        }
        dateWheel.setOffset(1);
        dateWheel.setItems(selectdateList);
        // Preselects today, index 0, which the time check compares against currentSlotIndex.
        dateWheel.setSelection(0);
    }

    //显示预约时间
    void selectTime() {
        timeList= new ArrayList<>();
        // Current hour in 24-hour form, from 0 to 23.
        int hour = Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY);
        Log.i("reserve", "hour=" + hour);
        List<String> selecttimeList = new ArrayList<>();
        // Nine slots; timeList holds the time sent for each label, and the labels go to the wheel.
        timeList.add("08:00:00");
        selecttimeList.add("07:00~09:00");
        timeList.add("10:00:00");
        selecttimeList.add("09:00~11:00");
        timeList.add("12:00:00");
        selecttimeList.add("11:00~13:00");
        timeList.add("14:00:00");
        selecttimeList.add("13:00~15:00");
        timeList.add("16:00:00");
        selecttimeList.add("15:00~17:00");
        timeList.add("18:00:00");
        selecttimeList.add("17:00~19:00");
        timeList.add("20:00:00");
        selecttimeList.add("19:00~21:00");
        timeList.add("22:00:00");
        selecttimeList.add("21:00~23:00");
        timeList.add("23:00:00");
        selecttimeList.add("23:00~24:00");
        // Two-hour slots start at 07:00. At 14:30 the hour is 14, so (14 - 7) / 2 = 3, slot
        // "13:00~15:00". At 23:00 it gives 8, the last slot. Before 07:00 the division gives 0 or
        // a negative number.
        currentSlotIndex = (hour - 7) / 2;
        // Negative values, from 05:00 and earlier, are clamped to 0.
        if (currentSlotIndex < 0) {
            currentSlotIndex = 0;
        }
        Log.i("reserve", "select=" + currentSlotIndex);
        timeWheel.setOffset(2);
        timeWheel.setItems(selecttimeList);
        // Preselects the slot after the current one; at 14:30 this is index 4, "15:00~17:00", the
        // first slot the commit check accepts for today.
        timeWheel.setSelection(currentSlotIndex + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole chain of day count, wheels, open-call flag and call-log check reruns each time
        // the screen returns to the foreground, for example after a call started from btnPhone.
        appoDays();
    }

    /**
     * 接口部分
     */

    void appoDays() {
        // The listener is set on the shared request instance before the request is sent; its
        // callback starts the steps that build the rest of the screen.
        AppoDaysRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // A day count of 0 falls back to 15 days.
                selectDate(resultbean.getAppoDays() == 0 ? 15 : resultbean.getAppoDays());
                selectTime();
                // Run after the wheels are built; its result sets callResult and the commit
                // button.
                isOpenNoCall();
            }
        });
        AppoDaysRequest.getInstance().appoDaysRequest(getApplicationContext());
    }

    void hangUpDays() {
        HangUpDaysRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // A day count of 0 falls back to 30 days.
                selectHoldOnDate(resultbean.getHangUpDays() == 0 ? 30 : resultbean.getHangUpDays());
            }
        });
        HangUpDaysRequest.getInstance().hangUpDaysRequest(getApplicationContext());
    }

    void appoSuccessOrder(String failureReason, String remark,String appoDate) {
        showProgressView();
        AppoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    // Only a successful booking returns RESULT_OK; error and hang-up both finish
                    // with RESULT_CANCELED.
                    setResult(RESULT_OK, OrderDetailActivity_.class);
                    finish();
                } else {
                    // Restores the button that btnCommitClick disabled, so the user can correct
                    // and resend.
                    btnCommit.setBackgroundResource(R.drawable.btn_orange);
                    btnCommit.setClickable(true);
                    toastIfActive(msg);
                }
                // The progress view closes on both success and failure.
                dismissProgressView();
            }
        });
        // Argument order is reason, note, order ids, date; appoExpRequest takes the order ids
        // first.
        AppoRequest.getInstance().appoSuccessRequest(getApplicationContext(), failureReason, remark,orderInList.getOrderIds(),appoDate);
    }

    void appoFailureOrder(String failureReason, String remark) {
        showProgressView();
        AppoExpRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    setResult(RESULT_CANCELED, OrderDetailActivity_.class);
                    finish();
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_orange);
                    btnCommit.setClickable(true);
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        // The order ids come before the reason and note here.
        AppoExpRequest.getInstance().appoExpRequest(getApplicationContext(), orderInList.getOrderIds(), failureReason, remark);
    }

    void hangUpOrder(String failureReason, String remark, String appoDate) {
        showProgressView();
        HangUpRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    setResult(RESULT_CANCELED, OrderDetailActivity_.class);
                    finish();
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_orange);
                    btnCommit.setClickable(true);
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        // The date is the hang-up date in yyyy-MM-dd form.
        HangUpRequest.getInstance().hangUpRequest(getApplicationContext(), failureReason, remark, orderInList.getOrderIds(), appoDate);
    }

    void getReserveReasons() {
        ReserveReasonRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    // One reason list serves all three tabs; each load replaces the adapter, so
                    // earlier selected flags live on the old list.
                    reasons = resultbean.getFailureReasonList();
                    adapter = new ReasonListAdapter(getApplicationContext(), reasons);
                    reasonList.setAdapter(adapter);
                } else {
                    // On failure the list stays empty and the user only sees the message.
                    toastIfActive(msg);
                }
            }
        });
        ReserveReasonRequest.getInstance().reserveReasonRequest(getApplicationContext());
    }

    void isOpenNoCall() {
        OpenCallRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    initData(resultbean.isOpenNoCall());
                } else {
                    // If the flag request fails, the order is treated as open-no-call, which
                    // enables commit.
                    initData(true);
                }
            }
        });
        OpenCallRequest.getInstance().openCallRequest(getApplicationContext());
    }

    /**
     * When the flag is set, callResult is 1 and the phone row stays visible. Otherwise callResult
     * comes from the call log for the customer phone, and an exception leaves its previous value.
     */
    void initData(boolean isOpenNoCall) {
        if (isOpenNoCall) {
            callResult = 1;
        } else {
            try {
                callResult = CallLogDbControl.getInstance().getCallLogType(getApplicationContext(), orderInList.getCustPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The phone row is hidden only when the call log returns 1 and the flag is off.
        if(callResult == 1 && !isOpenNoCall){
            rlPhone.setVisibility(View.GONE);
        }else{
            rlPhone.setVisibility(View.VISIBLE);
        }
        initBtn();
    }

    /**
     * Maps callResult to the commit state: 0 gray and disabled, 1 orange and enabled, 2 disabled
     * only on the success tab. 3 shows a permission prompt and any other value leaves the button
     * unchanged.
     */
    void initBtn() {
        switch (callResult) {
            case 0:
                btnCommit.setBackgroundResource(R.drawable.btn_gray);
                btnCommit.setClickable(false);
                break;
            case 1:
                btnCommit.setBackgroundResource(R.drawable.btn_orange);
                btnCommit.setClickable(true);
                break;
            case 2:
                if (reserveType == RESERVE_SUCCESS) {
                    btnCommit.setBackgroundResource(R.drawable.btn_gray);
                    btnCommit.setClickable(false);
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_orange);
                    btnCommit.setClickable(true);
                }
                break;
            // Shows the prompt on every tab change while callResult is 3.
            case 3:
                toastIfActive("请打开读取通讯录权限");
                break;
            default:
                break;
        }
    }
}
