/*
 * Drives the screen for changing an existing appointment. It reads the order from the intent: a
 * TaskDetail when srcActivity is "TaskDetailActivity", otherwise a TaskInfo. It then copies the
 * customer, step, reminder and contact fields out of that order. Tapping the phone button posts a
 * contact event, places the call and records the customer in contactBean, which later bus requests
 * send on as a call log or partly clear. When a change result arrives on the bus, a refresh of the
 * arrive lists is posted and AppoResultActivity is opened with the AppoResult before this screen
 * finishes.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.garlatia.hbhforworkers.taskmodule.presenter.action.AppoChangePresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppoChangeActivity extends BaseActivity<AppoChangeActivity, AppoChangePresenter> implements View.OnClickListener {

    public TextView tvTitle;// 标题
    public TextView tvTime;// 显示下次拜访时间
    public TextView tvReason;// 显示拜访失败原因
    public TextView tvCust;// 显示客户名称
    public Button btnPhone;// 联系客户的Button
    public Button btnCommit;
    public LinearLayout llDateTime;// 设置日期
    public ScrollView svParentScroll;// 滑动的scrollview
    public StringWheelView swvDateWheel;// 日期
    public StringWheelView swvTimeWheel;// 小时 -分钟
    public ScheduleRecyclerView rvReason;// 拜访失败原因的列表
    public String taskId;
    public String customerPhone;
    public String customerName;
    public String urgePunish;
    public String customerAddr;
    public int urgeTimes;
    public int taskStep;
    public long leaveTime;
    public TaskDetail taskDetail;// 接意向传递过来的值
    public TaskInfo taskInfo;
    public boolean hasContacted; //是否联系
    private String srcActivity;
    /**
     * Created in initData before the order is read, filled on phone taps, and posted or partly
     * cleared on bus requests.
     */
    private ContactBean contactBean;

    @Override
    protected int setLayout() {
        return R.layout.activity_appo_change;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        //基本信息
        tvCust = (TextView) genericFindViewById(R.id.tv_cust);
        llDateTime = (LinearLayout) genericFindViewById(R.id.ll_date_time);
        tvTime = (TextView) genericFindViewById(R.id.tv_time);
        tvReason = (TextView) genericFindViewById(R.id.tv_reason);
        svParentScroll = (ScrollView) genericFindViewById(R.id.sv_parentScroll);
        swvDateWheel = (StringWheelView) genericFindViewById(R.id.swv_date);
        swvTimeWheel = (StringWheelView) genericFindViewById(R.id.swv_time);

        /**
         * 底部按钮
         */
        btnPhone = (Button) genericFindViewById(R.id.btn_phone);
        rvReason = (ScheduleRecyclerView) genericFindViewById(R.id.recyclerView_reason);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);

    }

    @Override
    protected void initEvent() {
        // Only the phone button gets a click listener here; btnCommit, the wheels and the reason
        // list are found but not wired in this class.
        btnPhone.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        tvTitle.setText("更改预约");
        contactBean = new ContactBean();

        // Anything other than "TaskDetailActivity", including a missing extra, makes initData read
        // the "taskInfo" extra instead.
        srcActivity = StringUtils.getStringWithWord(getIntent().getStringExtra("srcActivity"), "");
        if ("TaskDetailActivity".equals(srcActivity)) {
            taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetailInfo");
            if (null == taskDetail) {
                showToast("获取订单信息失败");
                // Returning here leaves taskId and the customer fields null, so a later phone tap
                // passes those nulls on to the posted event and the call.
                return;
            }
            taskId = taskDetail.getTaskId();
            customerPhone = taskDetail.getCustPhone();
            customerName = taskDetail.getCustName();
            customerAddr = taskDetail.getTotalAddr(false);
            // The text is styled in two parts: the name with the masked phone and a line break,
            // then the address in a smaller gray style.
            SpannableStringBuilder customerText = StringUtils.get2SpanText(this, R.style.Medium_Normal,
                    StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                    R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
            tvCust.setText(customerText);
            taskStep = taskDetail.getStep();
            leaveTime = taskDetail.getLeaveTimeUrge();
            // Example: remindTimes 2 with isSysRemind 0 gives 1, with any other flag gives 2;
            // remindTimes 0 gives 0.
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
            customerPhone = taskInfo.getCustPhone();
            customerName = taskInfo.getCustName();
            customerAddr = taskInfo.getTotalAddr();
            SpannableStringBuilder customerText = StringUtils.get2SpanText(this, R.style.Medium_Normal,
                    StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                    R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
            tvCust.setText(customerText);
            taskStep = taskInfo.getStep();
            leaveTime = taskInfo.getLeaveTimeUrge();
            urgeTimes = taskInfo.getRemindTimes() > 0 ? (taskInfo.getIsSysRemind() == 0 ? 1 : 2) : 0;
            urgePunish = taskInfo.getUrgePunish();
            hasContacted = taskInfo.getHasContacted() == 1;
        }
    }

    @Override
    protected AppoChangePresenter createPresenter() {
        return new AppoChangePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true tells the base class this screen uses the event bus, which the @Subscribe
        // handler below relies on.
        return true;
    }

    /**
     * No threadMode is set, so EventBus calls this on the posting thread.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorAppoChangeActivity":
                showToast((String) event.getData());
                break;
            case "odm/appoAppoChangeActivity":
                // Unlike the booking screen, this posts a refresh of the arrive lists rather than
                // the appointment lists before opening the result screen.
                postEventRefreshAllArriveList(srcActivity);
                Bundle bundle = new Bundle();
                // The data must be an AppoResult here and a String in the error case, or the cast
                // throws ClassCastException.
                bundle.putSerializable("appoResult", (AppoResult) event.getData());
                startActivity(AppoResultActivity.class, bundle);
                this.finish();
                break;
            case "transmitContactBean":
                // Posts the bean as it stands; before any phone tap it holds only what new
                // ContactBean() set.
                EventBus.getDefault().post(new EventCenter<ContactBean>("SubmitCallLog", contactBean));
                break;
            case "cleanContactBean":
                // Only the phone is cleared; name, task id and step stay from the last call.
                contactBean.setCustomerPhone("");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported before the switch, for any view.
        UmengUtil.onEvent(this, "AppoChangeActivity", view);
        switch (view.getId()) {
            case R.id.btn_phone:
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", taskId));
                phoneCall(customerPhone);
                // The bean is filled after phoneCall, with "" as the fallback for each string, so
                // it reflects the last customer dialled.
                contactBean.setCustomerName(StringUtils.getStringWithWord(customerName, ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(customerPhone, ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskId, ""));
                contactBean.setStep(taskStep);
                break;

        }
    }
}
