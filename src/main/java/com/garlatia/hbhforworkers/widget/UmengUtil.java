package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 类描述: 友盟统计
 * Counts a tap as a Umeng analytics event named "<page>_<id name of the tapped view>", e.g.
 * "TaskDetailActivity_btn_back"; a view without an id counts under the page name alone.
 */
public class UmengUtil {

    public static void onEvent(Context context, String pageName, View view) {
        String eventId = pageName;
        if (view != null && view.getId() != View.NO_ID) {
            try {
                eventId = pageName + "_" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // an id made in code has no name: the page name is used
            }
        }
        MobclickAgent.onEvent(context, eventId);
    }
}
