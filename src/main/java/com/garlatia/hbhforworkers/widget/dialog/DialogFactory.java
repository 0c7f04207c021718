/*
 * Builds the app's popup dialogs from inflated layouts. Each factory inflates a layout with no
 * parent, looks up views by id, fills in text, images or list rows, and attaches click listeners.
 * It then wraps the view in a Dialog using the platform's translucent no-title-bar theme and sets
 * the window gravity, sometimes with a bottom slide animation. Most factories return the dialog
 * unshown, so the caller shows it and later closes it, often through dismissDialog. Seven dialogs
 * live in shared static fields instead: their builder methods create, store and show them, and
 * their dismiss methods close them and clear the field.
 */
package com.garlatia.hbhforworkers.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Trace;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemTraceModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemTraceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; no instance state is used, and the static dialog fields are shared by
 * every caller in the process.
 */
public class DialogFactory {

    /**
     * Each field holds the last dialog built by its matching builder method and is set to null
     * only when its dismiss method finds it showing. A second call to the same builder overwrites
     * the field, so later dismiss calls reach only the newest dialog. These fields are plain
     * statics with no synchronization, so they are meant to be touched from the UI thread, where
     * dialogs are built and shown anyway.
     */
    private static Dialog refuseSuccessDialog, signSuccessDialog, verSuccessDialog, signConditionDialog, appoConditionDialog, verConditionDialog, checkMsfDialog;

    /**
     * Guards both null and not-showing, so callers may pass a dialog that was never shown or
     * already closed without triggering a second dismiss.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Wires the cancel and confirm views to the same listener, so the caller must tell them apart
     * by view id (dialog_cancel or dialog_confirm). The texts stay as the dialog_update layout
     * defines them, and the dialog comes back unshown.
     */
    public static Dialog getUpdateDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tv_cancel.setOnClickListener(onClickListener);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
        tv_confirm.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        return dialog;
    }

    /**
     * Reuses the same dialog_update layout as getUpdateDialog but replaces its title, body and
     * both button labels with the given strings. Only the confirm view reaches the caller's
     * listener; the cancel view closes the dialog by itself.
     */
    public static Dialog getCustomDialog(Context context, String title, String negative, String positive, String content, View.OnClickListener onClickListener) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        // Declared final so the anonymous cancel listener below can capture it; the listener
        // dismisses exactly this instance rather than any shared field.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.dialog_title);
        tvTitle.setText(title);

        TextView tvContent = (TextView) inflate.findViewById(R.id.tv_content);
        tvContent.setText(content);

        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tv_cancel.setText(negative);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog; no static field keeps it, or its activity, reachable.
                dismissDialog(dialog);
            }
        });

        // The caller's listener receives only confirm clicks and must dismiss the returned dialog
        // itself, since no close is wired on this path.
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
        tv_confirm.setOnClickListener(onClickListener);
        tv_confirm.setText(positive);


        dialog.setContentView(inflate);
        return dialog;
    }


    /**
     * Clears the field only when the dialog is still showing; if it was closed another way, the
     * reference stays until showMSFLoginInfoDialog stores a new one.
     */
    public static void dismissCheckMsfDialog() {
        if (checkMsfDialog != null && checkMsfDialog.isShowing()) {
            checkMsfDialog.dismiss();
            // Resetting to null makes a second dismiss call a no-op and lets the next
            // showMSFLoginInfoDialog call start from an empty field.
            checkMsfDialog = null;
        }
    }

    /**
     * All four share targets feed one listener, so the caller switches on the clicked view's id
     * (iv_weixin, iv_weixin_circle, iv_qq, iv_sms) to pick the channel.
     */
    public static Dialog getShareDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share_select, null);
        ImageView iv_weixin = (ImageView) inflate.findViewById(R.id.iv_weixin);
        ImageView iv_weixin_circle = (ImageView) inflate.findViewById(R.id.iv_weixin_circle);
        ImageView iv_qq = (ImageView) inflate.findViewById(R.id.iv_qq);
        ImageView iv_sms = (ImageView) inflate.findViewById(R.id.iv_sms);

        iv_weixin.setOnClickListener(onClickListener);
        iv_weixin_circle.setOnClickListener(onClickListener);
        iv_qq.setOnClickListener(onClickListener);
        iv_sms.setOnClickListener(onClickListener);

        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        // Bottom gravity pins the sheet to the screen edge; unlike the list pickers below, no
        // slide animation is set for this one.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    // MSF登录提示信息
    public static void showMSFLoginInfoDialog(Context context, MsfCheckInfo msfCheckInfo, View.OnClickListener onClickListener){
        // msfCheckInfo must be non-null, since its fields are read first. The three phone parts
        // drive the body text: it shows either a plain join or a styled three-span text with the
        // number highlighted.
        String beforePhone=msfCheckInfo.beforePhone;
        String phone=msfCheckInfo.phone;
        String afterPhone=msfCheckInfo.afterPhone;

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_msf_info, null);
        // 标题
        TextView tvDialogTitle = (TextView) inflate.findViewById(R.id.dialog_title);
        TextView tvDialogCancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tvDialogCancel.setOnClickListener(onClickListener);
        TextView tvDialogConfirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
        tvDialogConfirm.setOnClickListener(onClickListener);
        TextView tvDialogEnter = (TextView) inflate.findViewById(R.id.dialog_enter);
        tvDialogEnter.setOnClickListener(onClickListener);

        TextView tvDialogContent = (TextView)inflate.findViewById(R.id.tv_content);
        tvDialogTitle.setText(StringUtils.getStringWithWord(msfCheckInfo.title, "通知"));
        // If CheckUtil.isEmpty reports any of the three parts empty, each part goes through
        // getStringWithWord with an empty fallback and the results are concatenated as unstyled
        // text. For example, beforePhone "Use " with phone empty and afterPhone " to log in"
        // yields "Use  to log in" in one style.
        if(CheckUtil.isEmpty(beforePhone)||CheckUtil.isEmpty(phone)||CheckUtil.isEmpty(afterPhone)){
            tvDialogContent.setText(StringUtils.getStringWithWord(beforePhone,"")+StringUtils.getStringWithWord(phone,"")+StringUtils.getStringWithWord(afterPhone,""));
        }else{
            // Reached only when all three parts are present. The middle part (the phone) gets the
            // Small_Blue style while the text before and after it uses Small_Normal, so the number
            // stands out inside one sentence.
            tvDialogContent.setText(StringUtils.get3SpanText(context,R.style.Small_Normal,beforePhone, R.style.Small_Blue, phone,R.style.Small_Normal,afterPhone));
        }
        // The literal is on the left, so a null flag is safe and simply hides the button; only the
        // exact string "1" shows it. The same rule applies to each of the three button flags. The
        // fallback words passed alongside the server labels are "try again later", "log in now"
        // and "enter now".
        if("1".equals(msfCheckInfo.showBackBtn)){
            tvDialogCancel.setVisibility(View.VISIBLE);
            tvDialogCancel.setText(StringUtils.getStringWithWord(msfCheckInfo.backBtnStr, "稍后再试"));
        }else{
            tvDialogCancel.setVisibility(View.GONE);
        }
        if("1".equals(msfCheckInfo.showChangeBtn)){
            tvDialogConfirm.setVisibility(View.VISIBLE);
            tvDialogConfirm.setText(StringUtils.getStringWithWord(msfCheckInfo.changeBtnStr, "立即登陆"));
        }else{
            tvDialogConfirm.setVisibility(View.GONE);
        }
        if("1".equals(msfCheckInfo.showNoChangeBtn)){
            tvDialogEnter.setVisibility(View.VISIBLE);
            tvDialogEnter.setText(StringUtils.getStringWithWord(msfCheckInfo.noChangeBtnStr, "立即进入"));
        }else{
            tvDialogEnter.setVisibility(View.GONE);
        }
        // The dialog is stored before being shown so dismissCheckMsfDialog can close it later. All
        // three visible buttons share the caller's listener, and none of them dismisses the dialog
        // here.
        checkMsfDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        checkMsfDialog.setContentView(inflate);
        checkMsfDialog.show();
    }

    /**
     * Both the finish view and the left button go to one listener, so the caller tells them apart
     * by id. The bank list content comes from the layout itself; nothing is filled in here.
     */
    public static Dialog getBankListDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bank_list, null);
        TextView tv_finish = (TextView) inflate.findViewById(R.id.dialog_finish);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_finish.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        // Bottom gravity plus the MyDialogStyleBottom window animation gives a bottom-sheet look.
        // The same pair is applied by every list picker and by the bottom-anchored condition
        // dialogs below.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Follows the same pattern as getBankListDialog, but the left button is looked up by
     * dialog_cancel instead of tv_left_twobtn_dialog. The caller's listener must therefore check
     * that id.
     */
    public static Dialog getStringWheelViewDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_string_wheel_list, null);
        TextView tv_finish = (TextView) inflate.findViewById(R.id.dialog_finish);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tv_finish.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Shares the structure of the wheel-list picker, only with the dialog_receipt_type_list
     * layout. The finish and cancel ids both route to the one listener.
     */
    public static Dialog getReceiptTypeDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_receipt_type_list, null);
        TextView tv_finish = (TextView) inflate.findViewById(R.id.dialog_finish);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tv_finish.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Same finish/cancel wiring and bottom animation as the other pickers, using the sub-worker
     * list layout. Any list content inside must be filled by the caller after this returns.
     */
    public static Dialog getSubWorkerListDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_subworker_list, null);
        TextView tv_finish = (TextView) inflate.findViewById(R.id.dialog_finish);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tv_finish.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Identical wiring to getSubWorkerListDialog, differing only in the inflated layout
     * (dialog_subworker_name_list).
     */
    public static Dialog getSubWorkerNamesDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_subworker_name_list, null);
        TextView tv_finish = (TextView) inflate.findViewById(R.id.dialog_finish);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.dialog_cancel);
        tv_finish.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * A single-button warning. The left-button view is the only clickable view wired, and it goes
     * to the caller, which closes the dialog.
     */
    public static Dialog getWalletWarnDialog(Context context, String title, String content, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_warn, null);
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        TextView tv_content_dialog = (TextView) inflate.findViewById(R.id.tv_content_dialog);
        tv_dialog_title.setText(title);
        // content is parsed as HTML, so tags in it style the text instead of showing literally.
        // title is set as plain text.
        tv_content_dialog.setText(Html.fromHtml(content));
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * The title is set as plain text and the picture is requested by URL through GlideUtil. The
     * image may therefore arrive after the dialog is already shown.
     */
    public static Dialog getGuideMasterWarnDialog(Context context, String title, String pic_url, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_guide_master_warn, null);
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        ImageView iv = (ImageView) inflate.findViewById(R.id.iv_content_dialog);
        // pic_url is passed to GlideUtil as given; what an empty or null URL shows depends on
        // GlideUtil and is not checked here.
        GlideUtil.loadImage(pic_url, iv);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }


    /**
     * content_pic_resource is a resource id handed to GlideUtil. buttonText becomes the button's text,
     * not body text.
     */
    public static Dialog getMSFWarnDialog(Context context, int content_pic_resource, String buttonText, View.OnClickListener onClickListener) {
        // The title view is looked up but not filled, so it keeps whatever the
        // dialog_msf_master_warn layout defines. Only the button text and picture come from the
        // arguments.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_msf_master_warn, null);
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        ImageView iv_content_dialog = (ImageView) inflate.findViewById(R.id.iv_content_dialog);
        GlideUtil.loadImage(content_pic_resource, iv_content_dialog);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setText(buttonText);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Fills five text views (title, description, name, phone, address) with plain text. A single
     * left button, wired to the caller, is the only action.
     */
    public static Dialog getReceiptAddressDialog(Context context, String title, String content, String userName, String mobile, String best_address, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_receipt_address, null);
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        TextView tv_content_dialog = (TextView) inflate.findViewById(R.id.tv_content_dialog);
        tv_content_dialog.setText(content);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        tv_name.setText(userName);
        TextView tv_tel = (TextView) inflate.findViewById(R.id.tv_tel);
        tv_tel.setText(mobile);
        TextView tv_address = (TextView) inflate.findViewById(R.id.tv_address);
        tv_address.setText(best_address);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * No text is filled in; both buttons show their layout labels and share the caller's listener,
     * which tells them apart by tv_left_twobtn_dialog or tv_right_twobtn_dialog.
     */
    public static Dialog getBindCardDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bind_card, null);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        TextView tv_right_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_right_twobtn_dialog);
        tv_right_twobtn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * This overload takes a SpannableStringBuilder so any styling spans in the body survive into
     * the TextView. Note the argument order: right comes before left, while the lookups below
     * handle left first.
     */
    public static Dialog getNomalTowButtonDialog(Context context, String title, SpannableStringBuilder content, String right, String left, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_nomal_two_button, null);
        TextView tv_title_dialog_twobtn = (TextView) inflate.findViewById(R.id.tv_title_dialog_twobtn);
        tv_title_dialog_twobtn.setText(title);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setText(left);
        TextView tv_right_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_right_twobtn_dialog);
        tv_right_twobtn_dialog.setOnClickListener(onClickListener);
        tv_right_twobtn_dialog.setText(right);
        TextView tv_content_dialog = (TextView) inflate.findViewById(R.id.tv_content_dialog);
        tv_content_dialog.setText(content);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Same layout and wiring as the spannable overload, but the body is a plain String. Java picks
     * the overload from the static type of the content argument.
     */
    public static Dialog getNomalTowButtonDialog(Context context, String title, String content, String right, String left, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_nomal_two_button, null);
        TextView tv_title_dialog_twobtn = (TextView) inflate.findViewById(R.id.tv_title_dialog_twobtn);
        tv_title_dialog_twobtn.setText(title);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setText(left);
        TextView tv_right_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_right_twobtn_dialog);
        tv_right_twobtn_dialog.setOnClickListener(onClickListener);
        tv_right_twobtn_dialog.setText(right);
        TextView tv_content_dialog = (TextView) inflate.findViewById(R.id.tv_content_dialog);
        tv_content_dialog.setText(content);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Replaces the text body of the two-button dialog with an image loaded from url through
     * GlideUtil. The title and both button labels are still set from the arguments.
     */
    public static Dialog getImgTowButtonDialog(Context context, String title, String url, String right, String left, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_img_two_button, null);
        TextView tv_title_dialog_twobtn = (TextView) inflate.findViewById(R.id.tv_title_dialog_twobtn);
        tv_title_dialog_twobtn.setText(title);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setText(left);
        TextView tv_right_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_right_twobtn_dialog);
        tv_right_twobtn_dialog.setOnClickListener(onClickListener);
        tv_right_twobtn_dialog.setText(right);
        ImageView iv_content_dialog = (ImageView) inflate.findViewById(R.id.iv_content_dialog);
        GlideUtil.loadImage(url, iv_content_dialog);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }


    /**
     * Prefills the editable field with etText. etText must be non-null, because its length is read
     * to place the cursor.
     */
    public static Dialog getSetServiceTariffingDialog(Context context, String title, String content, String right, String left, String etText, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_set_service_tariffing, null);
        EditText et_set_service_tariffing = (EditText) inflate.findViewById(R.id.et_set_service_tariffing);
        TextView tv_title_dialog_twobtn = (TextView) inflate.findViewById(R.id.tv_title_dialog_twobtn);
        tv_title_dialog_twobtn.setText(title);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setText(left);
        TextView tv_right_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_right_twobtn_dialog);
        tv_right_twobtn_dialog.setOnClickListener(onClickListener);
        tv_right_twobtn_dialog.setText(right);
        TextView tv_content_dialog = (TextView) inflate.findViewById(R.id.tv_content_dialog);
        tv_content_dialog.setText(content);
        et_set_service_tariffing.setText(etText);
        // Moves the cursor to the end of the prefilled text so typing appends. For example, etText
        // "120" puts the cursor at index 3, after the last digit. Reading the typed value back is
        // left to the caller's listener, via the et_set_service_tariffing id on the dialog.
        et_set_service_tariffing.setSelection(etText.length());
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * The caller supplies an already decoded Bitmap, shown directly without GlideUtil. The close
     * icon and the refresh text both go to one listener, so refreshing means the caller decodes a
     * new bitmap and sets it on iv_code itself.
     */
    public static Dialog getVerificationCodeViewDialog(Context context, Bitmap bitmap, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_verification_code, null);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        ImageView iv_code = (ImageView) inflate.findViewById(R.id.iv_code);
        TextView tv_refresh_code = (TextView) inflate.findViewById(R.id.tv_refresh_code);
        iv_close.setOnClickListener(onClickListener);
        // The bitmap is set on the view as is; it is not copied or scaled here.
        iv_code.setImageBitmap(bitmap);
        tv_refresh_code.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Two actions (cancel and "come on") go to one listener. Every label and image comes from the
     * layout, and the dialog is centered.
     */
    public static Dialog getHjtLearnFinishedDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_hjt_learn_finished, null);
        TextView tv_cancel_dialog = (TextView) inflate.findViewById(R.id.tv_cancel_dialog);
        tv_cancel_dialog.setOnClickListener(onClickListener);
        TextView tv_come_on_dialog = (TextView) inflate.findViewById(R.id.tv_come_on_dialog);
        tv_come_on_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * A one-button notice in which title and button text are optional overrides of the layout's
     * defaults, while the content is always set.
     */
    public static Dialog getNomalOneButtonDialog(Context context, String title, String content, String right, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_nomal_one_button, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        // Only overrides the title when CheckUtil.isEmpty says it is non-empty. A null or empty
        // title leaves the layout's own title text in place rather than blanking it, and the
        // button text below follows the same rule.
        if (!CheckUtil.isEmpty(title))
            tv_title.setText(title);

        TextView tv_btn_dialog = (TextView) inflate.findViewById(R.id.tv_btn_dialog);
        if (!CheckUtil.isEmpty(right))
            tv_btn_dialog.setText(right);

        TextView tv_content_dialog = (TextView) inflate.findViewById(R.id.tv_content_dialog);
        tv_content_dialog.setText(content);
        tv_btn_dialog.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * The cancel control is a Button here, so the cast must match the dialog_update_progress
     * layout. Any progress value shown inside is updated by the caller through the returned
     * dialog.
     */
    public static Dialog getUpdateProgressDialog(Context context, View.OnClickListener listener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);
        Button btnCancel = (Button) inflate.findViewById(R.id.dialog_cancel);
        btnCancel.setOnClickListener(listener);
        View dialogBg = inflate.findViewById(R.id.dialog_bg);
        // The background view also reports clicks to the same listener, so tapping outside the
        // content can be handled like cancel by checking for the dialog_bg id.
        dialogBg.setOnClickListener(listener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        return dialog;
    }

    /**
     * A photo source sheet: cancel, camera, album and background taps all reach one listener and
     * are told apart by view id.
     */
    public static Dialog getSetPictureDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_take_photo, null);
        Button btnCancel = (Button) inflate.findViewById(R.id.dialog_cancel);
        btnCancel.setOnClickListener(onClickListener);
        Button btnCamera = (Button) inflate.findViewById(R.id.dialog_camera);
        btnCamera.setOnClickListener(onClickListener);
        Button btnAlbum = (Button) inflate.findViewById(R.id.dialog_album);
        btnAlbum.setOnClickListener(onClickListener);
        View dialogBg = inflate.findViewById(R.id.dialog_bg);
        dialogBg.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Same as the overload above, except isShow decides whether the album button is visible. For
     * example, false leaves only camera and cancel.
     */
    public static Dialog getSetPictureDialog(Context context, boolean isShow, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_take_photo, null);
        Button btnCancel = (Button) inflate.findViewById(R.id.dialog_cancel);
        btnCancel.setOnClickListener(onClickListener);
        Button btnCamera = (Button) inflate.findViewById(R.id.dialog_camera);
        btnCamera.setOnClickListener(onClickListener);
        Button btnAlbum = (Button) inflate.findViewById(R.id.dialog_album);
        // GONE rather than INVISIBLE, so the hidden album button also gives up its space and the
        // sheet shrinks.
        if (isShow) {
            btnAlbum.setVisibility(View.VISIBLE);
        } else {
            btnAlbum.setVisibility(View.GONE);
        }
        // The listener is attached whether or not the button is visible; a GONE view receives no
        // taps, so this has no effect when isShow is false.
        btnAlbum.setOnClickListener(onClickListener);
        View dialogBg = inflate.findViewById(R.id.dialog_bg);
        dialogBg.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Offers navigation apps. Each flag shows or hides its button, and both being false leaves
     * only cancel and the background as targets.
     */
    public static Dialog getMapDialog(Context context, View.OnClickListener onClickListener, boolean BaiduStatus, boolean gaoDeStatus) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_get_map, null);
        Button btnCancel = (Button) inflate.findViewById(R.id.dialog_cancel);
        btnCancel.setOnClickListener(onClickListener);
        Button btnGaode = (Button) inflate.findViewById(R.id.dialog_gaode);
        btnGaode.setOnClickListener(onClickListener);
        Button btnBaidu = (Button) inflate.findViewById(R.id.dialog_baidu);
        btnBaidu.setOnClickListener(onClickListener);
        // GONE removes the button from the layout, so one hidden app does not leave a gap in the
        // sheet.
        if (BaiduStatus)
            btnBaidu.setVisibility(View.VISIBLE);
        else
            btnBaidu.setVisibility(View.GONE);
        if (gaoDeStatus)
            btnGaode.setVisibility(View.VISIBLE);
        else
            btnGaode.setVisibility(View.GONE);
        // Background taps go to the same listener, letting the caller treat them as cancel by
        // checking for the dialog_bg id.
        View dialogBg = inflate.findViewById(R.id.dialog_bg);
        dialogBg.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        return dialog;
    }

    /**
     * Unlike most factories here, this one shows the dialog before returning it. The caller only
     * needs to keep the reference to dismiss it. traces must be non-null because its size is read;
     * an empty list shows an empty list view.
     */
    public static Dialog getTraceDialog(Context context, List<Trace> traces, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_order_trace, null);
        //轨迹
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        // A fresh adapter and a vertical LinearLayoutManager are created on every call, so no list
        // state carries over between trace dialogs.
        RecyclerAdapter adapter = new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        //注册实体与对应的条目
        adapter.register(ItemTraceModel.class, new ItemTraceProvider());
        // Each Trace is wrapped in its own ItemTraceModel, keeping list order. For example, three
        // traces become three rows in the same order.
        List<ItemTraceModel> traceModels = new ArrayList<>();
        for (int i = 0; i < traces.size(); i++) {
            Trace trace = traces.get(i);
            ItemTraceModel model = new ItemTraceModel();
            model.setTrace(trace);
            traceModels.add(model);
        }
        // The models are added after the provider is registered, so the adapter already knows the
        // ItemTraceModel type when the rows arrive.
        adapter.addData(traceModels);

        View dialogBg = inflate.findViewById(R.id.dialog_bg);
        dialogBg.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        // Shown here, so calling show() again on the returned dialog is unnecessary.
        dialog.show();
        return dialog;
    }

    /**
     * Closes and clears the refuse-success dialog only while it is showing; a call when nothing is
     * showing leaves the field unchanged.
     */
    public static void dismissRefuseSuccessDialog() {
        if (null != refuseSuccessDialog && refuseSuccessDialog.isShowing()) {
            refuseSuccessDialog.dismiss();
            refuseSuccessDialog = null;
        }
    }

    /**
     * Returns nothing; the dialog is kept in refuseSuccessDialog and shown at once. result must be
     * non-null, since its title and content are read.
     */
    public static void getRefuseSuccessDialog(Context context, ConditionResult result, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_refuse_success, null);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        // The close view goes to the caller's listener, not to a built-in dismiss. The caller is
        // expected to call dismissRefuseSuccessDialog to both close the dialog and clear the
        // field.
        tv_cancel.setOnClickListener(onClickListener);
        tv_title.setText(result.getTitle());
        tv_content.setText(result.getContent());
        // Assigning the shared field before show() is what lets the dismiss method reach this
        // instance later.
        refuseSuccessDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        refuseSuccessDialog.setContentView(inflate);
        Window window = refuseSuccessDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        refuseSuccessDialog.show();
    }

    /**
     * Closes and nulls signSuccessDialog when it is showing; the cancel button of
     * getSignSuccessDialog calls this directly.
     */
    public static void dismissSignSuccessDialog() {
        if (null != signSuccessDialog && signSuccessDialog.isShowing()) {
            signSuccessDialog.dismiss();
            signSuccessDialog = null;
        }
    }

    /**
     * The result's title and content are combined into one styled text. result must be non-null,
     * and the dialog is stored in signSuccessDialog and shown at once.
     */
    public static void getSignSuccessDialog(Context context, ConditionResult result, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        // The cancel button closes through the shared dismiss method, so the static field is
        // cleared along with the window.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSignSuccessDialog();
            }
        });
        // Builds three styled lines in one TextView: bold large title, red content, then a gray
        // hint asking the user to check that the installed category matches the order. The
        // appended "\n" breaks the lines; for example, title "Done" and content "2 items" yield
        // "Done\n2 items\n" followed by the hint.
        tv_content.setText(StringUtils.get3SpanText(context, R.style.Larger_Black_Bold, result.getTitle() + "\n", R.style.Medium_Red, result.getContent() + "\n", R.style.Medium_Gray, "请检查安装品类与订单信息是否一致"));
        signSuccessDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        signSuccessDialog.setContentView(inflate);
        Window window = signSuccessDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        signSuccessDialog.show();
    }

    /**
     * Has no listener parameter; its only button closes the dialog, and no separate public dismiss
     * method exists for verSuccessDialog.
     */
    public static void getVerSuccessDialog(Context context, ConditionResult result) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_ver_success, null);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        // Repeats the showing check and null reset inline, so the field is cleared exactly as the
        // other dismiss methods do it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != verSuccessDialog && verSuccessDialog.isShowing()) {
                    verSuccessDialog.dismiss();
                    verSuccessDialog = null;
                }
            }
        });
        // Two styled lines: bold title, then red content. Unlike the sign-success text, no
        // trailing hint line is added.
        tv_content.setText(StringUtils.get2SpanText(context, R.style.Larger_Black_Bold, result.getTitle() + "\n", R.style.Medium_Red, result.getContent()));
        verSuccessDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        verSuccessDialog.setContentView(inflate);
        Window window = verSuccessDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        verSuccessDialog.show();
    }

    /**
     * Closes and nulls appoConditionDialog while it is showing; its cancel button calls this.
     */
    public static void dismissAppoConditionDialog() {
        if (null != appoConditionDialog && appoConditionDialog.isShowing()) {
            appoConditionDialog.dismiss();
            appoConditionDialog = null;
        }
    }

    /**
     * Reuses the shared dialog_condition layout for the appointment check, with the distance row
     * hidden so only the time condition appears. result must be non-null.
     */
    public static void getAppoConditionDialog(Context context, ConditionResult result, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_condition, null);
        //预约签到标题
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.dialog_title);

        // The appointment case has no location condition, so the whole distance block is removed
        // from the layout.
        RelativeLayout rl_distance = (RelativeLayout) inflate.findViewById(R.id.rl_distance);
        rl_distance.setVisibility(View.GONE);

        //预约时间
        TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
        TextView tv_timeTip = (TextView) inflate.findViewById(R.id.tv_timeTip);
        TextView tv_time_selectable = (TextView) inflate.findViewById(R.id.tv_time_selectable);

        //取消和确定签到
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
        // The confirm label is fixed to "start appointment" for every result type, and confirm
        // clicks go to the caller.
        tv_confirm.setText("开始预约");
        // The cancel button is hidden here and again in each switch case, so with the current
        // cases it never appears. Its close listener is still attached.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAppoConditionDialog();
            }
        });
        tv_confirm.setOnClickListener(onClickListener);

        tv_dialog_title.setText(result.getTitle());
        tv_time.setText(result.getTime());
        tv_timeTip.setText(result.getTimeScope());

        // Both icons are loaded from resources on every call, whichever one the switch below ends
        // up using.
        Drawable conformIcon = context.getResources().getDrawable(R.drawable.pic_conform);
        // setCompoundDrawables draws with the drawable's current bounds, so bounds must be set
        // first; the minimum width and height are used as the size.
        conformIcon.setBounds(0, 0, conformIcon.getMinimumWidth(), conformIcon.getMinimumHeight());
        Drawable noConformIcon = context.getResources().getDrawable(R.drawable.pic_no_conform);
        noConformIcon.setBounds(0, 0, noConformIcon.getMinimumWidth(), noConformIcon.getMinimumHeight());

        //type 0:时间符合  1:时间不符合
        switch (result.getType()) {
            // Type 0 means the time condition is met: the check icon appears above the "met"
            // label. Type 1 means it is not met, showing the other icon and "not met". Any other
            // type leaves the layout's default icon and text.
            case 0:
                tv_cancel.setVisibility(View.GONE);
                tv_time_selectable.setCompoundDrawables(null, conformIcon, null, null);
                tv_time_selectable.setText("已符合");
                break;
            case 1:
                tv_cancel.setVisibility(View.GONE);
                tv_time_selectable.setCompoundDrawables(null, noConformIcon, null, null);
                tv_time_selectable.setText("未符合");
                break;
        }

        // Stored in the shared field before show() so dismissAppoConditionDialog can reach it.
        appoConditionDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        appoConditionDialog.setContentView(inflate);
        Window window = appoConditionDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        appoConditionDialog.show();
    }

    /**
     * Closes and nulls signConditionDialog while it is showing; its cancel button calls this.
     */
    public static void dismissSignConditionDialog() {
        if (null != signConditionDialog && signConditionDialog.isShowing()) {
            signConditionDialog.dismiss();
            signConditionDialog = null;
        }
    }

    /**
     * The sign-in check shows both the distance and time conditions with met or not-met markers,
     * and sets the confirm label by result type. result must be non-null, since seven of its
     * values are read.
     */
    public static void getSignConditionDialog(Context context, ConditionResult result, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_condition, null);

        //预约签到标题
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.dialog_title);
        //距离
        TextView tv_distance = (TextView) inflate.findViewById(R.id.tv_distance);
        TextView tv_distanceTip = (TextView) inflate.findViewById(R.id.tv_distanceTip);
        TextView tv_address_selectable = (TextView) inflate.findViewById(R.id.tv_address_selectable);


        //预约时间
        TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
        TextView tv_timeTip = (TextView) inflate.findViewById(R.id.tv_timeTip);
        TextView tv_time_selectable = (TextView) inflate.findViewById(R.id.tv_time_selectable);

        //取消和确定签到
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
        // Hidden by default; only type 1 below makes cancel visible.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSignConditionDialog();
            }
        });
        // Confirm clicks go to the caller, which performs the sign-in and may close the dialog
        // with dismissSignConditionDialog.
        tv_confirm.setOnClickListener(onClickListener);

        tv_dialog_title.setText(result.getTitle());
        tv_distance.setText(result.getDistance());
        tv_distanceTip.setText(result.getSignInScope());
        tv_time.setText(result.getTime());
        tv_timeTip.setText(result.getTimeScope());

        Drawable conformIcon = context.getResources().getDrawable(R.drawable.pic_conform);
        conformIcon.setBounds(0, 0, conformIcon.getMinimumWidth(), conformIcon.getMinimumHeight());
        Drawable noConformIcon = context.getResources().getDrawable(R.drawable.pic_no_conform);
        noConformIcon.setBounds(0, 0, noConformIcon.getMinimumWidth(), noConformIcon.getMinimumHeight());

        //type 0:全部符合  1:距离不符合，时间符合  2：距离符合，时间不符合  3：全部不符合
        switch (result.getType()) {
            // Type 0: both distance and time are met, so confirm reads "sign in now" and both
            // markers show the met icon.
            case 0:
                tv_confirm.setText("立即签到");
                tv_cancel.setVisibility(View.GONE);
                tv_address_selectable.setCompoundDrawables(null, conformIcon, null, null);
                tv_time_selectable.setCompoundDrawables(null, conformIcon, null, null);
                tv_address_selectable.setText("已符合");
                tv_time_selectable.setText("已符合");
                break;
            // Type 1: distance not met, time met. Confirm becomes "sign in anyway", and this is
            // the only case that shows the cancel button.
            case 1:
                tv_confirm.setText("仍要签到");
                tv_cancel.setVisibility(View.VISIBLE);
                tv_address_selectable.setCompoundDrawables(null, noConformIcon, null, null);
                tv_time_selectable.setCompoundDrawables(null, conformIcon, null, null);
                tv_address_selectable.setText("未符合");
                tv_time_selectable.setText("已符合");
                break;
            // Type 2: distance met, time not met. Confirm reads "sign in anyway" but cancel stays
            // hidden.
            case 2:
                tv_confirm.setText("仍要签到");
                tv_cancel.setVisibility(View.GONE);
                tv_address_selectable.setCompoundDrawables(null, conformIcon, null, null);
                tv_time_selectable.setCompoundDrawables(null, noConformIcon, null, null);
                tv_address_selectable.setText("已符合");
                tv_time_selectable.setText("未符合");
                break;
            // Type 3: neither condition is met; confirm reads "sign in anyway" with both not-met
            // icons and cancel hidden. Any type outside 0 to 3 falls through, leaving the confirm
            // label and markers as the layout defines them.
            case 3:
                tv_confirm.setText("仍要签到");
                tv_cancel.setVisibility(View.GONE);
                tv_address_selectable.setCompoundDrawables(null, noConformIcon, null, null);
                tv_time_selectable.setCompoundDrawables(null, noConformIcon, null, null);
                tv_address_selectable.setText("未符合");
                tv_time_selectable.setText("未符合");
                break;
        }

        // Stored before showing so dismissSignConditionDialog can find it.
        signConditionDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        signConditionDialog.setContentView(inflate);
        Window window = signConditionDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        signConditionDialog.show();
    }

    /**
     * Closes and nulls verConditionDialog while it is showing; the cancel listener below calls
     * this.
     */
    public static void dismissVerConditionDialog() {
        if (null != verConditionDialog && verConditionDialog.isShowing()) {
            verConditionDialog.dismiss();
            verConditionDialog = null;
        }
    }

    /**
     * The verification check mirrors getAppoConditionDialog: distance row hidden, time condition
     * only, with a fixed confirm label. result must be non-null.
     */
    public static void getVerConditionDialog(Context context, ConditionResult result, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_condition, null);
        //预约签到标题
        TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.dialog_title);

        // Verification has no location condition, so the distance block is removed.
        RelativeLayout rl_distance = (RelativeLayout) inflate.findViewById(R.id.rl_distance);
        rl_distance.setVisibility(View.GONE);

        //预约时间
        TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
        TextView tv_timeTip = (TextView) inflate.findViewById(R.id.tv_timeTip);
        TextView tv_time_selectable = (TextView) inflate.findViewById(R.id.tv_time_selectable);

        //取消和确定签到
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
        // The confirm label is fixed to "verify now" for every result type.
        tv_confirm.setText("立即核销");
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissVerConditionDialog();
            }
        });
        tv_confirm.setOnClickListener(onClickListener);

        tv_dialog_title.setText(result.getTitle());
        tv_time.setText(result.getTime());
        tv_timeTip.setText(result.getTimeScope());

        Drawable conformIcon = context.getResources().getDrawable(R.drawable.pic_conform);
        conformIcon.setBounds(0, 0, conformIcon.getMinimumWidth(), conformIcon.getMinimumHeight());
        Drawable noConformIcon = context.getResources().getDrawable(R.drawable.pic_no_conform);
        noConformIcon.setBounds(0, 0, noConformIcon.getMinimumWidth(), noConformIcon.getMinimumHeight());

        //type 0:时间符合  1:时间不符合
        switch (result.getType()) {
            // Type 0 shows the met icon and label; type 1 shows the not-met pair. Both keep cancel
            // hidden. Other types leave the layout's defaults.
            case 0:
                tv_cancel.setVisibility(View.GONE);
                tv_time_selectable.setCompoundDrawables(null, conformIcon, null, null);
                tv_time_selectable.setText("已符合");
                break;
            case 1:
                tv_cancel.setVisibility(View.GONE);
                tv_time_selectable.setCompoundDrawables(null, noConformIcon, null, null);
                tv_time_selectable.setText("未符合");
                break;
        }

        // Stored in the shared field before showing, so dismissVerConditionDialog can reach this
        // instance.
        verConditionDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        verConditionDialog.setContentView(inflate);
        Window window = verConditionDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        verConditionDialog.show();
    }

    /**
     * background is a drawable resource id set as the image view's background, so the guide
     * picture is stretched to the view's bounds rather than scaled as its content.
     */
    public static Dialog getNoviceGuideDialog(Context context, int background, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_novice_guide, null);
        Button btn_novice_guide = (Button) inflate.findViewById(R.id.btn_novice_guide);
        ImageView iv_novice_guide = (ImageView) inflate.findViewById(R.id.iv_novice_guide);
        // The resource id goes straight to the view without GlideUtil, so it loads at once and
        // must be a valid drawable id.
        iv_novice_guide.setBackgroundResource(background);
        btn_novice_guide.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Four targets share the listener: change head, save, cancel and the background. The caller
     * tells them apart by id and closes the dialog itself.
     */
    public static Dialog getElectronicWorkCardDialog(Context context, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_electronic_work_card, null);
        Button btnChangeHead = (Button) inflate.findViewById(R.id.btn_camera_change_head);
        Button btnSave = (Button) inflate.findViewById(R.id.btn_save);
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        RelativeLayout rlDialogBg = (RelativeLayout) inflate.findViewById(R.id.dialog_bg);
        // The background is looked up as a RelativeLayout, so this cast relies on dialog_bg being
        // that type in this layout.
        rlDialogBg.setOnClickListener(onClickListener);
        btnChangeHead.setOnClickListener(onClickListener);
        btnSave.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Creates a picture dialog.
     */
    public static Dialog getPicDialog(Context context, String picUrl, View.OnClickListener onClickListener) {
        // Taps on the background, the picture and the close icon all go to the listener, so the
        // caller decides by id which ones close the dialog.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pic, null);
        RelativeLayout rlDialogBg = (RelativeLayout) inflate.findViewById(R.id.dialog_bg);
        // Wired to the background so a tap outside the picture also reports to the caller.
        rlDialogBg.setOnClickListener(onClickListener);
        ImageView ivPic = (ImageView) inflate.findViewById(R.id.iv_pic);
        GlideUtil.loadImage(picUrl, ivPic);
        // The picture itself is clickable as well, letting the caller react to taps on the image
        // apart from the close icon.
        ivPic.setOnClickListener(onClickListener);
        ImageView ivCancel = (ImageView) inflate.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Two separate body texts are set in their own views instead of one combined string. As in the
     * other two-button factories, the right label comes before the left in the argument list.
     */
    public static Dialog getBigTextTowButtonDialog(Context context, String title, String content01, String content02, String right, String left, View.OnClickListener onClickListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_big_text_two_button, null);
        TextView tv_title_dialog_twobtn = (TextView) inflate.findViewById(R.id.tv_title_dialog_twobtn);
        tv_title_dialog_twobtn.setText(title);
        TextView tv_left_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_left_twobtn_dialog);
        tv_left_twobtn_dialog.setOnClickListener(onClickListener);
        tv_left_twobtn_dialog.setText(left);
        TextView tv_right_twobtn_dialog = (TextView) inflate.findViewById(R.id.tv_right_twobtn_dialog);
        tv_right_twobtn_dialog.setOnClickListener(onClickListener);
        tv_right_twobtn_dialog.setText(right);
        TextView tv_content01_dialog = (TextView) inflate.findViewById(R.id.tv_content01_dialog);
        tv_content01_dialog.setText(content01);
        TextView tv_content02_dialog = (TextView) inflate.findViewById(R.id.tv_content02_dialog);
        tv_content02_dialog.setText(content02);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

}
