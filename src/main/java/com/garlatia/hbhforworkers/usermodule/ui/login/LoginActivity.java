/*
 * Runs the login screen: it binds the views, restores the last phone number, and sends password or
 * SMS-code login requests to LoginPresenter. The presenter also receives head-image and
 * verification-code requests. The screen's mode lives in currentLoginMode, which onClick reads to
 * pick the login call and to switch which input rows are shown. Permissions are checked on start
 * and on each resume until one request has been made. Two bus events are handled: one triggers a
 * user-info fetch and the other closes the screen.
 */
package com.garlatia.hbhforworkers.usermodule.ui.login;

import android.Manifest;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.usermodule.presenter.login.LoginPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity<LoginActivity, LoginPresenter> implements View.OnClickListener {


    public ClearEditText mPhoneEditText;
    private EditText mCodeEditText;
    private ImageView ivShowPass;
    private ImageView ivHintPass;
    private TextView tvTitlename;
    private TextView tvBack;
    public TextView mTvGetCode;
    public TimeCount timeCount;
    private LinearLayout mLlGetCode;
    private Button mLogin;
    private TextView mRegister;
    public RoundImageView rivHead;
    private TextView mLoginMode;
    private EditText mPassEditText;
    private RelativeLayout rlPass;
    private RelativeLayout rlCode;
    public RadioGroup mIpGroup;
    public RadioButton mBtn1;
    public RadioButton mBtn2;
    public RadioButton mBtn3;
    public RadioButton mBtn4;
    public RadioButton mBtn5;
    private long lastMili = 0;
    public String phone;
    public final String TAG = "LoginActivity";

    /**
     * Values for currentLoginMode; onClick compares against LOGIN_WITH_PASSWORD and treats
     * anything else as code login.
     */
    private static final int LOGIN_WITH_PASSWORD = 1;
    private static final int LOGIN_WITH_CODE = 2;
    /**
     * Set to LOGIN_WITH_PASSWORD in initEvent, and afterwards changed only by the mode-toggle
     * button.
     */
    private int currentLoginMode;
    public String lastPhone;

    /**
     * Request code passed to ActivityCompat.requestPermissions for the combined permission
     * request.
     */
    protected static final int PERMISSION_ALL_REQUEST = 10;

    /**
     * Becomes true only when checkAllPermission actually sends a request; if every permission is
     * already granted it stays false and each resume checks again.
     */
    private boolean permissionRequested = false;

    @Override
    protected void initView() {
        rivHead = genericFindViewById(R.id.login_riv_head);
        tvTitlename = genericFindViewById(R.id.tv_titlename);
        tvBack = genericFindViewById(R.id.tv_back);
        tvBack.setVisibility(View.VISIBLE);
        mPhoneEditText = genericFindViewById(R.id.edt_phone);
        mPassEditText = genericFindViewById(R.id.bind_et_loginPsw);
        mCodeEditText = genericFindViewById(R.id.edt_code_login);
        ivShowPass = genericFindViewById(R.id.iv_showPass_login);
        ivHintPass = genericFindViewById(R.id.iv_hintPass_login);
        rlPass = genericFindViewById(R.id.rl_pass_login);
        rlCode = genericFindViewById(R.id.rl_code_login);
        mLoginMode = genericFindViewById(R.id.btn_changeLoginMode);
        mTvGetCode = genericFindViewById(R.id.tv_getCode);
        mLlGetCode = genericFindViewById(R.id.ll_getCode);
        mLogin = genericFindViewById(R.id.btn_login);
        mIpGroup = genericFindViewById(R.id.login_rg_ip);
        mBtn1 = genericFindViewById(R.id.login_rb_btn1);
        mBtn2 = genericFindViewById(R.id.login_rb_btn2);
        mBtn3 = genericFindViewById(R.id.login_rb_btn3);
        mBtn4 = genericFindViewById(R.id.login_rb_btn4);
        mBtn5 = genericFindViewById(R.id.login_rb_btn5);
        mRegister = genericFindViewById(R.id.btn_register);

        // 手机号输入满11位时获取头像
        mPhoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly 11 characters, and only once the presenter has finished
                // initialising. Typing a 12th digit sends nothing, and deleting back to 11 sends
                // the request again.
                if (s != null && s.length() == 11 && initPresenterFinished) {
                    // 获取头像
                    presenter.headImg("sp/headImg", s.toString());
                }
            }
        });

        // 上次登录的手机号
        lastPhone = GlobalCache.getInstance().getLastLoginUser();
        // Restores the phone number cached from the previous login.
        mPhoneEditText.setText(lastPhone);

        // 将光标调到最后
        mPhoneEditText.setSelection(mPhoneEditText.getText().toString().length());

    }

    @Override
    protected void initEvent() {
        // 默认为用密码登录
        currentLoginMode = LOGIN_WITH_PASSWORD;

        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLoginMode.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        ivShowPass.setOnClickListener(this);
        ivHintPass.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitlename.setText("用户登录");

        // The return value is discarded; the call is made only for its effect on GlobalCache.
        GlobalCache.getInstance().getMySetIp();

        presenter.initEnvironment();

        // 设置倒计时
        timeCount = new TimeCount(60000L, 1000L, mTvGetCode, "获取验证码");

        // 获取头像
        if (lastPhone != null && lastPhone.length() == 11)
            presenter.headImg("sp/headImg", lastPhone);

        checkAllPermission();
    }

    /**
     * All missing permissions are requested together in one request under request code 10. Once a
     * request has been made, onResume does not ask again.
     */
    private void checkAllPermission() {
        // Checked in a fixed order: storage, camera, fine location, phone call. For example, if
        // only camera and location are denied, the request carries those two in that order.
        List<String> missing = new ArrayList<>();
        if (!CommonUtil.hasPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!CommonUtil.hasPermission(getApplicationContext(),
                Manifest.permission.CAMERA))
            missing.add(Manifest.permission.CAMERA);
        if (!CommonUtil.hasPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION))
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!CommonUtil.hasPermission(getApplicationContext(),
                Manifest.permission.CALL_PHONE))
            missing.add(Manifest.permission.CALL_PHONE);
        if (!missing.isEmpty()) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), PERMISSION_ALL_REQUEST);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only two event codes are acted on; every other code falls through to the default and is
        // ignored.
        String eventCode = eventCenter.getEventCode();
        switch (eventCode) {
            case "InviteActivityDisposeFinish":
                // 获取用户信息
                presenter.getUserInfo("sp/userinfoLoginActivity", this);
                break;
            case "closeLoginActivity":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Drops the click when isDoubleClick reports a repeat for the same view id.
        if (isDoubleClick(v.getId()))
            return;

        UmengUtil.onEvent(this, "LoginActivity", v);// Umeng

        switch (v.getId()) {
            // 立即注册
            case R.id.btn_register:
                Cookie cookie = Cookie.getCookie();
                // Builds the registration page URL with source=0 plus device fields.
                // String.valueOf turns each value, including a null object, into text, and
                // Uri.encode escapes it for the query string.
                String url = UrlUtils.getUrl2("enroll/one") + "?source=0&mac="+Uri.encode(String.valueOf(getMac()))+"&appVersion="
                        +Uri.encode(String.valueOf(cookie.getAppVersion())) +"&model="+Uri.encode(String.valueOf(cookie.getModel()))+"&release="+Uri.encode(String.valueOf(cookie.getRelease()))
                +"&SDK="+Uri.encode(String.valueOf(cookie.getSDK()));
                LaunchUtil.getInstance(LoginActivity.this).putExtra("goToWhere", url).startActivity(H5ForHBHActivity02.class);

                break;
            case R.id.tv_getCode:
                phone = mPhoneEditText.getText().toString();
                // checkPhone returns null for an acceptable number, otherwise an error message
                // that is shown as a toast; only a valid number reaches the presenter.
                String phoneError = CheckUtil.checkPhone(phone);
                if (phoneError != null) {
                    ToastUtils.showShort(phoneError);
                } else {
                    CheckUtil.isEmpty(BaseRequest.baseUrl);
                    // The third argument is passed as an empty string.
                    presenter.getLoginCode("sp/getLoginCodeLoginActivity", phone, "");
                }
                break;
            case R.id.btn_login:
                phone = mPhoneEditText.getText().toString();
                CheckUtil.isEmpty(BaseRequest.baseUrl);
                // The password is sent exactly as typed, while the code below is trimmed of
                // surrounding whitespace.
                if (currentLoginMode == LOGIN_WITH_PASSWORD) {
                    String pass = mPassEditText.getText().toString();
                    presenter.passLogin("sp/loginLoginActivity", phone, pass, this);
                } else {
                    String code = mCodeEditText.getText().toString().trim();
                    presenter.codeLogin("sp/codeloginLoginActivity", phone, code, this);
                }
                break;
            case R.id.btn_changeLoginMode:
                // The button always shows the name of the other mode. Whichever input is being
                // hidden is cleared, so switching back starts with an empty field.
                if (currentLoginMode == LOGIN_WITH_PASSWORD) {
                    currentLoginMode = LOGIN_WITH_CODE;
                    mLoginMode.setText("密码登录");
                    rlPass.setVisibility(View.GONE);
                    rlCode.setVisibility(View.VISIBLE);
                    mCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);// 输入类型：数字
                    mLlGetCode.setVisibility(View.VISIBLE);
                    mPassEditText.setText("");// 清空密码
                } else {
                    mLlGetCode.setVisibility(View.GONE);
                    rlPass.setVisibility(View.VISIBLE);
                    rlCode.setVisibility(View.GONE);
                    currentLoginMode = LOGIN_WITH_PASSWORD;
                    mLoginMode.setText("验证码登录");
                    mCodeEditText.setText("");// 清空验证码
                }
                break;
            case R.id.iv_hintPass_login:
                hintPassClick();
                break;
            case R.id.iv_showPass_login:
                showPassClick();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * The show and hide icons are swapped so that exactly one is visible, and it matches the
     * current masking.
     */
    private void hintPassClick() {
        ivShowPass.setVisibility(View.VISIBLE);
        ivHintPass.setVisibility(View.GONE);
        mPassEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏明文
        // Moves the cursor back to the end after the transformation change.
        mPassEditText.setSelection(mPassEditText.getText().toString().length());
    }

    private void showPassClick() {
        ivShowPass.setVisibility(View.GONE);
        ivHintPass.setVisibility(View.VISIBLE);
        mPassEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示明文
        mPassEditText.setSelection(mPassEditText.getText().toString().length());
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // A back press records its time and shows a toast. A second press within 2000 ms finishes
        // the screen: for example, presses at 5000 and 6500 are 1500 ms apart, so the second one
        // closes it. The method returns false for every key.
        if (key == KeyEvent.KEYCODE_BACK) {
            long mili = System.currentTimeMillis();
            if (mili - lastMili < 2000)
                finish();
            else {
                lastMili = mili;
                ToastUtils.showShort("再次点击退出");
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the permission check only while no request has been made yet.
        if (!permissionRequested)
            checkAllPermission();
    }

    @Override
    protected void onDestroy() {
        // timeCount is null if initData never ran, so it is checked before cancelling.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
