/*
 * Marks a work order as solved for the cached user by sending its appId with the user's id and
 * token. Whatever code comes back is forwarded to the listener unchanged.
 */
package com.garlatia.hbhforworkers.request.work;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 工单已解决
 */
public class SolveWorkRequest extends CommonRequest {
    private static SolveWorkRequest mInstance = null;

    public static SolveWorkRequest getInstance() {
        if (mInstance == null) {
            synchronized (SolveWorkRequest.class) {
                if (mInstance == null) {
                    mInstance = new SolveWorkRequest();
                }
            }
        }
        return mInstance;
    }

    public void solveWorkRequest(Context context, String appId) {
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("appId", appId);

        // The params go over as the JSON object from mapToJson, not as its string form as in the
        // user requests.
        request(context, HashUtil.mapToJson(params), "wpm/solvework", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        // No reply fields are read, so resultBean reaches the listener as it was received.
        mOnResultListener.result(code, msg, resultBean);
    }
}
