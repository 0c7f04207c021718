/*
 * Loads the cached user's statistics from "sp/mystat" and writes them onto that same user. phone
 * and headUrl go on the user itself; message count, score, rates, order counts, level, the
 * order-taking flag and balance go on its worker state. The worker state is then saved with
 * saveWorkerState and the user put in the bean. myStatRequest sets mUser, so it must be called
 * before result handles its response.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户统计信息
 */
public class MyStatRequest extends CommonRequest {
    private static MyStatRequest mInstance;

    public MyStatRequest() {
    }

    public static MyStatRequest getInstance() {

        if (mInstance == null) {
            synchronized (MyStatRequest.class) {
                if (mInstance == null) {
                    mInstance = new MyStatRequest();
                }
            }
        }

        return mInstance;
    }


    /**
     * 获取用户统计信息
     *
     * @param context
     */
    public void myStatRequest(Context context) {
        // Stored so result writes into the user that was cached when the request was sent.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());

        request(context, HashUtil.mapToJson(map).toString(), "sp/mystat", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {
        try {
            // Only msgNum and isReviceOrder are read as ints, defaulting to 0 and 1 when missing.
            // Everything else, counts and rates included, is stored as the string getJsonString
            // returns.
            if (flag == Constants.FLAG_SUCCESS) {
                //成功,保存相关信息到数据库中

                //手机号
                mUser.setPhone(JsonUtil.getJsonString(response, "phone"));

                //头像
                mUser.setHeadUrl(JsonUtil.getJsonString(response, "headUrl"));
                //消息数量
                mUser.getWorkerState().setMsgNum(JsonUtil.getInt(response, "msgNum", 0));
                //总积分
                mUser.getWorkerState().setAllScore(JsonUtil.getJsonString(response, "allScore"));
                //预约率
                mUser.getWorkerState().setAppoRate(JsonUtil.getJsonString(response, "appoRate"));
                //服务完成率
                mUser.getWorkerState().setFinishedRate(JsonUtil.getJsonString(response, "finishedRate"));
                //今日订单
                mUser.getWorkerState().setTodayOrderNum(JsonUtil.getJsonString(response, "todayMainOrderNum"));
                //明日订单
                mUser.getWorkerState().setTomorrowOrderNum(JsonUtil.getJsonString(response, "tomorrowMainOrderNum"));
                //完成订单
                mUser.getWorkerState().setFinishOrderNum(JsonUtil.getJsonString(response, "finishedMainOrderNum"));

                //工人等级
                mUser.getWorkerState().setWorkerLevel(JsonUtil.getJsonString(response, "workerLevel"));

                //是否接单
                mUser.getWorkerState().setIsReceiveOrder(JsonUtil.getInt(response, "isReviceOrder", 1));

                //账户余额
                mUser.getWorkerState().setMoney(JsonUtil.getJsonString(response, "accoutMoney"));

                //保存信息到数据库中
                UserInfoControl.getInstance().saveWorkerState(mUser);

                // The user in the bean is the same object whose worker state was just saved.
                bean.setUser(mUser);
            }

            // On failure the cached user is left as it was and only flag and msg reach the
            // listener.
            mOnResultListener.result(flag, msg, bean);
        } catch (JSONException e) {
            // If a field read throws, the fields already set stay on the cached user, but
            // saveWorkerState is skipped and the listener is not called.
            jsonError();
            e.printStackTrace();
        }
    }
}
