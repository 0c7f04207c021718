/*
 * Fetches the worker_html5_reg parameter without needing a logged-in user and returns its
 * paraValue through the result listener. codeParamsRequest builds a body with only the parameter
 * code and a fixed user id string, with no token, and does not touch GlobalCache or mUser. When
 * the reply arrives, result stores the value on the ResultBean through setRegUrl on success and
 * then notifies mOnResultListener, as the numeric parameter requests do.
 */
package com.garlatia.hbhforworkers.request.cms;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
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
public class ParamsREGRequest extends CommonRequest {

    private static ParamsREGRequest mInstance;

    /**
     * Lazily builds the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ParamsREGRequest getInstance() {

        if (mInstance == null) {

            synchronized (ParamsREGRequest.class) {

                if (mInstance == null) {

                    mInstance = new ParamsREGRequest();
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

        // No token entry is added, so the body holds exactly two keys: paraCode and userid.
        HashMap<String, String> map = new HashMap<>();

        map.put("paraCode", "worker_html5_reg"); // 参值编码
        map.put("userid", // 用户id
                "123");

        // The same fixed id string is passed both in the body and as the last argument to request.
        request(context, HashUtil.mapToJson(map).toString(), "base/para", // 为接口缩写
                "123");
    }

    /**
     * 根据code和paramcode获取参数信息
     * 返回参数实体
     */
    @Override
    public void result(int flag, String msg, JSONObject contentObj, ResultBean resultBean) {

        try {

            if (flag == Constants.FLAG_SUCCESS) {

                CodeParams entity = new CodeParams();

                entity.setParaValue(
                        JsonUtil.getJsonString(contentObj, "paraValue"));
                entity.setParaName(
                        JsonUtil.getJsonString(contentObj, "paraName"));

                // Only paraValue reaches the ResultBean; paraName is read into the entity but not
                // passed on.
                resultBean.setRegUrl(entity.getParaValue());
            }

            // Runs for failure flags as well, in which case no reg URL is set for this reply.
            mOnResultListener.result(flag, msg, resultBean);
        } catch (JSONException e) {
            // Reached only when parsing throws, so the listener is skipped and jsonError runs
            // instead.
            jsonError();
            e.printStackTrace();
        }


    }
}
