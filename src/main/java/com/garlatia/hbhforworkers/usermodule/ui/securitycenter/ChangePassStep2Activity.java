/*
 * Second step of the forgotten-password flow, reached from ChangePassActivity once the SMS code
 * has been validated. It collects a new password twice and hands both trimmed values to the
 * presenter under its own event code. The eye icons swap each field between masked and plain text
 * without moving the cursor away from the end. No event-bus event is acted on here; the subscriber
 * is registered but its switch has no cases.
 */
package com.garlatia.hbhforworkers.usermodule.ui.securitycenter;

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
import com.garlatia.hbhforworkers.usermodule.presenter.securitycenter.ChangePassStep2Presenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改密码
 */
public class ChangePassStep2Activity extends BaseActivity<ChangePassStep2Activity, ChangePassStep2Presenter> implements View.OnClickListener {
    private final String TAG = "ChangePassStep2Activity";

    private TextView mTitleName;
    private ImageView mBtnBack;
    /**
     * The view ids match those used for the new and repeat fields on the first screen, but they
     * are looked up in this screen's own layout.
     */
    private EditText etNewPass2;
    private ImageView ivShowNewPass2;
    private ImageView ivHintNewPass2;
    private EditText etRepeatPass2;
    private ImageView ivShowRepeatPass2;
    private ImageView ivHintRepeatPass2;
    private Button btnConfirmPass2;

    @Override
    protected int setLayout() {
        // Layout holding only the new and repeated password fields, their show and hide icons, and
        // the confirm button.
        return R.layout.activity_change_pass_step2;
    }

    @Override
    protected void initView() {
        // initEvent registers listeners on these fields, so the lookups have to come first.
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("设置密码");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        etNewPass2 = genericFindViewById(R.id.pass_et_newPass);
        ivShowNewPass2 = genericFindViewById(R.id.pass_iv_showNewPass);
        ivHintNewPass2 = genericFindViewById(R.id.pass_iv_hintNewPass);
        etRepeatPass2 = genericFindViewById(R.id.pass_et_repeatPass);
        ivShowRepeatPass2 = genericFindViewById(R.id.pass_iv_showRepeatPass);
        ivHintRepeatPass2 = genericFindViewById(R.id.pass_iv_hintRepeatPass);
        btnConfirmPass2 = genericFindViewById(R.id.pass_btn_confirm);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        ivShowNewPass2.setOnClickListener(this);
        ivHintNewPass2.setOnClickListener(this);
        ivShowRepeatPass2.setOnClickListener(this);
        ivHintRepeatPass2.setOnClickListener(this);
        btnConfirmPass2.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ChangePassStep2Presenter createPresenter() {
        return new ChangePassStep2Presenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode=eventCenter.getEventCode();
        // No event codes are handled. Any event reaching this subscriber falls through the empty
        // switch and is ignored.
        switch (eventCode){
        }
    }

    /**
     * 界面元素点击处理
     */
    @Override
    public void onClick(View v) {
        // Taps repeated on the same id are ignored before analytics logging, which keeps one press
        // from submitting twice.
        if (isDoubleClick(v.getId()))
            return;
        UmengUtil.onEvent(this,TAG,v);
        int id = v.getId();
        // Closing here without a result leaves ChangePassActivity open, because it finishes only
        // on RESULT_OK.
        if (id == R.id.btn_back) {//返回
            finish();
        } else if (id == R.id.pass_iv_showNewPass) {//显示新密码
            showPassClick(ivShowNewPass2, ivHintNewPass2, etNewPass2);
        } else if (id == R.id.pass_iv_hintNewPass) {//隐藏新密码
            setHintPassClick(ivShowNewPass2, ivHintNewPass2, etNewPass2);
        } else if (id == R.id.pass_iv_showRepeatPass) {//显示重复新密码
            showPassClick(ivShowRepeatPass2, ivHintRepeatPass2, etRepeatPass2);
        } else if (id == R.id.pass_iv_hintRepeatPass) {//隐藏重复新密码
            setHintPassClick(ivShowRepeatPass2, ivHintRepeatPass2, etRepeatPass2);
        } else if (id == R.id.pass_btn_confirm) {//重置密码
            // Both entries are only trimmed. Checks for empty input or a mismatch are not done in
            // this method.
            String newPass = etNewPass2.getText().toString().trim();
            String repeatPass = etRepeatPass2.getText().toString().trim();
            // The old password is not needed on this path; only the new password and its repeat
            // are sent.
            presenter.chgPassOK("sp/chgPassOKChangePassStep2Activity",newPass,repeatPass);
        }
    }


    /**
     *显示密码
     */
    private void showPassClick(ImageView ivShowPass, ImageView ivHintPass, EditText etPass) {
        // Swaps to the "hide" icon and shows plain text. The setSelection call keeps the cursor at
        // the end, for example at index 5 for a 5-character entry.
        ivShowPass.setVisibility(View.GONE);
        ivHintPass.setVisibility(View.VISIBLE);
        etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etPass.setSelection(etPass.getText().toString().length());
    }

    /**
     * 隐藏密码
     */
    private void setHintPassClick(ImageView ivShowPass, ImageView ivHintPass, EditText etPass) {
        // Reverses showPassClick: the "show" icon comes back, the text is masked again and the
        // cursor returns to the end.
        ivShowPass.setVisibility(View.VISIBLE);
        ivHintPass.setVisibility(View.GONE);
        etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPass.setSelection(etPass.getText().toString().length());
    }

}
