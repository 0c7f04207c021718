package com.garlatia.hbhforworkers.widget;

import android.content.Context;

import cn.udesk.UdeskSDKManager;

/**
 * 类描述: Udesk 在线客服
 * initUdesk makes the logged-in worker the chat customer (the user id is the customer token
 * the unread count is read with); lanuchChatByGroupId opens the chat with an agent group,
 * optionally about one main order.
 */
public class UdeskUtil {

    public static void initUdesk(Context context, String userId) {
        UdeskSDKManager.getInstance().initCustomer(context, userId);
    }

    public static void lanuchChatByGroupId(Context context, String groupId) {
        UdeskSDKManager.getInstance().entryChat(context, groupId, null);
    }

    public static void lanuchChatByGroupId(Context context, String groupId, String mainOrderNo) {
        UdeskSDKManager.getInstance().entryChat(context, groupId, mainOrderNo);
    }
}
