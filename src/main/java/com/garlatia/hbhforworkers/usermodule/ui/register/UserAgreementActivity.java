package com.garlatia.hbhforworkers.usermodule.ui.register;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.usermodule.presenter.register.UserAgreementPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用户协议: shows the worker agreement, opened from the settings screen and from the phone
 * binding step of registration. The program's twin of the older
 * activity.register.UserAgreementActivity (same layout and text); here the screen only shows the
 * agreement, so the older screen's agree / decline actions (register page, back to log-in) stay
 * hidden and back returns to the caller.
 */
public class UserAgreementActivity extends BaseActivity<UserAgreementActivity, UserAgreementPresenter> implements View.OnClickListener {

    private View mBtnBack;

    @Override
    protected int setLayout() {
        return R.layout.activity_user_agreemeet;
    }

    @Override
    protected void initView() {
        TextView titleName = genericFindViewById(R.id.tv_title_name);
        titleName.setText("用户协议");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        TextView tvContent = genericFindViewById(R.id.tv_content);
        tvContent.setText(com.garlatia.hbhforworkers.activity.register.UserAgreementActivity.AGREEMENT);
        genericFindViewById(R.id.tv_cancel).setVisibility(View.GONE);
        genericFindViewById(R.id.tv_change).setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected UserAgreementPresenter createPresenter() {
        return new UserAgreementPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
