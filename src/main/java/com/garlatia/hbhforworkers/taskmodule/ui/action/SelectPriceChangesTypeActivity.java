/*
 * Screen for choosing a price-change type for a sub-order. It shows the title and back button,
 * finds the type list, and reads the intent's subOrderId through StringUtils.getStringWithWord
 * with an empty-string argument. Only the back button has a listener here. The event-bus handler
 * is empty.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.SelectPriceChangesTypePresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * <h2>选择调价类型</h2>
 */
public class SelectPriceChangesTypeActivity extends BaseActivity<SelectPriceChangesTypeActivity, SelectPriceChangesTypePresenter> implements View.OnClickListener {

    public ImageView btnBack;
    public TextView tvTitle;
    /**
     * Found in initView but not filled or bound to a listener anywhere in this class.
     */
    public ScheduleRecyclerView priceChangesType;

    public String subOrderId;

    @Override
    protected int setLayout() {
        return R.layout.activity_select_price_changes_type;
    }

    @Override
    protected void initView() {
        tvTitle = genericFindViewById(R.id.tv_titlename);
        btnBack = genericFindViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        priceChangesType = genericFindViewById(R.id.recyclerView_type);
    }

    @Override
    protected void initData() {
        tvTitle.setText("选择调价类型");
        subOrderId = StringUtils.getStringWithWord(getIntent().getStringExtra("subOrderId"), "");
    }

    @Override
    protected void initEvent() {
        btnBack.setOnClickListener(this);
    }

    @Override
    protected SelectPriceChangesTypePresenter createPresenter() {
        return new SelectPriceChangesTypePresenter();
    }

    /**
     * Registered because isBindEventBusHere returns true, but every received event is ignored.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view returns early, before analytics or finish.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "SelectPriceChangesTypeActivity", v);
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
