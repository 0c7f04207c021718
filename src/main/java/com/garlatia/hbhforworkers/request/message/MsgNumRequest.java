/*
 * Fetches only the unread message count and stores it in the cached user's worker state.
 * msgNumRequest captures the current user into mUser and posts to "wpm/msgnum". result, called
 * later by the base class, updates that same user's count and saves it through UserInfoControl on
 * success. Unless JSON parsing fails, it then passes the user to the listener.
 */
package com.garlatia.hbhforworkers.request.message;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页消息数量
 */

public class MsgNumRequest extends CommonRequest {

    private static MsgNumRequest mInstance;

    /**
     * Lazily creates the shared instance, checking for null again under the class lock so
     * concurrent first calls build only one.
     */
    public static MsgNumRequest getInstance() {
        if (mInstance == null) {
            synchronized (MsgNumRequest.class) {
                if (mInstance == null) {
                    mInstance = new MsgNumRequest();
                }
            }
        }
        return mInstance;
    }

    public void msgNumRequest(Context context){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("isGet", "1");
        request(context, HashUtil.mapToJson(map).toString(),"wpm/msgnum",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){
                // A missing msgNum is stored as 0.
                mUser.getWorkerState().setMsgNum(JsonUtil.getInt(response,"msgNum",0));
                UserInfoControl.getInstance().saveWorkerState(mUser);
            }

            // The user is attached whatever the flag, so a failed call returns the previously
            // stored count.
            resultBean.setUser(mUser);
            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            // On a JSONException the count is not saved and the listener is not called; jsonError
            // runs instead.
            jsonError();
            e.printStackTrace();
        }
    }
}
