/*
 * Displays the scanned bar codes of one sub-order, taken from the "taskSubOrder" intent extra, and
 * keeps the list current through the event bus. Each "actionUpdateBarCodeListActivity" event
 * carries one BarCode, which is handed to the presenter's updateModel; the activity itself only
 * holds the views and the sub-order.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.BarCodeListPresenter;

import org.greenrobot.eventbus.Subscribe;

public class BarCodeListActivity extends BaseActivity<BarCodeListActivity,BarCodeListPresenter> {
    /**
     * Public, like recyclerView, so code outside the activity can read the sub-order and the list
     * view.
     */
    public SubOrder subOrder;
    public TextView tvTitle;
    @Override
    protected int setLayout() {
        return R.layout.activity_bar_code_list;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        recyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("查看扫码");
        subOrder = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
    }

    @Override
    protected BarCodeListPresenter createPresenter() {
        return new BarCodeListPresenter();
    }

    public RecyclerView recyclerView;
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "actionUpdateBarCodeListActivity":
                // The event data is cast without a check, so anything posting this code must send
                // a BarCode.
                BarCode barCode = (BarCode) eventCenter.getData();
                presenter.updateModel(barCode);
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true because this screen depends on the update event handled above.
        return true;
    }
}
