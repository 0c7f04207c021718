/*
 * Changes the memo on a main order. chgMemoRequest reloads the user and sends the credentials, the
 * main order id and an emoji-filtered memo to odm/chgmemo. result forwards flag, msg and bean to
 * mOnResultListener unchanged.
 */
package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Desc 修改备注
 */
public class ChgMemoRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static ChgMemoRequest mInstance;

    public static ChgMemoRequest getInstance() {
        if (mInstance == null) {
            synchronized (ChgMemoRequest.class) {
                if (mInstance == null) {
                    mInstance = new ChgMemoRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * The id goes under "orderIdmainOrderId", the same key the list responses use for the main
     * order id. The memo passes through EmojiFilter.filterEmoji before it is placed in the body.
     */
    public void chgMemoRequest(Context context, String mainOrderId, String memo) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderIdmainOrderId", mainOrderId);
        params.put("memo", EmojiFilter.filterEmoji(memo));
        request(context, HashUtil.mapToJson(params).toString(), "odm/chgmemo", mUser.getSecurity().getUserId());
    }

    /**
     * Nothing is read from the response; the bean reaches the listener as received.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
