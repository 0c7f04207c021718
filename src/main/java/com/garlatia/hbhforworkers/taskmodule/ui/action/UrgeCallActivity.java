package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.VipMobile;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.UrgeCallPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for contacting the customer. It shows the urge time left, count, penalty and reason taken
 * from the intent extras.
 */
public class UrgeCallActivity extends BaseActivity<UrgeCallActivity, UrgeCallPresenter> implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvUrgeTip;
    public TextView tvUrgeTip02;
    public TextView tvUrgeLeaveTime;
    public Button btnCall;
    public View vUrgeTimeLine;
    public TextView tvUrgeTimes;
    public TextView tvUrgePunish;
    public TextView tvReason;
    public LinearLayout llUrgeReason;

    public String taskId;
    public long leaveTime;
    public int urgeTimes;
    public VipMobile vipMobile;

    public String urgePunish, urgeReason;

    @Override
    protected int setLayout() {
        return R.layout.activity_urge_call;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvUrgeTip = (TextView) genericFindViewById(R.id.tv_urge_tip);
        tvUrgeTip02 = (TextView) genericFindViewById(R.id.tv_urge_tip02);
        tvUrgeLeaveTime = (TextView) genericFindViewById(R.id.tv_urge_leave_time);
        btnCall = (Button) genericFindViewById(R.id.btn_call);
        vUrgeTimeLine = genericFindViewById(R.id.v_urge_punish_line);
        tvUrgeTimes = (TextView) genericFindViewById(R.id.tv_urge_times);
        tvUrgePunish = (TextView) genericFindViewById(R.id.tv_urge_punish);
        tvReason = (TextView) genericFindViewById(R.id.tv_urge_reason);
        llUrgeReason = (LinearLayout)genericFindViewById(R.id.ll_urge_reason);
    }

    @Override
    protected void initEvent() {
        btnCall.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("联系客户");

        taskId = getIntent().getStringExtra("taskId");
        // A missing extra gives 0 for the time and the count, and null for the penalty and reason
        // strings.
        leaveTime = getIntent().getLongExtra("taskUrgeLeaveTime", 0L);
        urgeTimes = getIntent().getIntExtra("taskUrgeTimes", 0);

        urgePunish = getIntent().getStringExtra("taskUrgePunish");
        urgeReason = getIntent().getStringExtra("taskUrgeReason");
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorUrgeCallActivity":
                ToastUtils.showShort((String) event.getData());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId()))
            return;
        // Logged after the double-click check, so ignored repeat taps are not counted.
        UmengUtil.onEvent(UrgeCallActivity.this, "UrgeCallActivity", view);
        if (view.getId() == btnCall.getId()) {
            // The call is placed only when vipMobile holds a non-empty number. Otherwise the user
            // is asked to reopen the screen.
            if (vipMobile == null || CheckUtil.isEmpty(vipMobile.vipMobile)) ToastUtils.showShort("获取业主手机号失败，请重新打开该界面");
            else phoneCall(vipMobile.vipMobile);
        }
    }

    @Override
    protected UrgeCallPresenter createPresenter() {
        return new UrgeCallPresenter();
    }

}
