/*
 * Changes the account phone number in two stages, each on its own panel. In the first stage an SMS
 * code is sent to the current number from the cached user info and then validated. In the second
 * stage a new number is entered, checked for existence before a code is requested for it, and
 * committed with that code. Each click passes trimmed input and an event-code string to the
 * presenter. Each stage has its own countdown bound to its send-code view, and both countdowns are
 * cancelled when the screen is destroyed.
 */
package com.garlatia.hbhforworkers.usermodule.ui.securitycenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.usermodule.presenter.securitycenter.ChangePhonePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 手机号
 */
public class ChangePhoneActivity extends BaseActivity<ChangePhoneActivity, ChangePhonePresenter> implements View.OnClickListener {

    private final String TAG = "ChangePhoneActivity";

    private TextView mTitleName;
    private ImageView mBtnBack;
    /**
     * The step panels and the new-phone field are public, so code outside the class can switch
     * panels or read the number.
     */
    public LinearLayout llStep1;
    public TextView tvSendPhone;
    private EditText etCode;
    private TextView btnGetCode;
    public LinearLayout llStep2;
    public EditText etNewPhone;
    private EditText etNewCode;
    private TextView btnGetNewCode;
    public UserInfo userInfo;
    /**
     * Countdown for the current-phone code, bound to the btnGetCode text view.
     */
    public TimeCount mCodeTimeCount;
    /**
     * Countdown for the new-phone code, bound to btnGetNewCode.
     */
    public TimeCount mNewCodeTimeCount;
    private Button changePhoneBtnNext;
    private Button btnchangePhoneCommit;
    private LinearLayout changePhone_btn_getCode;
    private LoginInfo loginInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        llStep1 = genericFindViewById(R.id.changePhone_ll_step1);
        tvSendPhone = genericFindViewById(R.id.changePhone_tv_sendPhone);
        etCode = genericFindViewById(R.id.changePhone_et_code);
        btnGetCode = genericFindViewById(R.id.tv_getCode);
        // The click for sending the current-phone code is registered on this container, while the
        // countdown is bound to the text view btnGetCode inside the layout.
        changePhone_btn_getCode = genericFindViewById(R.id.changePhone_btn_getCode);
        llStep2 = genericFindViewById(R.id.changePhone_ll_step2);
        etNewPhone = genericFindViewById(R.id.changePhone_et_newPhone);
        etNewCode = genericFindViewById(R.id.changePhone_et_newCode);
        btnGetNewCode = genericFindViewById(R.id.changePhone_btn_sendCode);
        // These casts are redundant if genericFindViewById infers its return type from the
        // assignment, as it does for the other fields.
        changePhoneBtnNext = (Button) genericFindViewById(R.id.changePhone_btn_next);
        btnchangePhoneCommit = (Button) genericFindViewById(R.id.changePhone_btn_commit);
    }

    @Override
    protected void initEvent() {
        changePhone_btn_getCode.setOnClickListener(this);
        changePhoneBtnNext.setOnClickListener(this);
        btnGetNewCode.setOnClickListener(this);
        btnchangePhoneCommit.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfo = GlobalCache.getInstance().getUserInfo();
        loginInfo=GlobalCache.getInstance().getLoginInfo();
        mTitleName.setText("更换手机");
        // Each code button gets its own timer, so a running countdown on one step does not affect
        // the other.
        mCodeTimeCount = new TimeCount(60000, 1000, btnGetCode, "重新获取");
        mNewCodeTimeCount=new TimeCount(60000, 1000, btnGetNewCode, "重新获取");
    }

    @Override
    protected ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode=eventCenter.getEventCode();
        switch (eventCode){
            // The validation event from the "next" button is received here, but this case takes no
            // action.
            case "sp/chgValid2ChangePhoneActivity":
                break;
        }
    }

    /**
     * 界面元素点击处理
     */
    @Override
    public void onClick(View v) {
        // Drops repeated taps on the same view id before logging, so one press sends one request.
        if (isDoubleClick(v.getId()))
            return;
        UmengUtil.onEvent(this,TAG,v);
        int id = v.getId();
        if (id == R.id.changePhone_btn_getCode) {//验证原手机
            // The code always goes to the cached current number, never to anything the user types.
            presenter.getCode("sp/getcodeChangePhoneStep1",userInfo.phone,"");
        } else if (id == R.id.changePhone_btn_next) {//验证下一步
            String code=etCode.getText().toString().trim();
            String phone=userInfo.phone;
            presenter.chgValid2("sp/chgValid2ChangePhoneActivity",code,phone);
        } else if (id == R.id.changePhone_btn_sendCode) {//发送验证码
            String newPhone = etNewPhone.getText().toString().trim();
            // Asks for an existence check on the new number instead of requesting its code
            // directly.
            presenter.checkPhoneExist("sp/checkPhoneExistChangePhoneActivity",newPhone);
        } else if (id == R.id.changePhone_btn_commit) {//提交
            // The new number is read again at commit time, so any edit made after the existence
            // check is what gets submitted.
            String newPhone1 = etNewPhone.getText().toString().trim();
            String newCode = etNewCode.getText().toString().trim();
            presenter.chgPhoneOK("sp/chgPhoneOKChangePhoneActivity",newCode,newPhone1);
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before super.onDestroy so neither keeps updating its text view
        // after the screen ends.
        if (mCodeTimeCount != null) {
            mCodeTimeCount.cancel();
        }
        if (mNewCodeTimeCount != null) {
            mNewCodeTimeCount.cancel();
        }
        super.onDestroy();
    }
}
