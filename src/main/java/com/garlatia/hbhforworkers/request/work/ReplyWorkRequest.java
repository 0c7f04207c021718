/*
 * Posts a reply to a work order. Local image paths are converted to strings, and the reply text is
 * passed through EmojiFilter. All of it is then sent with the user's id and token through
 * imgRequest. result passes every code straight to the listener without reading the reply body.
 */
package com.garlatia.hbhforworkers.request.work;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 进度详情回复
 */
public class ReplyWorkRequest extends CommonRequest {
    private static ReplyWorkRequest mInstance = null;

    public static ReplyWorkRequest getInstance() {
        if (mInstance == null) {
            synchronized (ReplyWorkRequest.class) {
                if (mInstance == null) {
                    mInstance = new ReplyWorkRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * 工单详情回复
     */
    public void replyWorkRequest(Context context, String appId, String replyContent, List<String> uploadImgList) {
        List<String> imgStrList = new ArrayList<>();
        if (uploadImgList != null && uploadImgList.size() > 0) {
            // An image whose conversion throws is skipped, and the reply is sent with the rest. A
            // null or empty list gives an empty imgList.
            for (int i = 0; i < uploadImgList.size(); i++) {
                try {
                    String imgStr = JsonUtil.imgToStr(context, UrlUtils.getFile(uploadImgList.get(i)));
                    imgStrList.add(imgStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        // The text is filtered before it is sent, so the reply the server stores may differ from
        // what the user typed.
        params.put("replyContent", EmojiFilter.filterEmoji(replyContent));
        params.put("appId", appId);
        params.put("imgList", imgStrList);

        imgRequest(context, HashUtil.mapToJson(params).toString(), "wpm/replywork", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        // Nothing is parsed here, so success and failure alike reach the listener with resultBean
        // as received.
        mOnResultListener.result(code, msg, resultBean);
    }
}
