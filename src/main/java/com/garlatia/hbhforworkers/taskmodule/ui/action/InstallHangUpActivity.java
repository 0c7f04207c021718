/*
 * Screen for postponing an installation task. It binds its views, then reads the task id, customer
 * phone, task step and calling screen from the launching intent. After that it only reacts to
 * EventCenter events from the event bus. On the hang-up success code it asks the install lists of
 * the calling screen to refresh and then closes. On the error code it shows the carried message as
 * a toast.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.InstallHangUpPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class InstallHangUpActivity extends BaseActivity<InstallHangUpActivity, InstallHangUpPresenter>
        implements View.OnClickListener {

    public TextView tvTitle;//标题
    public LinearLayout llHoldOn;
    public TextView tvTime;
    public TextView tvReason;
    public ScrollView svParentScroll;
    public StringWheelView swvHoldOnDate;
    public String taskId;
    public String customerPhone;
    public int taskStep;
    /**
     * Kept so the success handler can pass the calling screen's tag to
     * postEventRefreshAllInstallList.
     */
    private String srcActivity;//标记从哪个activity进入
    public Button btnPhone;
    public ScheduleRecyclerView rvReason;
    public Button btnCommit;

    @Override
    protected void initView() {
        // Makes the shared title-bar back button visible on this screen.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        llHoldOn = (LinearLayout) genericFindViewById(R.id.ll_hold_on);
        tvTime = (TextView) genericFindViewById(R.id.tv_time);
        tvReason = (TextView) genericFindViewById(R.id.tv_reason);
        svParentScroll = (ScrollView) genericFindViewById(R.id.sv_parentScroll);
        swvHoldOnDate = (StringWheelView) genericFindViewById(R.id.swv_hold_on_date);
        btnPhone = (Button) genericFindViewById(R.id.btn_phone);
        rvReason = (ScheduleRecyclerView) genericFindViewById(R.id.recyclerView_reason);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnPhone.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tvTitle.setText("延期安装");
        // A missing or empty task id only produces a toast, so the screen stays open and taskId
        // keeps that null or empty value.
        taskId = getIntent().getStringExtra("taskId");
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取订单id失败");
        }
        //客户手机号
        customerPhone = getIntent().getStringExtra("taskCustomerPhone");

        // Falls back to step 0 when the launching intent carries no "taskStep" extra.
        taskStep = getIntent().getIntExtra("taskStep", 0);

        srcActivity = getIntent().getStringExtra("srcActivity");
    }


    @Override
    protected InstallHangUpPresenter createPresenter() {
        return new InstallHangUpPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Codes other than the two listed fall through, so unrelated bus events are ignored here.
        switch (event.getEventCode()) {
            case "odm/hangupInstallHangUpActivity":
                // The refresh is posted before finish, so it is sent with the same source tag even
                // as the screen closes.
                postEventRefreshAllInstallList(srcActivity);
                finish();
                break;
            case "ErrorInstallHangUpActivity":
                // The error event must carry a String, because any other data type fails this cast
                // with a ClassCastException.
                showToast((String) event.getData());
                break;
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts this screen into event-bus delivery, which onEventMainThread relies on to receive
        // results.
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_install_hang_up;
    }

    @Override
    public void onClick(View v) {
        // Records each click under this screen's name before any handling.
        UmengUtil.onEvent(this, "InstallHangUpActivity", v);
        v.getId();
    }
}
