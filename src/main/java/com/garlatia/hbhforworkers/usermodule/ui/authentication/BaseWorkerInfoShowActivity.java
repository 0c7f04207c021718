/*
 * Read-only view of the worker's basic info, filled from a serializable Intent extra. Each
 * non-empty field is copied into its label, and the company row is made visible only when a
 * company is set. The submit button opens BaseWorkerInfoChangeActivity with the same info object.
 * When a "submitBaseInfoSuccess" event arrives over EventBus, this screen closes, so the user does
 * not return to the old values.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.BaseWorkerInfoShowPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class BaseWorkerInfoShowActivity extends BaseActivity<BaseWorkerInfoShowActivity, BaseWorkerInfoShowPresenter> implements View.OnClickListener {

    /**
     * Null when the extra is missing; initPersonData then leaves every label as the layout defines
     * it.
     */
    public BaseAuthInfoResponse baseAuthInfo;
    public ImageView mBtnBack;
    public TextView mTvTitle;

    private TextView install_tv_show;
    private TextView address_tv_show;
    private TextView street_tv_show;
    /**
     * Only ever made visible here, never hidden, so its starting visibility comes from the layout.
     */
    private RelativeLayout company_rl_show;
    private TextView company_tv_show;
    private Button btSubmit;

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);

        install_tv_show = genericFindViewById(R.id.tv_installation_experience_base_info_show);
        address_tv_show = genericFindViewById(R.id.tv_resident_address_base_info_show);
        street_tv_show = genericFindViewById(R.id.tv_street_base_info_show);

        company_rl_show = genericFindViewById(R.id.rl_company_base_info_show);
        company_tv_show = genericFindViewById(R.id.tv_company_base_info_show);
        btSubmit = genericFindViewById(R.id.bt_submit_base_info_show);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        baseAuthInfo = (BaseAuthInfoResponse) getIntent().getSerializableExtra(UserCode.BASE_AUTH_INFO);
        mTvTitle.setText("基本信息");
        initPersonData();
    }

    private void initPersonData() {
        if (baseAuthInfo != null) {
            // Empty fields keep the layout's text. Only addrTag is explicitly cleared to "".
            if (!CheckUtil.isEmpty(baseAuthInfo.workStartDate)) {
                install_tv_show.setText(baseAuthInfo.workStartDate);
            }

            if (CheckUtil.isEmpty(baseAuthInfo.addrTag)) {
                address_tv_show.setText("");
            } else {
                address_tv_show.setText(baseAuthInfo.addrTag);
            }
            if (!CheckUtil.isEmpty(baseAuthInfo.addr)) {
                street_tv_show.setText(baseAuthInfo.addr);
            }

            if (!CheckUtil.isEmpty(baseAuthInfo.company)) {
                company_rl_show.setVisibility(View.VISIBLE);
                company_tv_show.setText(baseAuthInfo.company);
            }

        }
    }


    @Override
    protected BaseWorkerInfoShowPresenter createPresenter() {
        return new BaseWorkerInfoShowPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            // This is the only event code handled; any other code is ignored.
            case "submitBaseInfoSuccess":
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (isDoubleClick(id)) {
            return;
        }
        UmengUtil.onEvent(this, "BaseWorkerInfoShowActivity", v);
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_submit_base_info_show:
                Bundle bundle = new Bundle();
                // Passed under the same UserCode.BASE_AUTH_INFO key that the edit screen reads in
                // its initData.
                bundle.putSerializable(UserCode.BASE_AUTH_INFO, baseAuthInfo);
                startActivity(BaseWorkerInfoChangeActivity.class,bundle);
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_base_worker_info_show;
    }
}
