/*
 * Shows the receipt management screen: it finds a back button, a title, a list and a swipe-refresh
 * layout, and ReceiptManagePresenter loads the list. The screen listens for event bus events, and
 * a refreshReceiptList event makes the presenter reload the list with the argument 1000. Tapping
 * the back button closes the screen.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.subworkermodule.presenter.ReceiptManagePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class ReceiptManageActivity extends BaseActivity<ReceiptManageActivity, ReceiptManagePresenter> implements View.OnClickListener {
    /**
     * These view fields are public so code outside this class can reach them, and they stay null
     * until initView has run.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public ImageView mBtnBack;
    public TextView mTvTitle;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_receipt_manage;
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) genericFindViewById(R.id.tv_titlename);

        mRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
    }

    @Override
    protected void initEvent() {
        // mBtnBack is found in initView, so initView must run before this hook or this line throws
        // a NullPointerException.
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("发票管家");
    }

    @Override
    protected ReceiptManagePresenter createPresenter() {
        return new ReceiptManagePresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Event codes must match the string exactly, and any other code falls through to default
        // and is ignored.
        switch (event.getEventCode()) {
            case "refreshReceiptList":
                presenter.getReceiptList(1000);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick flags a repeat click on this view id, the click is dropped before the
        // analytics report and before any action runs.
        if (isDoubleClick(v.getId())) {
            return;
        }
        // The click is reported through UmengUtil, tagged with this screen's name, before the
        // switch below acts on it.
        UmengUtil.onEvent(this, "ReceiptManageActivity", v);

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
