/*
 * Tells the server that one message has been read by sending its msgId, together with the current
 * user's id and token, to "wpm/msgread". The response body is not parsed. result passes the flag,
 * message and result bean straight to the listener, and no local state is changed.
 */
package com.garlatia.hbhforworkers.request.message;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息已读
 */

public class MsgReadRequest extends CommonRequest {

    private static MsgReadRequest mInstance;

    /**
     * Lazily creates the shared instance, with a second null check under the class lock.
     */
    public static MsgReadRequest getInstance() {
        if (mInstance == null) {
            synchronized (MsgReadRequest.class) {
                if (mInstance == null) {
                    mInstance = new MsgReadRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * hbhMessage must not be null, because its getMsgId is called to fill the body.
     */
    public void msgReadRequest(Context context, HBHMessage hbhMessage){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("msgId", hbhMessage.getMsgId());
        request(context, HashUtil.mapToJson(map).toString(),"wpm/msgread",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        // Nothing is read from the response, so the listener learns only the flag and message.
        mOnResultListener.result(flag,msg,resultBean);
    }
}
