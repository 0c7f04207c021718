/*
 * Registers the app with Xiaomi push and manages the account and alias tied to the logged-in user.
 * The instance is created once and calls initMiPush from its constructor. Registration happens
 * only in the main process, but the SDK logger is set in every process. The set, unset and check
 * methods build the account name from the cached login user ID, adding a "test" prefix in the test
 * environment.
 */
package com.garlatia.hbhforworkers.basemodule.app.mi;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 类描述: 小米推送
 */
public class MiUtil {

    public static final String TAG = "MIPush";
    private static MiUtil mInstance;
    private Context context;
    private final String TEST_PREFIX = "test";
    private static final String APP_ID = "YOUR_MI_PUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    private MiUtil(Context context) {
        this.context = context;
        initMiPush();
    }

    public static MiUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MiUtil(context);
        }
        return mInstance;
    }

    private void initMiPush() {
        // Pushes to other processes of the app would register twice, so only the process whose
        // name equals the package name registers.
        if (shouldInit()) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(context, newLogger);
    }

    /*判断当前是否为主进程*/
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // If no running process matches both this pid and the package name, it returns false and
        // registration is skipped.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /*设置账号*/
    public void setPushAccount() {
        String account = GlobalCache.getInstance().getLoginInfo().userid;
        // Uses the same prefix rule as the other methods, so setting and unsetting here, and the
        // checks below, all use the same name.
        if (Config.isTestEnvironment()) account = TEST_PREFIX + account;
        MiPushClient.setUserAccount(context, account, null);
    }

    /*注销账号*/
    public void unsetPushAccount() {
        String account = GlobalCache.getInstance().getLoginInfo().userid;
        if (Config.isTestEnvironment()) account = TEST_PREFIX + account;
        MiPushClient.unsetUserAccount(context, account, null);
    }

    /**
     * 验证当前账号是否已设置，并注销其他账号
     */
    public boolean hasSetUserAccount() {
        // Keeps the current user's account and unsets every other registered account. An empty
        // list returns false and unsets nothing.
        boolean hasSetAccount = false;
        List<String> accounts = MiPushClient.getAllUserAccount(context);
        Log.d(TAG, "AllUserAccount:" + GsonUtils.toJson(accounts));
        String account = GlobalCache.getInstance().getLoginInfo().userid;
        // In the test environment a null user ID becomes the text "testnull", so the null branch
        // below is reached only outside it.
        if (Config.isTestEnvironment()) account = TEST_PREFIX + account;
        for (String registered : accounts) {
            // A null account is swapped for an empty string, so equals can run and every non-empty
            // registered account is unset.
            if (account==null){
                hasSetAccount=false;
                account="";
            }
            if (account.equals(registered))
                hasSetAccount = true;
            else
                MiPushClient.unsetUserAccount(context, registered, null);
        }
        Log.d(TAG, "hasSetUserAccount:" + hasSetAccount);
        return hasSetAccount;
    }

    /**
     * 验证指定的别名(userId)是否设置成功
     */
    public boolean hasSetAlias() {
        // Only checks the list; unlike hasSetUserAccount, it unsets nothing and stops at the first
        // match. A null account returns false, but only once the list has at least one alias.
        boolean hasSetAlias = false;
        List<String> aliases = MiPushClient.getAllAlias(context);
        Log.d(TAG, "AllAlias:" + GsonUtils.toJson(aliases));
        String account = GlobalCache.getInstance().getLoginInfo().userid;
        if (Config.isTestEnvironment()) account = TEST_PREFIX + account;
        for (String alias : aliases) {
            if (account==null){
                return false;
            }
            if (account.equals(alias)) {
                hasSetAlias = true;
                break;
            }
        }
        Log.d(TAG, "hasSetAlias:" + hasSetAlias);
        return hasSetAlias;
    }
}
