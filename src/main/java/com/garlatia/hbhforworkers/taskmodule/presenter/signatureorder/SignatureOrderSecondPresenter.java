/*
 * Drives the re-sign action on the signed-detail screen. showSignatureSecondDialog asks for
 * confirmation. On confirm it opens SignatureOrderActivity with a bean from
 * creatSignatureOrderBean when the view's typeListBean has type 3, otherwise SignedEntryActivity,
 * and then finishes the current screen. creatSignatureOrderBean fills the same fields as the list
 * screen's builder, but takes the type bean, time and taskDetail from the view. success handles no
 * tag and only hides progress; fail hides progress and shows the message.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.model.signatureorder.SignatureOrderSecondModel;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOderSecondActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class SignatureOrderSecondPresenter extends Presenter<SignatureOderSecondActivity, SignatureOrderSecondModel> implements ModelCallBack {


    /**
     * Kept so that a repeated call can close the previous dialog and the buttons can close this
     * one.
     */
    private Dialog signatureSecondDialog;

    @Override
    public void success(String tag, Object data) {
        // No tag is handled here, so any response only hides progress.
        dismissProgressViewDialog();
        if (getView() == null) return;
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected SignatureOrderSecondModel createModel() {
        return new SignatureOrderSecondModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * 重签的是自定义签单时候填充数据
     */
    public SignatureOrderBean creatSignatureOrderBean() {
        SignatureOrderBean signatureOrderBean = new SignatureOrderBean();
        signatureOrderBean.setSignatureOrderName(getView().typeListBean.getName());
        // The view's time is multiplied by 1000L to get milliseconds: 1500000000 gives
        // 1500000000000. The date part goes into the info block and the time part into the sign
        // time.
        String customerDate = TimeUtils.dateToDisplay(getView().time * 1000L);//签单客服日期
        String customerTime = TimeUtils.timeToDisplay(getView().time * 1000L);//签单客服时间
        // Four "\n"-separated lines give the name, phone, task id and installation date, each
        // passed through getStringWithWord with "" as its second argument.
        signatureOrderBean.setCustomInfoStr(getView().getResources().getString(R.string.signature_order_name) + StringUtils.getStringWithWord(getView().taskDetail.getCustRawName(), "") + "\n" +
                getView().getResources().getString(R.string.signature_order_phone) + StringUtils.getStringWithWord(getView().taskDetail.getCustRawPhone(), "") + "\n" +
                "任务单号：" + StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), "") + "\n" +
                "安装时间：" + StringUtils.getStringWithWord(customerDate, ""));
        StringBuffer effectiveness = new StringBuffer();
        StringBuffer optionStr = new StringBuffer();
        signatureOrderBean.setSignatureOrderTitle("示例家服完工面签单");
        effectiveness.append("尊敬的客户您好：" + "\n" +
                "此次安装服务完毕，请您仔细于都以下内容" + "\n");
        // Each option adds an "n.name" line to the clause text and its value to optionStr, with
        // commas only between entries: two options "x" and "y" give "x,y".
        for (int i = 0; i < getView().typeListBean.getOptionList().size(); i++) {
            effectiveness.append((i + 1) + "." + getView().typeListBean.getOptionList().get(i).getName() + "\n");//添加签名内容
            optionStr.append(getView().typeListBean.getOptionList().get(i).getValue());
            if (i < getView().typeListBean.getOptionList().size() - 1) {
                optionStr.append(",");
            }
        }
        signatureOrderBean.setSignedEntryInfoStr(effectiveness.toString());
        signatureOrderBean.setDeclareStr("以上条款，用户本人或委托人已经阅读无误。");
        signatureOrderBean.setSignTime(customerTime);
        // Overwrites the name set at the start with the getStringWithWord result.
        signatureOrderBean.setSignatureOrderName(StringUtils.getStringWithWord(getView().typeListBean.getName(), ""));
        signatureOrderBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), ""));
        // Concatenating with "" stores the numeric type as text, so 3 becomes "3".
        signatureOrderBean.setType("" + getView().typeListBean.getType());
        signatureOrderBean.setOption(optionStr.toString());
        return signatureOrderBean;
    }

    /**
     * 重签时候的弹窗提示
     */
    public void showSignatureSecondDialog() {
        // Closing any earlier dialog first keeps repeated calls from stacking dialogs.
        DialogFactory.dismissDialog(signatureSecondDialog);
        signatureSecondDialog = DialogFactory.getNomalTowButtonDialog(getView(), "确认重签", "您是要确认重签吗?",
                "确认", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // The left button only closes the dialog and leaves the detail screen
                            // open.
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(signatureSecondDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                // Type 3 goes straight to the signing page with a freshly built
                                // bean. Other types go through the clause-entry page first.
                                if (getView().typeListBean.getType() == 3){//如果是自定义的就直接弹出签单页面
                                    SignatureOrderBean signatureOrderBean = creatSignatureOrderBean();
                                    if (signatureOrderBean == null){
                                        return;
                                    }
                                    LaunchUtil.getInstance(getView())
                                            .putExtra("SignatureOderTypeBean", getView().typeListBean)
                                            .putExtra("time",getView().time)
                                            .putExtra("taskDetail",getView().taskDetail)
                                            .putExtra("SignatureOrderBean",signatureOrderBean)
                                            .startActivity(SignatureOrderActivity.class);
                                }else { //如果不是自定义的就跳转到签批条款信息页面
                                    LaunchUtil.getInstance(getView())
                                            .putExtra("SignatureOderTypeBean", getView().typeListBean)
                                            .putExtra("time",getView().time)
                                            .putExtra("taskDetail",getView().taskDetail)
                                            .startActivity(SignedEntryActivity.class);
                                }
                                // The detail screen finishes after the new screen starts, and the
                                // dialog that belongs to it is then dismissed.
                                getView().finish();
                                DialogFactory.dismissDialog(signatureSecondDialog);
                                break;
                        }
                    }
                });
        // The dialog is shown only after it is fully built with its click listener.
        signatureSecondDialog.show();
    }
}
