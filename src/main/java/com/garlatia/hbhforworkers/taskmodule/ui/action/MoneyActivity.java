/*
 * Shows the amounts of a task's order. It reads the current user from GlobalCache, the main order
 * from "taskMainOrder" and the task id from the intent. A refresh event replaces mainOrder with
 * the carried order and has the presenter rebuild its data. A price-change event reloads the
 * change-record list, and an error event shows a toast. Every call to finish also posts a refresh
 * request for the task detail screen.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MoneyPresenter;

import org.greenrobot.eventbus.Subscribe;

public class MoneyActivity extends BaseActivity<MoneyActivity, MoneyPresenter> {
    public RecyclerView recyclerView;
    public TextView tvTitle;
    public MainOrder mainOrder;
    public String taskId;
    public UserInfo userInfo;//用户基本信息

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        recyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        userInfo = GlobalCache.getInstance().getUserInfo();
        tvTitle.setText("订单金额");
        mainOrder = (MainOrder) getIntent().getSerializableExtra("taskMainOrder");
        taskId = StringUtils.getStringWithWord(getIntent().getStringExtra("taskId"), "");

    }

    @Override
    protected MoneyPresenter createPresenter() {
        return new MoneyPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "MoneyActivityRefresh":
                // The refresh event must carry a MainOrder. The field is replaced before
                // presenter.initData runs, so anything reading mainOrder there sees the new order.
                mainOrder = (MainOrder) event.getData();
                presenter.initData();
                break;
            case "priceChangeRecordRefresh":
                presenter.getPriceChangeRecordList();
                break;
            case "ErrorMoneyActivity":
                showToast((String) event.getData());
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_money;
    }

    @Override
    public void finish() {
        // Posted from finish, so the detail refresh goes out on every close path that calls
        // finish, including the default back press.
        super.finish();
        postEvent("actionRefreshTaskDetailActivityOnly");

    }
}
