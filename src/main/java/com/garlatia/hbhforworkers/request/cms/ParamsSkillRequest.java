/*
 * Fetches the worker_html5_skill parameter and stores its paraValue as the skill URL on the cached
 * user. codeParamsRequest loads the user from the global cache into mUser and sends the token, the
 * parameter code and the user id to base/para. When the reply arrives, result writes the value
 * onto that same mUser through setSkillUrl. result never calls mOnResultListener, so callers see
 * the value only by reading the user object afterwards.
 */
package com.garlatia.hbhforworkers.request.cms;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.cms.CodeParams;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 参数请求
 */
public class ParamsSkillRequest extends CommonRequest {

    private static ParamsSkillRequest mInstance;

    /**
     * Lazily builds the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ParamsSkillRequest getInstance() {

        if (mInstance == null) {

            synchronized (ParamsSkillRequest.class) {

                if (mInstance == null) {

                    mInstance = new ParamsSkillRequest();
                }
            }
        }

        return mInstance;
    }


    /**
     * 请求
     *
     * @param context
     */
    public void codeParamsRequest(Context context) {


        // result later writes to this mUser, so this method has to run before a reply is handled.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();

        map.put("token", mUser.getSecurity().getToken()); // 用户token
        map.put("paraCode", "worker_html5_skill"); // 参值编码
        map.put("userid", // 用户id
                mUser.getSecurity().getUserId());

        request(context, HashUtil.mapToJson(map).toString(), "base/para", // 为接口缩写
                mUser.getSecurity().getUserId());
    }

    /**
     * 根据code和paramcode获取参数信息
     * 返回参数实体
     */
    @Override
    public void result(int flag, String msg, JSONObject contentObj, ResultBean resultBean) {

        // A non-success flag stores nothing and notifies no listener.
        if (flag == Constants.FLAG_SUCCESS) {

            try {
                // The CodeParams entity carries paraValue and paraName, but only paraValue reaches
                // the user.
                CodeParams entity = new CodeParams();

                entity.setParaValue(
                        JsonUtil.getJsonString(contentObj, "paraValue"));
                entity.setParaName(
                        JsonUtil.getJsonString(contentObj, "paraName"));

                mUser.setSkillUrl(entity.getParaValue());
            } catch (JSONException e) {
                // A parse failure leaves the skill URL unchanged and calls jsonError.
                jsonError();
                e.printStackTrace();
            }
        }

    }
}
