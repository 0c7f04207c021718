package com.garlatia.hbhforworkers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.alibaba.sdk.android.msf.application.MsfSdk;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class MSFUtil {
    private static final String downLoadUrl = "https://pages.tmall.com/wow/jz/act/miaodownload";
    private static final String TAG = "MSFUtil";
    /**
     * Created once when the class loads and shared by every call.
     */
    static final DialogFactory dialogFactory = new DialogFactory();

    /**
     * taoUserId is used only on the MsfSdk.sign path; the URI launch carries outId, tpId and
     * serviceType. Any exception is printed and swallowed, so the caller gets no sign that it
     * failed.
     */
    public static void openMmasterApp(final Activity context, final String outId, final String tpId, String taoUserId, final int serviceType, final int requestCode) {
        try {
            // The cached task receives the outId before any branch runs, so the early returns
            // below also get it.
            if (TaskCache.taskInfoCache != null)
                TaskCache.taskInfoCache.setOutId(outId);
            //绕过唤起
            if (!GlobalCache.getInstance().getOpen()){
                MsfSdk.sign(tpId, outId, taoUserId,serviceType, context, requestCode);
                return;
            }

            if (!isMMasterInstalled(context)) {
                // A request code equal to TaskCode.SIGN_MSF_REQUEST picks the sign-in wording; any
                // other code picks the verification wording. The same test picks the title and
                // image in the confirm dialog below.
                String content = requestCode == TaskCode.SIGN_MSF_REQUEST ?
                        "该订单需要跳转至喵师傅APP进行签到，请先下载并用接单手机号登陆后再来操作签到" :
                        "该订单需要跳转至喵师傅APP进行核销，请先下载并用接单手机号登陆后再来操作核销";
                toDownLoadMSF(context, requestCode, content);
                return;
            }
            String content = requestCode == TaskCode.SIGN_MSF_REQUEST ? "去喵师傅签到" : "去喵师傅核销";
            int resID = requestCode == TaskCode.SIGN_MSF_REQUEST ? R.drawable.pic_sign_msf_request : R.drawable.pic_msf_request;
            // The click listener is created before the dialog exists, so it reaches the dialog
            // through this one-slot array to dismiss it.
            final Dialog[] shown = new Dialog[1];
            shown[0] = dialogFactory.getMSFWarnDialog(context, resID, content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.dismissDialog(shown[0]);
                    String uri;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Checked again at click time because the app may have been removed while the
                    // dialog was open; in that case the download page opens instead.
                    if (isMMasterInstalled(context)) {
                        uri = "msf://identify?outId=" + outId
                                + "&tpId=" + tpId
                                + "&serviceType=" + serviceType;
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = downLoadUrl;
                    }
                    LogUtil.e(TAG, uri);
                    intent.setData(Uri.parse(uri));
                    context.startActivityForResult(intent, requestCode);
                }
            });
            shown[0].show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void toDownLoadMSF(final Activity context, final int requestCode, String content) throws Exception {
        final Dialog[] shown = new Dialog[1];
        shown[0] = dialogFactory.getCustomDialog(context, "温馨提示", "取消", "去下载", content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissDialog(shown[0]);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downLoadUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivityForResult(intent, requestCode);
            }
        });
        shown[0].show();
    }

    /**
     * getPackageInfo throws when the package is absent, so any exception here means the app is not
     * installed.
     */
    private static boolean isMMasterInstalled(Activity context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.tmall.mmaster", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

}
