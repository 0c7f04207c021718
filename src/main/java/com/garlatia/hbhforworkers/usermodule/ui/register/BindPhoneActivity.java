/*
 * Collects a phone number and a verification code for a new user. Tapping the get-code text checks
 * the trimmed number with CheckUtil.checkPhone; if it passes, the presenter is asked whether the
 * number already exists. The next button sends the number and code to the presenter's bindPhone. A
 * TimeCount bound to the same get-code text is created in initData and cancelled in onDestroy, and
 * the agreement link opens UserAgreementActivity.
 */
package com.garlatia.hbhforworkers.usermodule.ui.register;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.register.BindPhonePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定手机页面
 */
public class BindPhoneActivity extends BaseActivity<BindPhoneActivity, BindPhonePresenter> implements View.OnClickListener {
    private TextView mTitleName;
    private ImageView mBtnBack;

    private TextView mTvagreeContent;
    private Button mBtnNext;

    public EditText etPhone;
    private EditText etVerification;
    /**
     * tvVerification and mTvGetCode are both looked up from R.id.tv_getCode, so the view that
     * takes the click is the same one the countdown is bound to.
     */
    private TextView tvVerification;
    private TextView mTvGetCode;
    public TextView tvHint;

    /**
     * Public and built in initData; this class only creates and cancels it.
     */
    public TimeCount timeCount;//验证码倒计时

    @Override
    protected int setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        mTitleName = ((TextView) this.genericFindViewById(R.id.tv_titlename));
        mTitleName.setText("新用户");
        mBtnBack = ((ImageView) this.genericFindViewById(R.id.btn_back));
        mBtnBack.setVisibility(View.VISIBLE);

        etPhone = (EditText) this.genericFindViewById(R.id.bindPhone_et_phone);
        etVerification = (EditText) this.genericFindViewById(R.id.bindPhone_et_verification);

        tvVerification = (TextView) genericFindViewById(R.id.tv_getCode);
        mTvGetCode = ((TextView) this.genericFindViewById(R.id.tv_getCode));

        mTvagreeContent = genericFindViewById(R.id.bindPhone_tv_agreeContent);
        // setFlags replaces all of the paint's flags, so anti-aliasing has to be switched back on
        // in the next line.
        mTvagreeContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvagreeContent.getPaint().setAntiAlias(true);//抗锯齿

        mBtnNext = ((Button) this.genericFindViewById(R.id.bindPhone_btn_next));
        tvHint = (TextView) genericFindViewById(R.id.bindPhone_tv_hint);
    }

    @Override
    protected void initEvent() {
        tvVerification.setOnClickListener(this);
        mTvagreeContent.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Set to 60000 ms in 1000 ms steps, which is 60 ticks, driving mTvGetCode with the label
        // "重发验证".
        timeCount = new TimeCount(60000, 1000, mTvGetCode, "重发验证");
    }


    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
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

    private final String TAG = "BindPhoneActivity";

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId()))
            return;
        UmengUtil.onEvent(this, TAG, v);
        switch (v.getId()) {
            case R.id.tv_getCode://获取验证码
                String phone = etPhone.getText().toString().trim();
                // checkPhone returns null for an accepted number and a message otherwise. A
                // message is shown as a toast and no request is sent.
                String msg = CheckUtil.checkPhone(phone);
                CheckUtil.isEmpty(BaseRequest.baseUrl);
                if (null != msg) {
                    ToastUtils.showShort(msg);
                } else {
                    presenter.checkPhoneExist("sp/checkPhoneExistBindPhoneActivity", phone);
                }


                break;
            case R.id.bindPhone_tv_agreeContent://用户使用协议
                startActivity(UserAgreementActivity.class);
                break;
            case R.id.bindPhone_btn_next://下一步
                String phoneBind = etPhone.getText().toString().trim();
                String code = etVerification.getText().toString().trim();
                // Number and code are passed to the presenter trimmed, with no check made in this
                // class.
                presenter.bindPhone("sp/checkPhoneBindPhoneActivity",phoneBind, code);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData has created the timer. The
        // countdown is cancelled before super.onDestroy tears the page down.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
