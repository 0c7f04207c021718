/*
 * Screen for choosing service areas, with the list and the confirm dialog handled by
 * ServeAreaPresenter. Selected street numbers live in the app-wide
 * H8hApplication.selectedStreetNos. Leaving through the title back button or the hardware back key
 * follows the same rule: if isChange is true, doFinish is called; otherwise the shared selection
 * is cleared and the activity finishes.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeAreaPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class ServeAreaActivity extends BaseActivity<ServeAreaActivity, ServeAreaPresenter>
        implements View.OnClickListener {

    public ImageView mBtnBack;
    public TextView mTvTitle;
    public TextView num;
    public TextView btnSubmit;
    public RecyclerView mRecyclerView;
    public boolean isChange = false; //用以判断用户有没有对服务区域进行改变

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_serve_area;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        num = genericFindViewById(R.id.serve_area_num);
        btnSubmit = genericFindViewById(R.id.serve_area_ok);
        mRecyclerView = genericFindViewById(R.id.serve_area_list);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("服务区域");
    }

    @Override
    protected ServeAreaPresenter createPresenter() {
        return new ServeAreaPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "ServeAreaActivity", view);
        switch (view.getId()) {
            case R.id.btn_back:
                // Same branching as in onKeyDown, so both exits behave alike.
                if(isChange) {
                    doFinish();
                } else{
                    // Emptying the app-wide list means a later screen reading selectedStreetNos
                    // sees no selection from this visit.
                    H8hApplication.getInstance().selectedStreetNos.clear();
                    finish();
                }
                break;
            case R.id.serve_area_ok:
                // Confirm only opens the presenter's dialog; the activity stays open here.
                presenter.showServeAreaDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish never runs; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isChange) {
                doFinish();
            } else{
                H8hApplication.getInstance().selectedStreetNos.clear();
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
