/*
 * Screen where a worker cancels an accepted order. It reads taskId, taskStep and srcActivity from
 * the intent and filters emoji out of the remark field. Refusal results arrive over the event bus.
 * "ErrorRefuseActivity" shows the error text. "odm/refuseRefuseActivity" parses JSON into a
 * ConditionResult, then either closes right away (type -1) or shows a dialog whose confirm button
 * runs the same closing steps. Closing posts "actionFinishTaskDetailActivity" when the source was
 * TaskDetailActivity, posts a list refresh for srcActivity, and finishes this activity.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.RefusePresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.Subscribe;

public class RefuseActivity extends BaseActivity<RefuseActivity, RefusePresenter> {
    public TextView tvTitle;
    public ScheduleRecyclerView rvReason;
    public RelativeLayout rlRemark;
    public EditText etRemark;
    public Button btnCommit;

    /**
     * Name of the opening screen. It is matched case-insensitively against "TaskDetailActivity"
     * and passed on to postEventRefreshAllAppoList.
     */
    private String srcActivity;
    /**
     * Last parsed refusal result; showRefuseDialog hands it to the dialog factory.
     */
    private ConditionResult conditionResult;
    /**
     * An empty id only raises a toast in initData; the screen stays open.
     */
    public String taskId;
    /**
     * Defaults to 0 when the intent has no "taskStep" extra.
     */
    public int taskStep;

    @Override
    protected int setLayout() {
        return R.layout.activity_refuse;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        rvReason = (ScheduleRecyclerView) genericFindViewById(R.id.recyclerView_reason);
        rlRemark = (RelativeLayout) genericFindViewById(R.id.rl_note);
        etRemark = (EditText) genericFindViewById(R.id.et_note_content);
        // setFilters replaces any filters already on the field, so only the emoji filter applies
        // afterwards, including in place of a length filter set in the layout.
        etRemark.setFilters(new InputFilter[]{new EmojiFilter2()});
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("取消接单");
        taskId = getIntent().getStringExtra("taskId");
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取订单id失败");
        }
        taskStep = getIntent().getIntExtra("taskStep", 0);
        srcActivity = getIntent().getStringExtra("srcActivity");

    }

    @Override
    protected RefusePresenter createPresenter() {
        return new RefusePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode = eventCenter.getEventCode();
        switch (eventCode) {
            case "ErrorRefuseActivity":
                showToast((String) eventCenter.getData());
                break;

            case "odm/refuseRefuseActivity":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) eventCenter.getData(), ConditionResult.class);
                // A null parse result shows a toast and returns, leaving the screen open without a
                // dialog.
                if (conditionResult == null) {
                    showToast("获取信息失败");
                    return;
                }
                // type 为 -1 时不弹提示，直接关闭
                if (conditionResult.getType() == -1) {
                    // The finish event for the detail screen is posted before this activity
                    // finishes. Both paths, here and in the dialog, follow this order.
                    if ("TaskDetailActivity".equalsIgnoreCase(srcActivity)) {
                        postEvent("actionFinishTaskDetailActivity");
                    }
                    postEventRefreshAllAppoList(srcActivity);
                    this.finish();
                } else {
                    showRefuseDialog();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 拒单提示
     */
    private void showRefuseDialog() {
        // The click handler dismisses the dialog first, then posts the same events as the type -1
        // path and finishes the activity.
        DialogFactory.getRefuseSuccessDialog(this, conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.onEvent(RefuseActivity.this.getApplicationContext(), "RefuseActivity", v);
                DialogFactory.dismissRefuseSuccessDialog();
                if ("TaskDetailActivity".equalsIgnoreCase(srcActivity)) {
                    postEvent("actionFinishTaskDetailActivity");
                }
                postEventRefreshAllAppoList(srcActivity);
                RefuseActivity.this.finish();
            }
        });
    }

}
