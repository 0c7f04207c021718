/*
 * Shows the message centre: four category rows (task, pay, event, system), each opening
 * MsgListActivity with its own MSG_TYPE value. Each time the screen resumes, it asks the presenter
 * for message stats and posts a "readMsg" event. The public time, content and read-status views
 * are only bound here; nothing in this class writes their content.
 */
package com.garlatia.hbhforworkers.usermodule.ui.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.usermodule.presenter.msg.MsgCenterPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgCenterActivity extends BaseActivity<MsgCenterActivity, MsgCenterPresenter> implements View.OnClickListener {


    private ImageView mBtnBack;
    private TextView mTitleName;
    public RelativeLayout rlTaskMsg;
    public RelativeLayout rlPayMsg;
    public RelativeLayout rlEventMsg;
    public RelativeLayout rlSystemMsg;
    public ImageView ivTaskReadStatus;
    public TextView tvTaskTime;
    public TextView tvTaskContent;
    public ImageView ivPayReadStatus;
    public TextView tvPayTime;
    public TextView tvPayContent;
    public ImageView ivEventReadStatus;
    public TextView tvEventTime;
    public TextView tvEventContent;
    public ImageView ivSystemReadStatus;
    public TextView tvSystemTime;
    public TextView tvSystemContent;

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        // The back button is hidden by default in the shared title layout, so it is made visible
        // here.
        mBtnBack.setVisibility(View.VISIBLE);
        rlTaskMsg = genericFindViewById(R.id.rl_task_msg);
        rlPayMsg = genericFindViewById(R.id.rl_pay_msg);
        rlEventMsg = genericFindViewById(R.id.rl_event_msg);
        rlSystemMsg = genericFindViewById(R.id.rl_system_msg);
        ivTaskReadStatus = genericFindViewById(R.id.iv_task_msg_read_status);
        tvTaskTime = genericFindViewById(R.id.tv_task_msg_time);
        tvTaskContent = genericFindViewById(R.id.tv_task_msg_content);
        ivPayReadStatus = genericFindViewById(R.id.iv_pay_msg_read_status);
        tvPayTime = genericFindViewById(R.id.tv_pay_msg_time);
        tvPayContent = genericFindViewById(R.id.tv_pay_msg_content);
        ivEventReadStatus = genericFindViewById(R.id.iv_event_msg_read_status);
        tvEventTime = genericFindViewById(R.id.tv_event_msg_time);
        tvEventContent = genericFindViewById(R.id.tv_event_msg_content);
        ivSystemReadStatus = genericFindViewById(R.id.iv_system_msg_read_status);
        tvSystemTime = genericFindViewById(R.id.tv_system_msg_time);
        tvSystemContent = genericFindViewById(R.id.tv_system_msg_content);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        rlTaskMsg.setOnClickListener(this);
        rlPayMsg.setOnClickListener(this);
        rlEventMsg.setOnClickListener(this);
        rlSystemMsg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("消息中心");

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected MsgCenterPresenter createPresenter() {
        return new MsgCenterPresenter();
    }

    /**
     * Registered on the event bus through isBindEventBusHere, but every event is ignored.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id are dropped before any tracking or navigation.
        if (isDoubleClick(v.getId()))
            return;

        UmengUtil.onEvent(this, "MsgCenterActivity", v);// Umeng

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_task_msg:// 工单类
                // Each category row opens the same list screen; only the MSG_TYPE extra differs,
                // which selects the category to show.
                startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, MsgListActivity.MSG_TASK);
                break;
            case R.id.rl_pay_msg:// 支付类
                startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, MsgListActivity.MSG_PAY);
                break;
            case R.id.rl_event_msg:// 活动类
                startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, MsgListActivity.MSG_EVENT);
                break;
            case R.id.rl_system_msg:// 系统类
                startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, MsgListActivity.MSG_SYSTEM);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取消息首页信息
        presenter.msgStat("wpm/msgStat");

        // 通知消息已读
        EventBus.getDefault().post(new EventCenter<>("readMsg"));
    }
}
