/*
 * Asks the server for the contral_app_max_hangupdays parameter and returns the number through the
 * result listener. getInstance supplies one shared object. hangUpDaysRequest sends the cached
 * user's token, the parameter code and the user id as a JSON body to base/para. When the reply
 * arrives, result stores paraValue on the ResultBean through setHangUpDays on success and then
 * notifies mOnResultListener.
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
 * 参数请求
 * <p/>
 * 指定用户id查询参数请求
 * <p/>
 * 参数编码
 * <p/>
 * contral_app_max_hangupdays
 */
public class HangUpDaysRequest extends CommonRequest {

    private static HangUpDaysRequest mInstance;

    /**
     * Lazily builds the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static HangUpDaysRequest getInstance() {

        if (mInstance == null) {

            synchronized (HangUpDaysRequest.class) {

                if (mInstance == null) {

                    mInstance = new HangUpDaysRequest();
                }
            }
        }

        return mInstance;
    }


    /**
     * 参数请求
     * <p/>
     * <p/>
     * <p/>
     * 指定用户id查询参数请求
     * <p/>
     * <p/>
     * 参数编码
     * <p/>
     * contral_app_max_hangupdays
     *
     * @param context
     */
    public void hangUpDaysRequest(Context context) {

        // mUser is reread from the global cache on each call, so the token and user id match the
        // user cached at send time.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();

        map.put("token", mUser.getSecurity().getToken()); // 用户token
        map.put("paraCode", "contral_app_max_hangupdays"); // 参数编码
        map.put("userid", // 用户id
                mUser.getSecurity().getUserId());

        // The same user id is placed in the body and passed as the last argument to request.
        request(context, HashUtil.mapToJson(map).toString(), "base/para", // 为接口缩写
                mUser.getSecurity().getUserId());
    }

    /**
     * 参数请求
     * <p/>
     * <p/>
     * <p/>
     * 指定用户id查询参数请求
     * <p/>
     * <p/>
     * 参数编码
     * <p/>
     * contral_app_max_hangupdays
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

                // 30 is the fallback handed to JsonUtil.getInt, so a success reply without a
                // readable paraValue still stores 30 hang-up days.
                Integer paraValue = JsonUtil.getInt(contentObj, "paraValue", 30);

                resultBean.setHangUpDays(paraValue);
            }

            // Runs on both success and failure flags; on failure no new value is set before the
            // ResultBean is passed on.
            mOnResultListener.result(flag, msg, resultBean);

        } catch (JSONException e) {
            // Only reached when parsing throws; the listener is then skipped and jsonError runs
            // instead.
            jsonError();
            e.printStackTrace();
        }
    }

}
