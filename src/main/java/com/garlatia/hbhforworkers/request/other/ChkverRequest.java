/*
 * Asks the base/chkver endpoint about the app version, sending the cached user's id and token
 * along with the running version name from GlobalCache. On a success flag the overridden result
 * builds a Version from the reply and stores it on ResultBean. It then reports to the inherited
 * listener, and other flags reach the listener with no version set.
 */
package com.garlatia.hbhforworkers.request.other;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.mian.Version;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本信息请求
 */
public class ChkverRequest extends CommonRequest {
    private static ChkverRequest mInstance = null;

    public static ChkverRequest getInstance() {
        if (mInstance == null) {
            synchronized (ChkverRequest.class) {
                if (mInstance == null) {
                    mInstance = new ChkverRequest();
                }
            }
        }
        return mInstance;
    }

    public void chkverRequest(final Context mContext) {
        this.mUser = GlobalCache.getInst().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("ver", GlobalCache.getInst().getVersionName());
        request(mContext, HashUtil.mapToJson(params).toString(), "base/chkver", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {

        try {
            if (resultFlag == Constants.FLAG_SUCCESS) {
                // The whole top-level reply object goes to the Version constructor, not a nested
                // key.
                Version version=new Version(json);
                resultBean.setVersion(version);
            }
            mOnResultListener.result(resultFlag, warnMsg, resultBean);
        } catch (JSONException e) {
            // A JSONException here means the listener is never told about this reply.
            jsonError();
            e.printStackTrace();
        }
    }
}
