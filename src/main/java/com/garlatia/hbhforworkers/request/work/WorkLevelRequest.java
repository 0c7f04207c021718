/*
 * Requests the worker's current and previous level figures for the cached user and, on success,
 * copies them as strings into a WorkerLevel placed in resultBean. The listener gets the code and
 * message for any parsed result code. A JSON parse failure calls jsonError instead and skips the
 * listener.
 */
package com.garlatia.hbhforworkers.request.work;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.user.WorkerLevel;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的级别
 */
public class WorkLevelRequest extends CommonRequest {
    private static WorkLevelRequest mInstance = null;

    public static WorkLevelRequest getInstance() {
        if (mInstance == null) {
            synchronized (WorkLevelRequest.class) {
                if (mInstance == null) {
                    mInstance = new WorkLevelRequest();
                }
            }
        }
        return mInstance;
    }

    public void workLevelRequest(Context mContext) {
        // mUser is refreshed from GlobalCache on every call, so the latest id and token are sent.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());

        request(mContext, HashUtil.mapToJson(params), "wkm/level", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        try {
            switch (code) {
                case Constants.FLAG_SUCCESS:
                    WorkerLevel workerLevel = new WorkerLevel();
                    // All values stay strings, including scores and rates, so any numeric work is
                    // left to whoever reads the WorkerLevel.
                    workerLevel.setCurWorkLevel(JsonUtil.getJsonString(obj, "curWorkLevel"));
                    // Some keys differ from the setter names. curWorkLevelname has a lower-case n,
                    // and curFinishedRate and lastFinishedRate feed setCurFinishRate and
                    // setLastFinishRate. A renamed key here must match the spelling in the reply.
                    workerLevel.setCurWorkLevelName(JsonUtil.getJsonString(obj, "curWorkLevelname"));
                    workerLevel.setCurAllScore(JsonUtil.getJsonString(obj, "curAllScore"));
                    workerLevel.setCurAppoRate(JsonUtil.getJsonString(obj, "curAppoRate"));
                    workerLevel.setCurFinishRate(JsonUtil.getJsonString(obj, "curFinishedRate"));
                    workerLevel.setLastWorkLevel(JsonUtil.getJsonString(obj, "lastWorkLevel"));
                    workerLevel.setRewardRate(JsonUtil.getJsonString(obj, "rewardRate"));
                    workerLevel.setLastAllScore(JsonUtil.getJsonString(obj, "lastAllScore"));
                    workerLevel.setLastAppoRate(JsonUtil.getJsonString(obj, "lastAppoRate"));
                    workerLevel.setLastFinishRate(JsonUtil.getJsonString(obj, "lastFinishedRate"));
                    workerLevel.setLevelInfo(JsonUtil.getJsonString(obj, "levelInfo"));

                    // Other codes leave resultBean without a WorkerLevel.
                    resultBean.setWorkerLevel(workerLevel);
                    break;
            }
            mOnResultListener.result(code, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
