/*
 * Loads the worker's profile from the server for a given user, copies the reply fields onto that
 * User, logs it in through GlobalCache and then starts three parameter requests. userInfoRequest
 * stores the passed user in a field that result reads back, so the two must run in that order on
 * this one shared instance. A later call replaces the user that an earlier reply would fill in.
 * The listener is told of every parsed outcome, while a JSON parse failure goes to jsonError
 * instead.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.cms.ParamsHJTRequest;
import com.garlatia.hbhforworkers.request.cms.ParamsHelpRequest;
import com.garlatia.hbhforworkers.request.cms.ParamsSkillRequest;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoRequest extends CommonRequest {
    private static UserInfoRequest mInstance = null;

    public static UserInfoRequest getInstance() {
        if (mInstance == null) {
            synchronized (UserInfoRequest.class) {
                if (mInstance == null) {
                    mInstance = new UserInfoRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * User from the latest userInfoRequest call. result fills it in on success or swaps it for the
     * cached user on FLAG_ERROR.
     */
    private User user;

    /**
     * 进入应用，有缓存登录后通过userid和token访问
     * 登录，登录后通过后台反馈userid和token访问
     */
    public void userInfoRequest(Context context, User user) {
        this.user = user;

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", user.getSecurity().getUserId());
        params.put("token", user.getSecurity().getToken());
        // The device's android_id from BaseApplication is sent under the key mac, alongside the
        // credentials.
        params.put("mac", BaseApplication.android_id);

        request(context, HashUtil.mapToJson(params).toString(), "sp/userinfo", user.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        try {
            switch (code) {
                case Constants.FLAG_SUCCESS:
                    user.setWorkerName(JsonUtil.getJsonString(obj, "workerName"));
                    user.setRelaTel(JsonUtil.getJsonString(obj, "relaTel"));
                    user.getAuth().setIdenNo(JsonUtil.getJsonString(obj, "idenNo"));
                    // Missing numeric fields fall back to defaults given in these calls: sex 1,
                    // isReceiveOrder 1 (read under the key isReviceOrder) and isSetPass 0.
                    user.getAuth().setSex(JsonUtil.getInt(obj, "sex", 1));
                    user.getAuth().setAuthStatus(JsonUtil.getJsonString(obj, "authStatus"));
                    user.setPhone(JsonUtil.getJsonString(obj, "phone"));
                    user.getArea().setProvince(JsonUtil.getJsonString(obj, "province"));
                    user.getArea().setProvinceNo(JsonUtil.getJsonString(obj, "provinceNo"));
                    user.getArea().setCity(JsonUtil.getJsonString(obj, "city"));
                    user.getArea().setCityNo(JsonUtil.getJsonString(obj, "cityNo"));
                    user.getArea().setDistrict(JsonUtil.getJsonString(obj, "area"));
                    user.getArea().setDistrictNo(JsonUtil.getJsonString(obj, "areaNo"));
                    user.getArea().setAddress(JsonUtil.getJsonString(obj, "addr"));
                    user.getWorkerState().setAllScore(JsonUtil.getJsonString(obj, "score"));
                    user.setHeadUrl(JsonUtil.getJsonString(obj, "headUrl"));
                    user.getWorkerState().setWorkerType(JsonUtil.getJsonString(obj, "workType"));
                    user.getWorkerState().setIsReceiveOrder(JsonUtil.getInt(obj, "isReviceOrder", 1));
                    user.getWorkerState().setIsSetPass(JsonUtil.getInt(obj, "isSetPass", 0));

                    // Login runs before the listener call, so code handling the result already
                    // sees the refreshed user in GlobalCache.
                    GlobalCache.getInst().login(user);

                    resultBean.setUser(user);

                    //item参数
                    ParamsHJTRequest.getInstance().codeParamsRequest(mContext);
                    // The three code-parameter requests start only after a successful profile
                    // load. They are fired without waiting for their replies.
                    ParamsHelpRequest.getInstance().codeParamsRequest(mContext);
                    ParamsSkillRequest.getInstance().codeParamsRequest(mContext);

                    break;
                case Constants.FLAG_ERROR:
                    // On FLAG_ERROR the caller gets whatever user GlobalCache already holds, not
                    // the one passed in. Other codes leave resultBean untouched.
                    user = GlobalCache.getInst().getUser();
                    resultBean.setUser(user);
                    break;
            }
            mOnResultListener.result(code, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
