/*
 * Sets up push messaging through a single shared instance. The first context passed to getInstance
 * is kept, and registration runs once in the constructor. Once registered, incoming messages are
 * logged and their IDs are reported to the server through HbhRequest. Tapped notifications are
 * routed by the JSON in their custom field. startPush and stopPush bind or unbind the user's
 * alias, and both need that registration done first.
 */
package com.garlatia.hbhforworkers.basemodule.app;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.UPushMessageBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import okhttp3.Call;

/**
 * 类描述: 友盟推送
 */
public class UPushUtil {

    /**
     * Log tag, also used to filter these push logs.
     */
    private static final String TAG = "UPush";
    /**
     * Added before the user ID in the test environment, so test and live aliases never share a
     * name.
     */
    private final String TEST_PREFIX = "test";
    private final String ALIAS_TYPE = "YOUMENG";
    private static UPushUtil mInstance;
    private PushAgent mPushAgent;
    private Context context;

    private UPushUtil(Context context) {
        this.context = context;
        registerYouMeng();
    }

    public static UPushUtil getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is stored; later callers get the same instance,
            // whatever context they pass.
            mInstance = new UPushUtil(context);
        }
        return mInstance;
    }

    /**
     * 设置推送别名
     */
    public void startPush(String userid) {
        // Applies the same prefix rule as stopPush, so an alias added here can be removed there.
        if (Config.isTestEnvironment()) {
            userid = TEST_PREFIX + userid;
        }
        mPushAgent.addAlias(userid, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.i(TAG, "addAliasIsSuccess:  " + isSuccess + "," + message);
            }
        });
    }

    /**
     * 取消推送别名
     */
    public void stopPush(String userid) {
        if (Config.isTestEnvironment()) {
            userid = TEST_PREFIX + userid;
        }
        mPushAgent.removeAlias(userid, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.i(TAG, "removeAliasIsSuccess:  " + isSuccess + "," + message);
            }
        });
    }

    private void registerYouMeng() {
        // Turns off sound, lights, vibration and the mute window. Then it registers the device,
        // sets the handler that runs when a message arrives and sets the handler for notification
        // taps.
        mPushAgent = PushAgent.getInstance(context);
        /*通知的声音、灯光、振动设置*/
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
        mPushAgent.setMuteDurationSeconds(0);
        /*注册Device Token*/
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.i(TAG, "deviceToken:  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        /*使用自定义的NotificationHandler*/
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                LogUtil.i(TAG, "messageid=" + uMessage.msg_id);
                LogUtil.i(TAG, "custom=" + uMessage.custom);
                LogUtil.i(TAG, "title=" + uMessage.title);
                LogUtil.i(TAG, "text=" + uMessage.text);
                //上传消息ID
                uploadInformation(uMessage.msg_id);
                return super.getNotification(context, uMessage);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /*自定义行为的回调处理*/
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @RequiresApi(api = 16)
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
                try {
                    // Messages with no custom payload are left to the default handling in the
                    // super call above.
                    if (CheckUtil.isEmpty(uMessage.custom)) return;
                    LogUtil.i(TAG, "dealWithCustomAction" + uMessage.custom);
                    UPushMessageBean uPushMessageBean = GsonUtils.fromJson(uMessage.custom, UPushMessageBean.class);
                    // A value of "1" opens the task detail screen with the task ID and delete
                    // flag. A value of "2" opens the reward and punishment detail. Any other value
                    // does nothing. A null value throws, and the catch below absorbs it.
                    if (uPushMessageBean.getAppActivity().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("srcActivity", "UPush");
                        bundle.putString("taskId", uPushMessageBean.getTaskId());
                        bundle.putString("isDelete", uPushMessageBean.getIsDelete());
                        //跳转到工单详情
                        Intent intent = new Intent(context, TaskDetailActivity.class);
                        intent.putExtras(bundle);
                        // The context here is not an activity, so the new-task flag is needed to
                        // start a screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Closes any open task detail screen first, so only one copy stays on the
                        // stack and it shows the new task.
                        if (TaskDetailActivity.instance != null) {
                            TaskDetailActivity.instance.finish();
                        }
                        context.startActivity(intent);
                    }
                    if (uPushMessageBean.getAppActivity().equals("2")) {
                        //跳转到奖惩通知详情
                        Intent intent = new Intent(context, RewardPunishDetailActivity.class);
                        intent.putExtra("rewardPunishDetailId", uPushMessageBean.getRewardPunishDetailId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * 上传消息ID
     */
    private void uploadInformation(String msgId) {
        // Reads the user ID and token from the cached login, so it expects a login to be stored
        // when a message arrives.
        String userid = GlobalCache.getInstance().getLoginInfo().userid;
        String token = GlobalCache.getInstance().getLoginInfo().token;
        HbhRequest.getInst().getUserRequest(new OnResponse() {
            @Override
            public void success(String tag, String url, String data) {
                // Only the reply for this tag is logged. Failures are ignored.
                if ("wpm/pushMsgConfirm".equals(tag)) {
                    Log.d("UPush", "uploadInformation:" + data + "\n---------收到推送啦----------");
                }
            }

            @Override
            public void fail(Call call, Exception e) {

            }
        }).submitPushInfo("wpm/pushMsgConfirm", userid, token, msgId, 2);
    }
}
