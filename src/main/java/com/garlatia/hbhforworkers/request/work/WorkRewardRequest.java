/*
 * Fetches the signed-in worker's reward data from the server and hands the reply to the shared
 * result listener. workRewardRequest reads the user from GlobalCache and sends its userid and
 * token to the sp/reward endpoint. The inherited request flow then calls result with the parsed
 * reply. On success, result fills a WorkerLevel with four reward fields and stores it in the
 * ResultBean before passing that bean to mOnResultListener.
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
 * Function:师傅等级及奖励
 */
public class WorkRewardRequest extends CommonRequest {
    private static WorkRewardRequest mInstance;

    /**
     * Builds the single instance lazily; the lock is taken only while no instance exists yet, and
     * later calls return the stored one.
     */
    public static WorkRewardRequest getInstance(){
        if(mInstance==null){
            synchronized (WorkRewardRequest.class){
                if(mInstance==null){
                    mInstance=new WorkRewardRequest();
                }
            }
        }
        return mInstance;
    }

    public void workRewardRequest(Context context){
        // Refreshes the inherited mUser on every call, so the request carries the user cached at
        // send time rather than one read earlier.
        mUser= GlobalCache.getInst().getUser();
        //默认表单：userid,token
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", mUser.getSecurity().getUserId());
        param.put("token", mUser.getSecurity().getToken());
        // The parameter map is sent as a JSON body, and the user id is also passed on its own as
        // the last argument.
        request(context, HashUtil.mapToJson(param), "sp/reward", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int status, String desc, JSONObject jo, ResultBean mResultBean) {
        try {
            // Only a success status fills the WorkerLevel; for any other status the listener gets
            // the ResultBean without a worker level set here.
            if (status == Constants.FLAG_SUCCESS) {
                WorkerLevel mWorkerLevel=new WorkerLevel();
                mWorkerLevel.setRewardRate(JsonUtil.getJsonString(jo,"rewardRate"));
                mWorkerLevel.setLastRewardRate(JsonUtil.getJsonString(jo,"lastRewardRate"));
                mWorkerLevel.setRewardType(JsonUtil.getJsonString(jo,"rewardType"));
                mWorkerLevel.setRewardInfo(JsonUtil.getJsonString(jo,"rewardInfo"));
                mResultBean.setWorkerLevel(mWorkerLevel);
            }

            mOnResultListener.result(status,desc,mResultBean);
        } catch (JSONException e) {
            // A JSONException from the try block ends up here; when one of the field reads throws,
            // the listener call above is never reached for this reply.
            jsonError();
            e.printStackTrace();
        }
    }
}
