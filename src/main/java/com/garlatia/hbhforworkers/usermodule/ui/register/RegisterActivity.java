/*
 * Collects and submits the password for a new account whose phone number arrives in the "phone"
 * extra. initEvent reads that extra, then makes this activity the click listener for the back
 * icon, the next button and the show and hide icons of both password fields. onClick sends the
 * trimmed password and repeated password, with the phone, to the presenter's register call. Icon
 * taps go to setHintPassClick or showPassClick, which keep one of each field's two icons visible
 * and switch the field between masked and plain text.
 */
package com.garlatia.hbhforworkers.usermodule.ui.register;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.register.RegisterPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity<RegisterActivity, RegisterPresenter> implements View.OnClickListener {
    private TextView mTitleName;
    private ImageView mBtnBack;

    private Button btnNext;
    private EditText etPass;
    private EditText etResetPass;


    private ImageView ivHintPassRegister;
    private ImageView ivShowPassRegister;
    private ImageView ivHintRepeatPassRegister;
    private ImageView ivShowRepeatPassRegister;

    /**
     * Set in initEvent from the launching intent; null if the extra is missing, and passed to
     * register unchanged.
     */
    private String phone;


    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mTitleName = ((TextView) this.genericFindViewById(R.id.tv_titlename));
        mTitleName.setText("用户注册");
        mBtnBack = ((ImageView) this.genericFindViewById(R.id.btn_back));
        mBtnBack.setVisibility(View.VISIBLE);

        btnNext = (Button) genericFindViewById(R.id.register_btn_next);
        etPass = (EditText) genericFindViewById(R.id.register_et_pass);
        etResetPass = (EditText) genericFindViewById(R.id.register_et_resetPass);

        ivHintPassRegister = (ImageView) genericFindViewById(R.id.register_iv_hintPass);
        ivShowPassRegister = (ImageView) genericFindViewById(R.id.register_iv_showPass);
        ivHintRepeatPassRegister = (ImageView) genericFindViewById(R.id.register_iv_hintRepeatPass);
        ivShowRepeatPassRegister = (ImageView) genericFindViewById(R.id.register_iv_showRepeatPass);


    }

    @Override
    protected void initEvent() {
        phone = getIntent().getStringExtra("phone");
        LogUtil.i(phone + "手机号---------------------------RegisterActivity");

        mBtnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivHintPassRegister.setOnClickListener(this);
        ivShowPassRegister.setOnClickListener(this);
        ivHintRepeatPassRegister.setOnClickListener(this);
        ivShowRepeatPassRegister.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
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

    private final String TAG = "RegisterActivity";

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId()))
            return;
        UmengUtil.onEvent(this, TAG, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.register_btn_next://下一步
                // A second guard after isDoubleClick: when CommonUtil.isFastClick is true, a toast
                // is shown and the method returns before the passwords are read, so no register
                // request is sent.
                if (CommonUtil.isFastClick()) {
                    ToastUtils.showShort("点击次数过快");
                    return;
                }
                String pass = etPass.getText().toString().trim();
                String repeatPass = etResetPass.getText().toString().trim();
                // Both fields are trimmed, so spaces at either end of a password are never sent;
                // the activity itself is passed as the last argument.
                presenter.register("sp/regv3RegisterActivity", phone, pass, repeatPass, this);
                break;
            // Both password fields use the same two helpers, each with its own pair of icons and
            // its own EditText.
            case R.id.register_iv_hintPass: //隐藏密码
                setHintPassClick(ivShowPassRegister, ivHintPassRegister, etPass);
                break;
            case R.id.register_iv_showPass: //显示密码
                showPassClick(ivShowPassRegister, ivHintPassRegister, etPass);
                break;
            case R.id.register_iv_hintRepeatPass: //隐藏密码
                setHintPassClick(ivShowRepeatPassRegister, ivHintRepeatPassRegister, etResetPass);
             break;
            case R.id.register_iv_showRepeatPass: //显示密码
                showPassClick(ivShowRepeatPassRegister, ivHintRepeatPassRegister, etResetPass);
                break;
        }
    }

    /**
     * 设置成隐藏密码
     *
     * @param ivShowPass
     * @param ivHintPass
     */
    private void setHintPassClick(ImageView ivShowPass, ImageView ivHintPass, EditText etPass) {
        // Masks the field. The show icon becomes visible and the hint icon is hidden, so the next
        // tap lands on the show icon and calls showPassClick.
        ivShowPass.setVisibility(View.VISIBLE);
        ivHintPass.setVisibility(View.GONE);
        etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped; for
        // example, a 6-character password gets selection 6.
        etPass.setSelection(etPass.getText().toString().length());
    }

    /**
     * 显示密码
     *
     * @param ivShowPass
     * @param ivHintPass
     */
    private void showPassClick(ImageView ivShowPass, ImageView ivHintPass, EditText etPass) {
        // Reverses setHintPassClick: HideReturnsTransformationMethod shows the characters as plain
        // text, and only the hint icon stays visible to mask them again.
        ivShowPass.setVisibility(View.GONE);
        ivHintPass.setVisibility(View.VISIBLE);
        etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etPass.setSelection(etPass.getText().toString().length());
    }


}
