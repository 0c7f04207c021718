/*
 * Shows the help-center screen. initView binds the title bar, the problem-category grid, the item
 * list, the call button and the search bar. initEvent makes this activity the click listener for
 * the back icon, the call button and the search bar. onClick then routes each tap: back closes the
 * page, the call button opens FeedbackActivity and the search bar opens MyServiceSerchActivity.
 * The grid and the list are public fields that this class binds but never fills.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.MyServicePresenter;
import com.garlatia.hbhforworkers.usermodule.widget.FullShowGridView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 帮助中心具体页面
 * <p>
 * 一些常见的问题
 */
public class MyServiceActivity extends BaseActivity<MyServiceActivity, MyServicePresenter> implements View.OnClickListener {
    private TextView mTitleName;
    private ImageView mBtnBack;

    /**
     * Public and bound in initView; nothing in this class gives it data.
     */
    public FullShowGridView gv_problem_category;
    public ProductList itemList;
    private TextView btnCall;
    public LinearLayout ll_serch;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_service;
    }

    @Override
    protected void initView() {
        mTitleName = ((TextView) this.genericFindViewById(R.id.tv_titlename));
        mTitleName.setText("帮助中心");
        mBtnBack = ((ImageView) this.genericFindViewById(R.id.btn_back));
        mBtnBack.setVisibility(View.VISIBLE);

        itemList = (ProductList) genericFindViewById(R.id.myService_lv_item);

        btnCall = ((TextView) this.genericFindViewById(R.id.myService_btn_call));

        gv_problem_category = (FullShowGridView) genericFindViewById(R.id.gv_problem_category);
        ll_serch = (LinearLayout) this.genericFindViewById(R.id.ll_serch);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        ll_serch.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected MyServicePresenter createPresenter() {
        return new MyServicePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {

        }
    }

    @Override
    public void onClick(View v) {
        // A tap that isDoubleClick reports as a repeat for the same view id is dropped before it
        // is logged or acted on.
        if (isDoubleClick(v.getId()))
            return;
        // Each accepted tap goes to UmengUtil.onEvent, with this page's name and the tapped view,
        // before it is routed.
        UmengUtil.onEvent(this, "MyServiceActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            // This button opens FeedbackActivity rather than starting a call.
            case R.id.myService_btn_call:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_serch:
                startActivity(MyServiceSerchActivity.class);
                break;
        }
    }


}
