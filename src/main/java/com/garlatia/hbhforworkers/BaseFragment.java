/*
 * Base fragment that gives subclasses shared UI helpers: a timed loading dialog, a guard against
 * repeated actions, toasts that stay silent while the fragment is stopped, a chain of three guide
 * dialogs, permission and generic one- or two-button dialogs, phone dialing backed by a call-log
 * service, activity navigation, and a device-info JSON builder. The loading dialog runs through
 * baseHandler. showProgressView posts a message, and the handler shows the dialog and ticks once a
 * second until the dialog is dismissed or about eleven seconds pass. The lifecycle callbacks keep
 * the shared flags mIsPause and isDestroy current, and onDestroy clears pending handler messages
 * so no tick touches the dialog afterwards. Helpers that use activity, pView or mUser need
 * onCreate to have run first, because it fills them.
 */
package com.garlatia.hbhforworkers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.service.TelephoneService;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.view.ProgressView;

public class BaseFragment extends Fragment {

    /**
     * Host activity cached in onCreate and used by toastIfActive, the navigation methods and
     * finishActivity, so it is null before onCreate.
     */
    protected Activity activity;
    protected ProgressView pView;

    /**
     * User read from GlobalCache once, in onCreate.
     */
    protected User mUser;
    /**
     * Single reusable toast, so rapid messages replace the shown text instead of stacking several
     * toasts.
     */
    protected Toast mToast;
    /**
     * Guide dialogs created lazily and shown one after another by the showMsfWarn and
     * dismissMsfWarn chain.
     */
    protected Dialog mMsfWarnDialog, mMsfWarn2Dialog, mMsfWarn3Dialog;
    protected String basePhone;
    protected boolean hasMore;
    protected TextView mContent;
    protected boolean clickable = true;
    /**
     * Re-entry flag set by actioning and cleared by actionOver, dismissProgressView or an
     * ACTION_OVER message.
     */
    protected boolean mAction;
    /**
     * True between onStop and the next onResume; while it is set, toastIfActive shows nothing.
     */
    private boolean mIsPause;

    /*-------------公共--引导页弹窗-----------------*/
    protected static final int CLOSE_MSFWARN = 340;

    /**
     * Set true at the end of onDestroy; the timeout tick checks it before dismissing the dialog.
     */
    protected boolean isDestroy;

    private static final int PROGRESS_COUNT = 335;

    /**
     * Remaining one-second ticks before the loading dialog times out. It is reset to 10 whenever
     * the dialog is shown or a countdown ends.
     */
    private int count = 10;
    protected ProgressDialog mProgressView;

    /**
     * 动画提示框
     */
    protected static final int SHOW_PROGRESS_VIEW = 342;
    /**
     * 正在操作
     */
    protected static final int ACTIONING = 307;

    /**
     * Message code that clears mAction when baseHandler handles it, so a subclass can end an
     * action by posting a message.
     */
    protected static final int ACTION_OVER = 308;

    /**
     * Each permission dialog is created on its first show and reused afterwards.
     */
    protected Dialog permissionStorageDialog;
    protected Dialog permissionLocationDialog;
    protected Dialog permissionPhoneDialog;
    protected Dialog permissionCameraDialog;
    protected Dialog systemManagerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        pView = new ProgressView(activity);
        mUser = GlobalCache.getInst().getUser();
        isDestroy = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsPause = true;
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages first keeps a late PROGRESS_COUNT tick from running against a
        // destroyed fragment.
        baseHandler.removeCallbacksAndMessages(null);
        dismissProgressViewDialog();
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
    }


    /**
     * Bound to the looper of the thread that constructs the fragment; it shows the loading dialog,
     * runs its timeout and clears the action flag.
     */
    protected Handler baseHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Countdown tick, traced with count at 10: the ticks at 1 s through 10 s lower it
                // to 0 while the dialog stays up, and the tick at 11 s sees 0, shows the
                // slow-network toast, resets the counter to 10 and dismisses the dialog. If the
                // dialog was closed earlier, the next tick finds count above 0, skips the toast,
                // resets the counter and stops rescheduling.
                case PROGRESS_COUNT:
                    if (count > 0 && mProgressView.isShowing()) {
                        count--;
                        timeCount();
                    } else {
                        if (count == 0)
                            toastIfActive("网速较慢，请稍后重试");

                        count = 10;
                        if (mProgressView.isShowing() && !isDestroy)
                            dismissProgressView();
                    }
                    break;
                case SHOW_PROGRESS_VIEW:
                    try {
                        showProgressViewDialog();
                        // Removing any pending tick and resetting the counter restarts the
                        // timeout, so showing the dialog twice runs one countdown, not two.
                        baseHandler.removeMessages(PROGRESS_COUNT);
                        count = 10;
                        timeCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ACTION_OVER:
                    mAction = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 超时监听动画
     */
    private void timeCount() {
        // progress一定是外部类属性
        baseHandler.sendEmptyMessageDelayed(PROGRESS_COUNT, 1000);

    }

    /**
     * Returns true and starts the guide chain only when GlobalCache reports the first visit; the
     * caller learns the chain has ended through CLOSE_MSFWARN on mHandler.
     */
    protected boolean isFirstMsf(Handler mHandler) {
        if (GlobalCache.getInst().isFirstMsf()) {
            showMsfWarnDialog(mHandler);
            return true;
        }
        return false;
    }

    protected void showMsfWarnDialog(final Handler mHandler) {
        if (mMsfWarnDialog == null) {
            // The listener captures the handler from the first call only; because the dialog is
            // cached, a handler passed on a later call is not used on this click path.
            mMsfWarnDialog = DialogFactory.getMsfWarnDialog(getActivity(), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissMsfWarnDialog(mHandler);
                }
            });
        }
        mMsfWarnDialog.show();
    }

    protected void dismissMsfWarnDialog(Handler mHandler) {
        if (mMsfWarnDialog != null && mMsfWarnDialog.isShowing())
            mMsfWarnDialog.dismiss();
        // Closing one guide dialog opens the next, so a click on the first leads through dialogs
        // one, two and three in that order.
        showMsfWarn2Dialog(mHandler);
    }

    protected void showMsfWarn2Dialog(Handler mHandler) {
        if (mMsfWarn2Dialog == null) {
            mMsfWarn2Dialog = DialogFactory.getMsfWarn2Dialog(getActivity(), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissMsfWarn2Dialog(mHandler);
                }
            });
        }
        mMsfWarn2Dialog.show();
    }

    protected void dismissMsfWarn2Dialog(Handler mHandler) {
        if (mMsfWarn2Dialog != null && mMsfWarn2Dialog.isShowing())
            mMsfWarn2Dialog.dismiss();
        showMsfWarn3Dialog(mHandler);
    }

    protected void showMsfWarn3Dialog(Handler mHandler) {
        if (mMsfWarn3Dialog == null) {
            mMsfWarn3Dialog = DialogFactory.getMsfWarn3Dialog(getActivity(), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissMsfWarn3Dialog(mHandler);
                }
            });
        }
        mMsfWarn3Dialog.show();
    }

    protected void dismissMsfWarn3Dialog(Handler mHandler) {
        if (mMsfWarn3Dialog != null && mMsfWarn3Dialog.isShowing())
            mMsfWarn3Dialog.dismiss();
        // Ends the chain by notifying the handler captured when the third dialog was built, so
        // that handler must not be null.
        mHandler.sendEmptyMessage(CLOSE_MSFWARN);
    }

    protected void showProgressViewDialog() {
        // Built on first use and kept; setCancelable(false) blocks back-key dismissal, so only
        // dismissProgressView, onDestroy or the timeout closes it.
        if (mProgressView == null)
            mProgressView = ProgressDialog.createProgressDialog(getActivity());
        if (mProgressView != null) {
            mProgressView.show();
            mProgressView.setCancelable(false);
        }
    }

    protected void dismissProgressViewDialog() {
        if (mProgressView != null && mProgressView.isShowing())
            mProgressView.dismiss();
    }

    protected boolean mIsLoading;

    /**
     * The dialog appears asynchronously, once baseHandler reaches the posted message, while
     * mIsLoading becomes true at once.
     */
    public void showProgressView() {
        mIsLoading = true;
        baseHandler.sendEmptyMessage(SHOW_PROGRESS_VIEW);
    }

    public void dismissProgressView() {
        // Also clears the action guard, so a request that ends through this call lets the next
        // actioning call pass.
        actionOver();
        mIsLoading = false;
        try {
            dismissProgressViewDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true and shows a toast when an action is already running; otherwise it claims the
     * flag and returns false. Callers go ahead only on false and must release the flag with
     * actionOver or dismissProgressView.
     */
    public boolean actioning() {
        if (mAction) {
            toastIfActive("操作太过频繁，请稍等片刻");
            return true;
        } else {
            mAction = true;
        }
        return false;
    }

    public void actionOver() {
        mAction = false;
    }

    /**
     * 开启呼叫记录服务并拨打电话
     */
    public void startCallLog(String phone) {
        // Dialing needs READ_CALL_LOG plus either the application's isOpenNoCall setting or
        // TelephoneService.checkPermission; if either check fails, the phone permission dialog is
        // shown instead.
        if (Tools.hasPermission(getActivity(), Manifest.permission.READ_CALL_LOG)) {

            if (BaseApplication.getInst().isOpenNoCall || TelephoneService.checkPermission(getActivity())) {
                // The number goes into a static field before the service starts, so the service
                // can read it when it runs.
                TelephoneService.phoneNumber = phone;
                Intent service = new Intent(getActivity(), TelephoneService.class);
                // The service is started only if no running service matches that name, so a
                // running tracker is not started a second time.
                if (!Tools.isServiceRunning(getActivity(), "TelephoneService")) {
                    getActivity().startService(service);
                }

                phoneCall(phone);
            } else
                showPermissionPhoneDialog();
        } else
            showPermissionPhoneDialog();
    }

    /**
     * 拨打电话
     *
     * @param phone 电话号码
     */
    public void phoneCall(String phone) {
        // An empty number shows a toast, and missing CALL_PHONE shows the permission dialog. A
        // failed ACTION_CALL launch shows a toast with the number instead of throwing.
        if (JsonUtil.isEmpty(phone))
            toastIfActive("你所拨打的手机号为空");
        else if (Tools.hasPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(phoneIntent);
            } catch (Exception e) {
                toastIfActive("phone:" + phone);
            }
        } else {
            showPermissionPhoneDialog();
        }
    }

    public void showPermissionLocationDialog() {
        // With no network, the dialog is not shown at all.
        if (!NetworkUtil.isNetworkAvaliable(getActivity())) {
            return;
        }
        SpannableStringBuilder ssb = null;
            // The highlighted text is rebuilt on every call, with the middle phrase colored by
            // Tools.getDialogSpanString.
            if (permissionLocationDialog == null || ssb == null) {
            String header = "为确保正确定位\n请先打开";
            String center = "定位";
            String end = "权限";
            ssb = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
        }
        // The result is stored back into the field so the next call reuses the same dialog; the
        // click listener reads that field at click time to dismiss it.
        permissionLocationDialog = getOneBtnDialog(permissionLocationDialog,
                "温馨提示",
                ssb,
                "确定",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(permissionLocationDialog);
                    }
                },
                null);

    }

    public void showPermissionPhoneDialog() {
        SpannableStringBuilder ssb = null;
            if (permissionPhoneDialog == null || ssb == null) {
            String header = "为确保正常拨打电话\n请先打开";
            String center = "拨打电话、读写通话记录";
            String end = "权限";
            ssb = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
        }
        permissionPhoneDialog = getOneBtnDialog(permissionPhoneDialog,
                "温馨提示",
                ssb,
                "确定",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(permissionPhoneDialog);
                    }
                },
                null);
    }

    /**
     * Builds a dialog only when the one given is null. An existing dialog is simply shown again
     * and keeps the title, text and listeners it was built with, so new arguments are ignored on
     * reuse. Callers keep the returned instance to get that reuse.
     */
    public Dialog getOneBtnDialog(Dialog dialog, final String dialogTitle, final SpannableStringBuilder dialogContent,
                                          final String btn1Text, final OnClickListener btn1Click, final OnClickListener bgClick) {
        if (dialog == null) {
            DialogFactory factory = new DialogFactory();
            factory.setOnDialogSetting(new DialogFactory.OnDialogSetting() {

                @Override
                public void click(Button btn1, Button btn2, RelativeLayout view) {
                    btn1.setText(btn1Text);
                    btn1.setOnClickListener(btn1Click);
                    view.setOnClickListener(bgClick);
                }

                @Override
                public void setText(TextView title, TextView content) {
                    title.setText(dialogTitle);
                    content.setText(dialogContent);
                }
            });

            dialog = factory.getCommon1BtnDialog(getActivity());
        }

        dialog.show();

        return dialog;
    }

    /**
     * Same as the spannable overload, but for plain-text content.
     */
    public Dialog getOneBtnDialog(Dialog dialog, final String dialogTitle, final String dialogContent,
                                  final String btn1Text, final OnClickListener btn1Click, final OnClickListener bgClick) {
        if (dialog == null) {
            DialogFactory factory = new DialogFactory();
            factory.setOnDialogSetting(new DialogFactory.OnDialogSetting() {

                @Override
                public void click(Button btn1, Button btn2, RelativeLayout view) {
                    btn1.setText(btn1Text);
                    btn1.setOnClickListener(btn1Click);
                    view.setOnClickListener(bgClick);
                }

                @Override
                public void setText(TextView title, TextView content) {
                    title.setText(dialogTitle);
                    content.setText(dialogContent);
                }
            });

            dialog = factory.getCommon1BtnDialog(getActivity());
        }

        dialog.show();

        return dialog;
    }

    /**
     * Two-button variant: btn1 and btn2 each get their own text and listener, and bgClick goes on
     * the background layout. As with the one-button form, the arguments apply only when a new
     * dialog is built.
     */
    public Dialog getTwoBtnDialog(Dialog dialog, final String dialogTitle, final String dialogContent,
                                  final String btn1Text, final String btn2Text, final OnClickListener btn1Click,
                                  final OnClickListener btn2Click, final OnClickListener bgClick) {
        if (dialog == null) {
            DialogFactory factory = new DialogFactory();
            factory.setOnDialogSetting(new DialogFactory.OnDialogSetting() {

                @Override
                public void click(Button btn1, Button btn2, RelativeLayout view) {
                    btn1.setText(btn1Text);
                    btn1.setOnClickListener(btn1Click);
                    btn2.setText(btn2Text);
                    btn2.setOnClickListener(btn2Click);
                    view.setOnClickListener(bgClick);
                }

                @Override
                public void setText(TextView title, TextView content) {
                    title.setText(dialogTitle);
                    content.setText(dialogContent);
                }
            });

            dialog = factory.getCommon2BtnDialog(getActivity());
        }

        dialog.show();

        return dialog;
    }

    /**
     * Spannable-content form of the two-button dialog, with the same reuse rule.
     */
    public Dialog getTwoBtnDialog(Dialog dialog, final String dialogTitle, final SpannableStringBuilder dialogContent,
                                  final String btn1Text, final String btn2Text, final OnClickListener btn1Click,
                                  final OnClickListener btn2Click, final OnClickListener bgClick) {
        if (dialog == null) {
            DialogFactory factory = new DialogFactory();
            factory.setOnDialogSetting(new DialogFactory.OnDialogSetting() {

                @Override
                public void click(Button btn1, Button btn2, RelativeLayout view) {
                    btn1.setText(btn1Text);
                    btn1.setOnClickListener(btn1Click);
                    btn2.setText(btn2Text);
                    btn2.setOnClickListener(btn2Click);
                    view.setOnClickListener(bgClick);
                }

                @Override
                public void setText(TextView title, TextView content) {
                    title.setText(dialogTitle);
                    content.setText(dialogContent);
                }
            });

            dialog = factory.getCommon2BtnDialog(getActivity());
        }

        dialog.show();

        return dialog;
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 提示信息  && 限制  已经后台的activity
     *
     * @param message 提示文字
     */
    public void toastIfActive(String message) {
        // Shows nothing while the fragment is stopped; before the first onResume, mIsPause is
        // false, so messages do show.
        if (!mIsPause) {
            // The first call creates the toast with the cached activity; later calls only replace
            // its text, so every message goes through the same toast.
            if (mToast == null)
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            else
                mToast.setText(message);

            mToast.show();
        }
    }

    /**
     * toast
     *
     * @param msgId resource
     */
    public void toastIfActive(int msgId) {
        toastIfActive(getResources().getString(msgId));
    }


    /**
     * 打印 LOG
     *
     * @param TAG 标签
     * @param msg 日志
     */
    protected void showLog(String TAG, String msg) {
        LogUtil.i(TAG, msg);
    }

    protected void showLog(String msg) {
        LogUtil.i(msg);
    }

    /**
     * Climbs getParentFragment to the top-level fragment, so a child nested two levels inside a
     * page returns the page; a fragment with no parent returns itself.
     */
    protected Fragment getRootFragment() {
        Fragment fragment = this;
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * 带回值跳转
     *
     * @param cls         目标Activity
     * @param requestCode 请求码
     */
    protected void startActivityForResult(Class<?> cls, int requestCode) {
        // The launch goes through the root fragment, so the result arrives in the root fragment's
        // onActivityResult rather than this one's. Only this overload adds the "TAG" extra.
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtra("TAG", "TEST");
        // 由顶层的父Fragment发起跳转
        getRootFragment().startActivityForResult(intent, requestCode);
    }

    /**
     * 带回值跳转
     *
     * @param cls         目标Activity
     * @param requestCode 请求码
     */
    protected void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        // Same root-fragment launch, carrying the caller's bundle when it is not null and adding
        // no fixed extra.
        Intent intent = new Intent();
        intent.setClass(activity, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 由顶层的父Fragment发起跳转
        getRootFragment().startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转
     *
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        // 调用重载方法
        startActivity(cls, null);
    }


    /**
     * 跳转
     *
     * @param bundle
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        // Launched through this fragment's own startActivity, not through the root fragment, and
        // no result comes back.
        Intent intent = new Intent();
        intent.setClass(activity, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void finishActivity() {
        // Finishes the whole host activity, not just this fragment.
        activity.finish();
    }

    /**
     * Builds a JSON string with "mac" and "device_id". The id falls back from the telephony device
     * id to the Wi-Fi MAC address, and then to ANDROID_ID, each time the previous value is empty.
     * Any exception, such as a denied permission, makes the method return null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            String mac = null;
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
            // The MAC is stored before the fallbacks run, so "mac" holds it even when the same
            // value also becomes device_id.
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
