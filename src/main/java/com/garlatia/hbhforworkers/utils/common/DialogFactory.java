/*
 * Builds the app's pop-up dialogs from layout resources. Each static builder inflates one layout
 * and gives the single View.OnClickListener it receives to that layout's buttons and its dialog_bg
 * view. It then wraps the view in a Dialog with a translucent, title-less theme and returns it
 * unshown; the caller tells clicks apart by view id and shows and dismisses the dialog itself. The
 * two instance builders instead pass the title, content, buttons and background to an
 * OnDialogSetting callback, which must be set through setOnDialogSetting before either is called.
 */
package com.garlatia.hbhforworkers.utils.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

public class DialogFactory {
    /**
     * Callback used only by getCommon1BtnDialog and getCommon2BtnDialog; it is public, so it can
     * also be assigned directly instead of through the setter.
     */
    public OnDialogSetting mOnDialogSetting;
    /**
     * 获取银行列表
     */
    public static Dialog getBankListDialog(Context mContext,View.OnClickListener onClickListener) {
        // Only the finish button and the background get the listener here; no other view of
        // dialog_bank_list is touched.
        Dialog mDialog;
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bank_list, null);
        //提交按钮
        Button mButtonFinish = (Button) mDialogView.findViewById(R.id.dialog_finish);
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);
        bgLayout.setOnClickListener(onClickListener);
        mButtonFinish.setOnClickListener(onClickListener);

        // Translucent_NoTitleBar gives a window with a see-through background and no title bar, so
        // the inflated layout alone draws what the user sees.
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        Window window = mDialog.getWindow();
        // Bottom gravity and the MyDialogStyleBottom animations are set only by the bank list,
        // number pad and photo builders; every other builder keeps the theme's default placement.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return mDialog;
    }
    /**
     *
     * 获取键盘
     */
    public static Dialog getNumberDialog(Context mContext,View.OnClickListener onClickListener) {

        Dialog mDialog;
        // A numeric pad in which all ten digit keys, number_del, number_finish and the background
        // share one listener, so onClick must branch on the clicked view's id, for example
        // comparing against number_btn7 or number_del.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_number, null);
        //部分按钮
        Button btn0 = (Button) mDialogView.findViewById(R.id.number_btn0);
        Button btn1 = (Button) mDialogView.findViewById(R.id.number_btn1);
        Button btn2 = (Button) mDialogView.findViewById(R.id.number_btn2);
        Button btn3 = (Button) mDialogView.findViewById(R.id.number_btn3);
        Button btn4 = (Button) mDialogView.findViewById(R.id.number_btn4);
        Button btn5 = (Button) mDialogView.findViewById(R.id.number_btn5);
        Button btn6 = (Button) mDialogView.findViewById(R.id.number_btn6);
        Button btn7 = (Button) mDialogView.findViewById(R.id.number_btn7);
        Button btn8 = (Button) mDialogView.findViewById(R.id.number_btn8);
        Button btn9 = (Button) mDialogView.findViewById(R.id.number_btn9);
        Button btnDel = (Button) mDialogView.findViewById(R.id.number_del);
        Button btnFinish = (Button) mDialogView.findViewById(R.id.number_finish);
        btn0.setOnClickListener(onClickListener);
        btn1.setOnClickListener(onClickListener);
        btn2.setOnClickListener(onClickListener);
        btn3.setOnClickListener(onClickListener);
        btn4.setOnClickListener(onClickListener);
        btn5.setOnClickListener(onClickListener);
        btn6.setOnClickListener(onClickListener);
        btn7.setOnClickListener(onClickListener);
        btn8.setOnClickListener(onClickListener);
        btn9.setOnClickListener(onClickListener);
        btnDel.setOnClickListener(onClickListener);
        btnFinish.setOnClickListener(onClickListener);
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);
        bgLayout.setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);

        return mDialog;
    }

    /**
     * 获取拍照Dialog
     */
    public static Dialog getSetPictureDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Cancel, camera, album and background all reach the same listener; nothing here dismisses
        // the dialog, so the listener has to do that for each choice.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_take_photo, null);
        //取消按钮
        Button mButtonCancel = (Button) mDialogView.findViewById(R.id.dialog_cancel);
        mButtonCancel.setOnClickListener(onClickListener);
        //相机按钮
        Button mButtonCamera = (Button) mDialogView.findViewById(R.id.dialog_camera);
        mButtonCamera.setOnClickListener(onClickListener);
        //相册按钮
        Button mButtonAlbum = (Button) mDialogView.findViewById(R.id.dialog_album);
        mButtonAlbum.setOnClickListener(onClickListener);
        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return mDialog;
    }

    /**
     * 更新提示
     */
    public static Dialog getUpdateDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Cancel, confirm and background are wired; with no gravity or animation set, the dialog
        // keeps the theme's default placement.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        //取消按钮
        Button mButtonCancel = (Button) mDialogView.findViewById(R.id.dialog_cancel);
        mButtonCancel.setOnClickListener(onClickListener);

        Button mButtonConfirm = (Button) mDialogView.findViewById(R.id.dialog_confirm);
        mButtonConfirm.setOnClickListener(onClickListener);
        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * 更新提示
     */
    public static Dialog getUpdateProgressDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Only cancel and the background get the listener; any other view in
        // dialog_update_progress has to be reached by the caller through the returned dialog's
        // findViewById.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_progress, null);
        //取消按钮
        Button mButtonCancel = (Button) mDialogView.findViewById(R.id.dialog_cancel);
        mButtonCancel.setOnClickListener(onClickListener);

        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * 二维码
     */
    public static Dialog getQRCodeDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // The background and dialog_btn1 are the only views of dialog_qrcode wired to the
        // listener.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_qrcode, null);

        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);
        //按钮
        mDialogView.findViewById(R.id.dialog_btn1).setOnClickListener(onClickListener);

        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * 风险预警
     */
    public static Dialog getMsfWarnDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Cancel and the background share the listener, so both must be handled by id in one
        // onClick.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_msf_warn, null);
        //取消按钮
        Button mButtonCancel = (Button) mDialogView.findViewById(R.id.dialog_cancel);
        mButtonCancel.setOnClickListener(onClickListener);
        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * 基本信息预警
     */
    public static Dialog getMsfWarn2Dialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // dialog_bg is the only view of dialog_msf_warn2 given the listener, so it is the sole
        // source of clicks the caller receives.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_msf_warn2, null);
        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * 基本信息预警
     */
    public static Dialog getMsfWarn3Dialog(Context mContext, View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Built the same way as the previous warning, on dialog_msf_warn3, with only the
        // background wired.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_msf_warn3, null);

        //背景
        mDialogView.findViewById(R.id.dialog_bg).setOnClickListener(onClickListener);

        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;

    }

    /**
     * 等级提升
     */
    public static Dialog getLevelStarDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Only the background of dialog_level_star is wired; the returned dialog exposes the rest
        // of the layout to the caller.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_level_star, null);
        //背景
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);
        bgLayout.setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }
    /**
     * 等级奖励
     */
    public static Dialog getLevelAppoRateDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Same background-only wiring, on dialog_level_appo_rate.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_level_appo_rate, null);
        //背景
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);
        bgLayout.setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }
    /**
     * 等级奖励
     */
    public static Dialog getLevelFinishRateDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Same background-only wiring, on dialog_level_finish_rate.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_level_finish_rate, null);
        //背景
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);
        bgLayout.setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * 内存不足
     */
    public static Dialog getMemoryClearDialog(Context mContext,View.OnClickListener onClickListener) {
        Dialog mDialog;
        // Same background-only wiring, on dialog_memory_clear, with default placement.
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_memory_clear, null);
        //背景
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);
        bgLayout.setOnClickListener(onClickListener);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        return mDialog;
    }

    /**
     * Builds the two-button dialog from dialog_base_2btn without setting any click or text itself.
     * After setContentView, the OnDialogSetting receives both buttons and the background, then the
     * title and content views, in that order. mOnDialogSetting must be set first, since it is
     * called with no null check.
     */
    public Dialog getCommon2BtnDialog(Context mContext) {
        Dialog mDialog;
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_base_2btn, null);

        TextView dialogTitle = (TextView) mDialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) mDialogView.findViewById(R.id.dialog_content);
        Button mBtn1 = (Button) mDialogView.findViewById(R.id.dialog_btn1);
        Button mBtn2 = (Button) mDialogView.findViewById(R.id.dialog_btn2);
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);

        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        //获取元素
        mOnDialogSetting.click(mBtn1,mBtn2,bgLayout);
        mOnDialogSetting.setText(dialogTitle,content);
        return mDialog;
    }

    /**
     * Same flow as the two-button builder, on dialog_base_1btn, but click receives null for btn2,
     * so an implementation shared by both builders has to check btn2 before using it.
     */
    public Dialog getCommon1BtnDialog(Context mContext) {
        Dialog mDialog;
        View mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_base_1btn, null);
        TextView dialogTitle = (TextView) mDialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) mDialogView.findViewById(R.id.dialog_content);
        Button mBtn1 = (Button) mDialogView.findViewById(R.id.dialog_btn1);
        RelativeLayout bgLayout = (RelativeLayout) mDialogView.findViewById(R.id.dialog_bg);

        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mDialogView);
        //获取元素
        mOnDialogSetting.click(mBtn1,null,bgLayout);
        mOnDialogSetting.setText(dialogTitle,content);

        return mDialog;
    }

    /**
     * Must be called before getCommon1BtnDialog or getCommon2BtnDialog; the most recent callback
     * set is the one those builders use.
     */
    public void setOnDialogSetting(OnDialogSetting mOnDialogSetting) {
        this.mOnDialogSetting = mOnDialogSetting;
    }

    /**
     * Lets callers fill a common dialog: click gets the buttons and background to attach listeners
     * to, and setText gets the title and content views; in both builders click runs before
     * setText.
     */
    public interface OnDialogSetting{
        void click(Button btn1, Button btn2, RelativeLayout dialogLayout);
        void setText(TextView dialogTitle, TextView content);
    }
}
