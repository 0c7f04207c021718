package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.subworkermodule.presenter.RoleAgreementPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class RoleAgreementActivity extends BaseActivity<RoleAgreementActivity, RoleAgreementPresenter> implements View.OnClickListener {
    public TextView mTvTitle;
    /**
     * Set in initData from the intent extra of the same name, and it stays false when that extra
     * is missing.
     */
    public boolean isFromMain = false;
    public TextView tvNormalWorker;
    public ImageView mBtnBack;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_role_agreement;
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvNormalWorker = (TextView) genericFindViewById(R.id.tv_normal_worker);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        // Both listeners need views found in initView, so that hook must have run before this one.
        tvNormalWorker.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("用户角色协议");
        // The default of false means a launch without this extra is treated the same as one that
        // passes false.
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
    }

    @Override
    protected RoleAgreementPresenter createPresenter() {
        return new RoleAgreementPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter center) {
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "RoleAgreementActivity", v);

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_normal_worker:
                // This screen only forwards the tap, and the presenter carries out the role
                // change.
                presenter.becomeNormalWorker();
                break;
        }
    }
}
