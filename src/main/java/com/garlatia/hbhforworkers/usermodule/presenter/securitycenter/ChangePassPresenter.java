/*
 * Backs the change-password screen. chgPass checks the old, new and confirmation fields, then
 * sends MD5 hashes of the old and new passwords. getCode asks for an SMS code, and the reply's
 * flag decides what happens next. Flag 1 starts the countdown and closes any picture-code dialog.
 * Flag -2 opens a dialog showing the returned picture, and flag -3 swaps in a new picture.
 * Entering 4 characters in that dialog calls getCode again, and chgValid2 verifies the SMS code,
 * posting an event on success. The dialog and its two views are held in fields shared by the
 * dialog builder and the success branches.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.securitycenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.securitycenter.ChangePassModel;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

public class ChangePassPresenter  extends Presenter<ChangePassActivity,ChangePassModel> implements ModelCallBack {

    /**
     * Holds the last parsed picture reply, overwritten by each -2, -3 or refresh reply.
     */
    private GetVerifyCodePicResponse getVerifyCodePicResponse;
    /**
     * Null when no picture dialog exists. It is reset to null when an SMS code is sent or when the
     * dialog is rebuilt.
     */
    public Dialog verificationCodeViewDialog  = null;
    /**
     * These two views point into the current picture dialog. The -3 and refresh branches update
     * them in place instead of rebuilding the dialog.
     */
    private ImageView ivVerificationCode ;
    private VerificationCodeView etVerificationCode;

    // 修改密码
    public void chgPass(String tag, String oldPassword, String newPassword,  String confirmNewPassword){
        // The checks run in order: empty old, empty new, new equal to old, empty confirmation,
        // mismatch, then length. The length check allows 6 to 11 characters inclusive, so 5 is
        // rejected, 11 is accepted and 12 is rejected.
        if (CheckUtil.isEmpty(oldPassword)) {
            ToastUtils.showShort("请输入原密码");
        } else if (CheckUtil.isEmpty(newPassword)) {
            ToastUtils.showShort("请输入新密码");
        } else if (oldPassword.equals(newPassword)) {
            ToastUtils.showShort("新密码和原密码相同无需修改");
        } else if (CheckUtil.isEmpty(confirmNewPassword)) {
            ToastUtils.showShort("请再次输入新密码");
        } else if (!newPassword.equals(confirmNewPassword)) {
            ToastUtils.showShort("新密码输入不一致");
        } else if (newPassword.length() < 6 || newPassword.length() > 11) {
            ToastUtils.showShort("新密码长度至少6位最多11位");
        } else {
           // Only the hashed values are passed to the model. MD5.md5 can throw, so the hashing is
           // wrapped.
           String md5Value = "";
           String md5NewPass = "";
              try {
                   md5Value = MD5.md5(oldPassword);
                   md5NewPass = MD5.md5(newPassword);
              }catch (Exception e){
                  e.printStackTrace();
              }
            model.chgPass(tag,md5Value,md5NewPass);
            showProgressViewDialog();
        }
    }

    // 获取验证码
    public void getCode(final String tag, final String mobile, String type) {

        // A non-null result is the error text, so the toast shows it and nothing is sent.
        final String mbErr = CheckUtil.checkPhone(mobile);
        if (mbErr != null) {
            ToastUtils.showShort(CheckUtil.checkPhone(mobile));
        } else {
            showProgressViewDialog();
            model.getCode(tag, mobile,type);
        }
    }

    // 验证短信验证码
    public void chgValid2(final String tag, final String code, final String phone) {
        final String err = CheckUtil.checkVerificationCode(code);
        if (err != null) {
            ToastUtils.showShort(CheckUtil.checkVerificationCode(code));
        } else {
            // No progress dialog is shown for this request. success still calls dismiss, which
            // covers this case.
            model.chgValid2(tag, code,phone);
        }
    }

    @Override
    public void success(String tag, Object obj) {
        // Every reply closes the progress dialog first, before the view check, so the dialog
        // closes even when the reply is dropped.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "sp/chgpassChangePassActivity":
              // The server's message is shown whatever the flag is, and then the screen closes.
              ToastUtils.showShort(GsonUtils.fromJson((String) obj, BaseResponseBean.class).getMsg());
              getView(). finish();
               break;

            // 获取短信验证码
            case "sp/getcodeChangePassActivity":
                String data = (String) obj;
                BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    // The activity receives the whole response bean through this event before the
                    // view is updated.
                    postEvent(tag,baseResponseBean);
                    ToastUtils.showShort("短信验证码已发送");
                    getView().tvSendPhone.setVisibility(View.VISIBLE);
                    getView().tvSendPhone.setText("您的手机" + getView().userInfo.phone+"会收到一条含验证码的短信");
                    getView().mTimeCount.startTime();
                    // Once the SMS is sent, the picture dialog is no longer needed. Only
                    // ivVerificationCode is cleared; etVerificationCode keeps its old reference.
                    if (verificationCodeViewDialog != null&& verificationCodeViewDialog.isShowing() ) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                      }
                } else if (baseResponseBean.getFlag() == -2) {
                    // Flag -2 carries an image string, which is decoded to a Bitmap and shown in a
                    // newly built dialog.
                    getVerifyCodePicResponse = GsonUtils.fromJson(data, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                } else if (baseResponseBean.getFlag() == -3) {
                    // Flag -3 reuses the open dialog's views. Any exception while decoding or
                    // updating ends the branch silently, with no toast.
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) obj, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();  //清除上一次输入框内容
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {

                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;

            // 刷新验证码图片
            case "sp/getVerifyCodePicrefreshChangePassActivity":
                // Handled the same way as the -3 branch, except that it is started from the
                // dialog's refresh button.
                try {
                    getVerifyCodePicResponse = GsonUtils.fromJson((String) obj, GetVerifyCodePicResponse.class);
                    ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                    etVerificationCode.clearInputContent();  //清除上一次输入框内容
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                } catch (Exception e) {

                }
                break;

            // 验证短信验证码
            case "sp/chgValid2ChangePassActivity":
                BaseResponseBean responseBean = GsonUtils.fromJson((String) obj, BaseResponseBean.class);
                // Flag 1 is only reported to the activity as an event, and any other flag goes
                // through fail.
                if (responseBean.getFlag() == 1) {
                    postEvent(tag,responseBean);
                } else {
                    fail(responseBean.getMsg());
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected ChangePassModel createModel() {
        return new ChangePassModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    //修改登录密码里的验证码对话框
    public void getVerificationCodeViewDialog(Bitmap bitmap) {
        // Any showing dialog is dismissed first, so at most one picture dialog is held in the
        // field.
        if (verificationCodeViewDialog != null&& verificationCodeViewDialog.isShowing() ) {
            verificationCodeViewDialog.dismiss();
            verificationCodeViewDialog = null;
            ivVerificationCode = null;
        }
        // The listener handles two ids. Close dismisses the dialog without clearing the fields.
        // Refresh requests a new picture for the user's phone under the refresh tag.
        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), bitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close://关闭
                        DialogFactory.dismissDialog(verificationCodeViewDialog);
                        break;

                    case R.id.tv_refresh_code://刷新验证码
                        getVerifyCodePic("sp/getVerifyCodePicrefreshChangePassActivity", getView().userInfo.phone);
                        break;
                }
            }
        });
        // The two views are looked up in the dialog's own layout, so they belong to this dialog
        // only.
        ivVerificationCode = (ImageView) verificationCodeViewDialog.findViewById(R.id.iv_code);
        etVerificationCode = (VerificationCodeView) verificationCodeViewDialog.findViewById(R.id.icv_code_input);
          // When input completes, a non-empty 4-character entry, for example "ab12", is sent as
          // getCode's third argument together with the user's phone. The next code reply then
          // either closes the dialog (flag 1) or replaces the picture (flag -3). Shorter entries
          // and exceptions are ignored.
          etVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
                @Override
                public void inputComplete() {
                    try {
                        String data = etVerificationCode.getInputContent();
                        if(!CheckUtil.isEmpty(data)){
                            if(data.length()==4){
                                getCode("sp/getcodeChangePassActivity",getView().userInfo.phone,data);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                @Override
                public void deleteContent() { }
            });

        // A null bitmap leaves the image view as the layout defines it.
        if (bitmap != null) {
            ivVerificationCode.setImageBitmap(bitmap);
        }
        verificationCodeViewDialog.show();
    }

    //获取验证码图片
    public   void getVerifyCodePic(String tag, String mobile) {
        // Uses the same phone check as getCode: a non-null result is toasted, and only a valid
        // number shows the dialog and sends the request.
        final String mbErr = CheckUtil.checkPhone(mobile);
        if (mbErr != null) {
            ToastUtils.showShort(CheckUtil.checkPhone(mobile));
        } else {
            showProgressViewDialog();
            model.getVerifyCodePic(tag, mobile);
        }
    }


}
