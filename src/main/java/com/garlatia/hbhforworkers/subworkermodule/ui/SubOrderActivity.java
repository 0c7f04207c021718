package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SubOrderPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubOrderActivity extends BaseActivity<SubOrderActivity, SubOrderPresenter> implements View.OnClickListener {
    public static final String VIEW_TAG = "SubOrderActivity";
    /**
     * Holds the customer name, phone, task id and step from the last gotoCallSubOrderActivity
     * event, and transmitContactBean posts it as SubmitCallLog.
     */
    private ContactBean contactBean;
    public ImageView ivSearch;
    public RecyclerView rvRecyclerView;
    public SwipeRefreshLayout srlRefresh;
    public TextView tvNum;
    public TextView tvTitle;

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);

        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvNum = (TextView) genericFindViewById(R.id.tv_num);
        ivSearch = (ImageView) genericFindViewById(R.id.iv_search);
        // The search icon is the only view that initEvent gives a click listener, so it is made
        // visible here.
        ivSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        ivSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("转派订单");

        // The bean must exist before any call or contact event arrives, or those cases throw a
        // NullPointerException.
        contactBean = new ContactBean();
    }

    @Override
    protected SubOrderPresenter createPresenter() {
        return new SubOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_order;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        // The cleanContactBean and transmitContactBean codes carry no screen suffix. If the search
        // screen also receives them, each screen clears or posts its own bean.
        switch (event.getEventCode()) {
            case "actionRefreshSubOrderActivity":
                presenter.getTaskList();
                break;
            case "gotoCallSubOrderActivity":
                // The data must be a TaskInfo. MainAppoContact is posted with the task id before
                // the dialer opens, and the customer name, phone, task id and step are then copied
                // into contactBean for a later SubmitCallLog.
                TaskInfo taskInfo = (TaskInfo) event.getData();
                EventBus.getDefault().post(new EventCenter<String>("MainAppoContact", ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());
                contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                contactBean.setStep(taskInfo.getStep());
                break;
            case "updateTaskInListSubOrderActivity":
                // The payload must be a non-null Long, because it is unboxed and passed through
                // TimeUtils.getLeaveTimeM before updateTask receives it.
                presenter.updateTask(TimeUtils.getLeaveTimeM((long) event.getData()));
                break;
            case "cleanContactBean":
                contactBean.setCustomerPhone("");
                break;
            case "transmitContactBean":
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;
            case "ErrorSubOrderActivity":
                // The error payload must be a String for this cast to succeed.
                showToast((String) event.getData());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // This call passes 1000L to isDoubleClick. A click it flags shows a short toast and
        // returns before the analytics report or any navigation.
        if (isDoubleClick(v.getId(), 1000L)) {
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "SubOrderActivity", v);

        switch (v.getId()) {
            case R.id.iv_search:
                // Opens the search screen as a new activity, and this list stays underneath it.
                Intent intent = new Intent(this, SearchSubOrderActivity.class);
                startActivity(intent);
                break;
        }
    }
}
