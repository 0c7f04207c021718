/*
 * Reads the contral_app_nocall_appo switch from the server and turns it into a boolean on the
 * ResultBean. openCallRequest sends the cached user's token, the parameter code and the user id to
 * base/para. When the reply arrives, result maps paraValue to setIsOpenNoCall and then notifies
 * mOnResultListener. One shared instance from getInstance serves every caller.
 */
package com.garlatia.hbhforworkers.request.cms;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据code和paramCode获取参数信息
 */
public class OpenCallRequest extends CommonRequest {

    private static OpenCallRequest mInstance;

    /**
     * Lazily builds the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static OpenCallRequest getInstance() {

        if (mInstance == null) {

            synchronized (OpenCallRequest.class) {

                if (mInstance == null) {

                    mInstance = new OpenCallRequest();
                }
            }
        }

        return mInstance;
    }

    /**
     * 根据code和paramCode获取参数信息
     *
     * @param context
     */
    public void openCallRequest(Context context) {

        // mUser is reread from the global cache each call, so the token and id match the user
        // cached at send time.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();

        map.put("token", mUser.getSecurity().getToken()); // 用户token
        map.put("paraCode", "contral_app_nocall_appo"); // 参数编码
        map.put("userid", // 用户id
                mUser.getSecurity().getUserId());

        request(context, HashUtil.mapToJson(map).toString(), "base/para", // 为接口缩写
                mUser.getSecurity().getUserId());
    }

    /**
     * 根据code和paramCode获取参数信息
     *
     * @param flag       结果
     * @param msg        信息
     * @param contentObj 返回数据
     * @param resultBean 储存返回集合
     */
    @Override
    public void result(int flag, String msg, JSONObject contentObj, ResultBean resultBean) {

        try {
            if (flag == Constants.FLAG_SUCCESS) {

                // 0 is the fallback handed to JsonUtil.getInt, so a reply without a readable
                // paraValue reads as switched off.
                Integer paraValue = JsonUtil.getInt(contentObj, "paraValue", 0);
                JsonUtil.getJsonString(contentObj, "paraName");

                // 0：不开启；1：开启

                if (paraValue == 1) {
                    // Only exactly 1 turns the flag on; any other value, such as the fallback 0 or
                    // an unexpected 2, sets it false.
                    resultBean.setIsOpenNoCall(true);
                } else {
                    resultBean.setIsOpenNoCall(false);
                }
            }

            // Called for failure flags too, in which case the flag is left unset for this reply.
            mOnResultListener.result(flag, msg, resultBean);

        } catch (JSONException e) {
            // Reached only when parsing throws, so the listener is skipped and jsonError runs
            // instead.
            jsonError();
            e.printStackTrace();
        }
    }

}
