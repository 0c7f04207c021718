/*
 * Lets the user change the account password in one of two ways. The first is on one panel, by
 * typing the old password and then the new one twice. The second is on another panel, by
 * confirming an SMS code sent to the phone number held in the cached user info. Each button hands
 * the trimmed field text to the presenter together with an event-code string. When the event bus
 * later delivers the event code for code validation, this screen opens ChangePassStep2Activity for
 * a result. A RESULT_OK from that screen finishes this one as well, so both steps close together.
 */
package com.garlatia.hbhforworkers.usermodule.ui.securitycenter;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.usermodule.presenter.securitycenter.ChangePassPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改密码
 */
public class ChangePassActivity extends BaseActivity<ChangePassActivity, ChangePassPresenter> implements View.OnClickListener {

    private final String TAG = "ChangePassActivity";
    /**
     * Request code for ChangePassStep2Activity. onActivityResult matches on it to decide whether
     * this screen should close.
     */
    public static final int SETTING_PASS = 1;

    private TextView mTitleName;
    private ImageView mBtnBack;
    private LinearLayout llKnow;
    private EditText etOldPass;
    private ImageView ivShowOldPass;
    private ImageView ivHintOldPass;
    private EditText etNewPass;
    private ImageView ivShowNewPass;
    private ImageView ivHintNewPass;
    private EditText etRepeatPass;
    private ImageView ivShowRepeatPass;
    private ImageView ivHintRepeatPass;
    private Button btnConfirm;
    private TextView btnUnknowPass;
    /**
     * Read from GlobalCache in initData. Its phone is the number used both for requesting the SMS
     * code and for validating it.
     */
    public UserInfo userInfo;
    private LinearLayout llUnKnow;
    public TextView tvSendPhone;
    private EditText etCode;
    private TextView btnSendCode;
    /**
     * Countdown bound to btnSendCode. This class only creates and cancels it and never starts it;
     * the field is public so code outside the class can reach it.
     */
    public TimeCount mTimeCount;
    private TextView btnPassNext;
    private TextView btnKnowPass;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {
        // Every view used by initEvent and onClick is looked up here. Registering listeners before
        // these fields are assigned would call setOnClickListener on null.
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("设置密码");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        llKnow = genericFindViewById(R.id.pass_ll_know);
        etOldPass = genericFindViewById(R.id.pass_et_oldPass);
        ivShowOldPass = genericFindViewById(R.id.pass_iv_showOldPass);
        ivHintOldPass = genericFindViewById(R.id.pass_iv_hintOldPass);
        etNewPass = genericFindViewById(R.id.pass_et_newPass);
        ivShowNewPass = genericFindViewById(R.id.pass_iv_showNewPass);
        ivHintNewPass = genericFindViewById(R.id.pass_iv_hintNewPass);
        etRepeatPass = genericFindViewById(R.id.pass_et_repeatPass);
        ivShowRepeatPass = genericFindViewById(R.id.pass_iv_showRepeatPass);
        ivHintRepeatPass = genericFindViewById(R.id.pass_iv_hintRepeatPass);
        btnConfirm = genericFindViewById(R.id.pass_btn_confirm);
        btnUnknowPass = genericFindViewById(R.id.pass_btn_unknow);
        llUnKnow = genericFindViewById(R.id.pass_ll_unknow);
        tvSendPhone = genericFindViewById(R.id.pass_tv_sendPhone);
        etCode = genericFindViewById(R.id.pass_et_code);
        btnSendCode = genericFindViewById(R.id.tv_getCode);
        btnPassNext = genericFindViewById(R.id.pass_btn_next);
        btnKnowPass = genericFindViewById(R.id.pass_btn_know);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        ivShowOldPass.setOnClickListener(this);
        ivHintOldPass.setOnClickListener(this);
        ivShowNewPass.setOnClickListener(this);
        ivHintNewPass.setOnClickListener(this);
        ivShowRepeatPass.setOnClickListener(this);
        ivHintRepeatPass.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnUnknowPass.setOnClickListener(this);
        btnPassNext.setOnClickListener(this);
        btnKnowPass.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfo = GlobalCache.getInstance().getUserInfo();
        // Created once per screen with the send-code button and the "重新获取" label it is given.
        mTimeCount = new TimeCount(60000, 1000, btnSendCode, "重新获取");

    }

    @Override
    protected ChangePassPresenter createPresenter() {
        return new ChangePassPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SETTING_PASS is handled, and only with RESULT_OK. Backing out of step 2 leaves this
        // screen open so the user can try again.
        switch (requestCode) {
            case SETTING_PASS:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode=eventCenter.getEventCode();
        switch (eventCode){
            // Matches the event code onClick passes to chgValid2, so the step-2 screen opens only
            // after the code check posts this event.
            case "sp/chgValid2ChangePassActivity":
        startActivityForResult(ChangePassStep2Activity.class, null, SETTING_PASS);
                break;
        }
    }

    /**
     * 界面元素点击处理
     */
    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id is dropped before it is logged or handled, so one
        // press cannot send two requests.
        if (isDoubleClick(v.getId()))
            return;
        UmengUtil.onEvent(this,TAG,v);
        int id = v.getId();
        if (id == R.id.btn_back) {//返回
            finish();
        } else if (id == R.id.pass_iv_showOldPass) {//显示旧密码
            showPassClick(ivShowOldPass, ivHintOldPass, etOldPass);
        } else if (id == R.id.pass_iv_hintOldPass) {//隐藏旧密码
            setHintPassClick(ivShowOldPass, ivHintOldPass, etOldPass);
        } else if (id == R.id.pass_iv_showNewPass) {//显示新密码
            showPassClick(ivShowNewPass, ivHintNewPass, etNewPass);
        } else if (id == R.id.pass_iv_hintNewPass) {//隐藏新密码
            setHintPassClick(ivShowNewPass, ivHintNewPass, etNewPass);
        } else if (id == R.id.pass_iv_showRepeatPass) {//显示重复新密码
            showPassClick(ivShowRepeatPass, ivHintRepeatPass, etRepeatPass);
        } else if (id == R.id.pass_iv_hintRepeatPass) {//隐藏重复新密码
            setHintPassClick(ivShowRepeatPass, ivHintRepeatPass, etRepeatPass);
        } else if (id == R.id.pass_btn_confirm) {//确定
            // All three fields are only trimmed, not checked here. Empty or mismatched values go
            // to chgPass as they are.
            String oldPass = etOldPass.getText().toString().trim();
            String newPass = etNewPass.getText().toString().trim();
            String repeatPass = etRepeatPass.getText().toString().trim();
            presenter.chgPass("sp/chgpassChangePassActivity",oldPass,newPass,repeatPass);
        } else if (id == R.id.pass_btn_unknow) {//我不清楚旧密码
            // Switches to the SMS panel. The two panels are always toggled as a pair, so exactly
            // one is visible after either button.
            llKnow.setVisibility(View.GONE);
            llUnKnow.setVisibility(View.VISIBLE);
        } else if (id == R.id.pass_btn_next) {//下一步
            String code = etCode.getText().toString().trim();
            // Validates the typed code against the cached user's phone. The event code given here
            // is the one onEventMainThread waits for.
            presenter.chgValid2("sp/chgValid2ChangePassActivity",code,userInfo.phone);
        } else if (id == R.id.pass_btn_know) {//我记得旧密码
            llUnKnow.setVisibility(View.GONE);
            llKnow.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_getCode) {//发送验证码
            String phone = userInfo.phone;
            presenter.getCode("sp/getcodeChangePassActivity",phone,"");
        }
    }

    /**
     *显示密码
     */
    private void showPassClick(ImageView ivShowPass, ImageView ivHintPass, EditText etPass) {
        // Hides the "show" icon and shows the "hide" icon, so each field keeps exactly one toggle
        // visible. Plain-text transformation then reveals the characters.
        ivShowPass.setVisibility(View.GONE);
        ivHintPass.setVisibility(View.VISIBLE);
        etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Puts the cursor after the last character once the transformation changes. For example,
        // with 8 characters typed the selection goes to index 8, so further typing appends.
        etPass.setSelection(etPass.getText().toString().length());
    }

    /**
     * 隐藏密码
     */
    private void setHintPassClick(ImageView ivShowPass, ImageView ivHintPass, EditText etPass) {
        ivShowPass.setVisibility(View.VISIBLE);
        ivHintPass.setVisibility(View.GONE);
        // Masks the field again. The icon swap mirrors showPassClick so the pair stays consistent.
        etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPass.setSelection(etPass.getText().toString().length());
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown before super.onDestroy so no later tick touches btnSendCode after
        // the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }
}
