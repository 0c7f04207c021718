/*
 * Drives the screen where a worker contacts a customer to book a visit. initData takes the order
 * from the intent and copies the customer, step, reminder and contact fields out of it into this
 * activity. The order is a TaskDetail or a TaskInfo, chosen by srcActivity. Tapping the phone
 * button posts a contact event, places the call and fills contactBean, which later bus requests
 * send on as a call log or partly clear. Booking and hang-up results arriving on the bus request a
 * refresh of the appointment lists, then open AppoResultActivity with the AppoResult and close
 * this screen.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.AppoPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppoActivity extends BaseActivity<AppoActivity, AppoPresenter> implements View.OnClickListener {

    public TextView tvAppoHelp;//预约帮助
    public RelativeLayout rl_transfer_order_tip;//确认旧时间布局,交单订单提醒
    public TextView tv_transfer_order_tip;//确认旧时间布局,交单订单提醒
    public TextView tv_transfer_order_confirm_date;//确认旧时间,确认此时间
    public TextView tvTitle;// 标题
    public TextView tvTime;// 显示下次拜访时间
    public TextView tvReason;// 显示拜访失败原因
    public TextView tvCust;// 显示客户名称
    public TextView tvSuccess;// 预约成功的文字
    public TextView tv_time_hold;
    public TextView tvHoldOn;// 预约推迟时间
    public Button btnPhone;// 联系客户的Button
    public Button btnCommit;
    public LinearLayout llDateTime;// 设置日期
    public LinearLayout llHoldOn;// 显示设置推迟时间的布局
    public LinearLayout llConformInfo;// 确认资料item
    public LinearLayout llResult;// 预约成功
    public LinearLayout llReserveFailure;
    public ScrollView svParentScroll;// 滑动的scrollview
    public StringWheelView swvDateWheel;// 日期
    public StringWheelView swvTimeWheel;// 小时 -分钟
    public StringWheelView swvHoldOnDate;// 保留期限
    public ScheduleRecyclerView rvReason;// 拜访失败原因的列表
    public ScheduleRecyclerView rvConformInfo;// 预约资料列表
    public String taskId;
    public String customerPhone;
    public String customerName;
    public String urgePunish;
    public String customerAddr;
    /**
     * Always 0, 1 or 2, derived in initData from the reminder count and the isSysRemind flag.
     */
    public int urgeTimes;
    public int taskStep;
    public long leaveTime;
    public TaskDetail taskDetail;// 接意向传递过来的值
    public TaskInfo taskInfo;
    public boolean hasContacted; //是否联系


    /**
     * Holds the last customer dialled; it is filled on each phone-button tap and then posted or
     * partly cleared by bus events.
     */
    private ContactBean contactBean;


    /**
     * Source screen name from the intent, "" when absent; it picks which extra initData reads and
     * is passed along when refresh events are posted.
     */
    private String srcActivity;

    /**
     * Boxed, so it stays null if initData returns early because the order extra is missing.
     */
    public Boolean isTranceArrive;//是否流转过来

    @Override
    protected int setLayout() {
        return R.layout.activity_appo;
    }


    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tv_transfer_order_tip = (TextView) genericFindViewById(R.id.tv_transfer_order_tip);
        tv_transfer_order_confirm_date = (TextView) genericFindViewById(R.id.tv_transfer_order_confirm_date);
        rl_transfer_order_tip = (RelativeLayout) genericFindViewById(R.id.rl_transfer_order_tip);
        //基本信息
        tvCust = (TextView) genericFindViewById(R.id.tv_cust);
        llDateTime = (LinearLayout) genericFindViewById(R.id.ll_date_time);
        llHoldOn = (LinearLayout) genericFindViewById(R.id.ll_hold_on);
        tvTime = (TextView) genericFindViewById(R.id.tv_time);
        tv_time_hold = (TextView) genericFindViewById(R.id.tv_time_hold);
        tvReason = (TextView) genericFindViewById(R.id.tv_reason);
        //预约成功
        llResult = (LinearLayout) genericFindViewById(R.id.ll_result);
        tvSuccess = (TextView) genericFindViewById(R.id.tv_success);
        svParentScroll = (ScrollView) genericFindViewById(R.id.sv_parentScroll);
        tvHoldOn = (TextView) genericFindViewById(R.id.tv_holdOn);
        swvDateWheel = (StringWheelView) genericFindViewById(R.id.swv_date);
        swvTimeWheel = (StringWheelView) genericFindViewById(R.id.swv_time);
        swvHoldOnDate = (StringWheelView) genericFindViewById(R.id.swv_hold_on_date);

        /**
         * 底部按钮
         */
        btnPhone = (Button) genericFindViewById(R.id.btn_phone);
        llReserveFailure = (LinearLayout) genericFindViewById(R.id.ll_reserveFailure);
        rvReason = (ScheduleRecyclerView) genericFindViewById(R.id.recyclerView_reason);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);

        tvAppoHelp = (TextView) genericFindViewById(R.id.tv_appo_help);
        llConformInfo = (LinearLayout) genericFindViewById(R.id.ll_conformInfo);
        rvConformInfo = (ScheduleRecyclerView) genericFindViewById(R.id.recyclerView_conformInfo_item);
    }

    @Override
    protected void initEvent() {
        // Only these three views get this listener; btnCommit and the lists are not wired here.
        btnPhone.setOnClickListener(this);
        tvAppoHelp.setOnClickListener(this);
        tv_transfer_order_confirm_date.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Created before the order is read, so clicks and bus handlers have a bean even when the
        // order extra is missing below.
        contactBean = new ContactBean();
        tvTitle.setText("联系客户预约");
        // Any other value, including a missing extra, falls through to the TaskInfo branch.
        srcActivity = StringUtils.getStringWithWord(getIntent().getStringExtra("srcActivity"), "");
        if ("TaskDetailActivity".equals(srcActivity)) {
            taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetailInfo");
            if (null == taskDetail) {
                showToast("获取订单信息失败");
                // Returning here leaves taskId, the customer fields and isTranceArrive unset, and
                // also skips hiding llHoldOn at the end of this method.
                return;
            }
            taskId = taskDetail.getTaskId();
            isTranceArrive = taskDetail.getIsArrival() == 1;
            customerPhone = taskDetail.getCustPhone();
            customerName = taskDetail.getCustName();
            customerAddr = taskDetail.getTotalAddr(false);
            // The first span is the name plus the masked phone and a line break, styled
            // Medium_Normal; the address follows in Smaller_Gray, so the card shows two lines.
            SpannableStringBuilder customerText = StringUtils.get2SpanText(this, R.style.Medium_Normal,
                    StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                    R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
            tvCust.setText(customerText);
            taskStep = taskDetail.getStep();
            leaveTime = taskDetail.getLeaveTimeUrge();
            // Example: 3 reminders with isSysRemind 0 gives 1, with isSysRemind 1 gives 2, and 0
            // reminders gives 0 whatever the flag.
            urgeTimes = taskDetail.getRemindTimes() > 0 ? (taskDetail.getIsSysRemind() == 0 ? 1 : 2) : 0;
            urgePunish = taskDetail.getUrgePunish();
            hasContacted = taskDetail.getHasContacted() == 1;
        } else {
            taskInfo = (TaskInfo) getIntent().getSerializableExtra("taskInfo");
            if (null == taskInfo) {
                showToast("获取订单信息失败");
                return;
            }
            taskId = taskInfo.getTaskId();
            isTranceArrive = taskInfo.getIsArrival() == 1;
            customerPhone = taskInfo.getCustPhone();
            customerName = taskInfo.getCustName();
            customerAddr = taskInfo.getTotalAddr();
            SpannableStringBuilder customerText = StringUtils.get2SpanText(this, R.style.Medium_Normal,
                    StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                    R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
            tvCust.setText(customerText);
            taskStep = taskInfo.getStep();
            leaveTime = taskInfo.getLeaveTimeUrge();
            // Same mapping as the TaskDetail branch, so both sources yield the same 0, 1 or 2
            // value.
            urgeTimes = taskInfo.getRemindTimes() > 0 ? (taskInfo.getIsSysRemind() == 0 ? 1 : 2) : 0;
            urgePunish = taskInfo.getUrgePunish();
            hasContacted = taskInfo.getHasContacted() == 1;
        }
        // The hold-on picker starts hidden after either branch loads successfully.
        llHoldOn.setVisibility(View.GONE);
    }

    @Override
    protected AppoPresenter createPresenter() {
        return new AppoPresenter();
    }


    @Override
    protected boolean isBindEventBusHere() {
        // Returning true tells the base class this screen takes part in the event bus, which the
        // @Subscribe handler below depends on.
        return true;
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorAppoActivity":
                // The data must be a String here and an AppoResult in the two result cases, or the
                // cast throws ClassCastException.
                showToast((String) event.getData());
                break;
            case "odm/appoAppoActivity"://通知任务列表刷新
                // The refresh is posted before the result screen opens and this one finishes, so
                // the request goes out while this screen still exists.
                postEventRefreshAllAppoList(srcActivity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("appoResult", (AppoResult) event.getData());
                startActivity(AppoResultActivity.class, bundle);
                this.finish();
                break;
            case "transmitContactBean":
                // Replies by posting the current contactBean as "SubmitCallLog"; if the phone
                // button was never tapped, the bean still holds only what new ContactBean() set.
                EventBus.getDefault().post(new EventCenter<ContactBean>("SubmitCallLog", contactBean));
                break;
            case "cleanContactBean":
                // Only the phone is cleared; name, task id and step keep their last values.
                contactBean.setCustomerPhone("");
                break;
            case "odm/hangupAppoActivity":
                postEventRefreshAllAppoList(srcActivity);
                // This is the bundle declared in the booking case: the cases of a switch share one
                // scope, so it is only reassigned here.
                bundle = new Bundle();
                bundle.putSerializable("appoResult", (AppoResult) event.getData());
                startActivity(AppoResultActivity.class, bundle);
                this.finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each click is reported with its view before the switch, including views that have no
        // case.
        UmengUtil.onEvent(this, "AppoActivity", view);
        switch (view.getId()) {
            case R.id.tv_transfer_order_confirm_date://确定此时间
                presenter.confirmOldTime();
                break;
            case R.id.btn_phone:
                // The contact event goes out before the dialer starts and carries taskId, which is
                // null if initData returned early.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", taskId));
                phoneCall(customerPhone);
                // The bean is filled after the call is placed, with "" passed as the fallback for
                // each string.
                contactBean.setCustomerName(StringUtils.getStringWithWord(customerName, ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(customerPhone, ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskId, ""));
                contactBean.setStep(taskStep);
                // 可以提交失败原因了
                presenter.setAppointmentFailedCanClicked(true);
                break;
            case R.id.tv_appo_help:
                // Opens the help page in H5ForHBHActivity02, passing the address under the
                // "goToWhere" extra.
                startActivity(H5ForHBHActivity02.class, "goToWhere", "http://mp.weixin.qq.com/s/2JvdBC1FWVGa5bFqfl_2gw");
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
