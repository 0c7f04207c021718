/*
 * Fetches the first page of the user's messages for the home screen and stores both the unread
 * count and that page on the cached user's worker state. homeMsgRequest reads the current user
 * from GlobalCache into the inherited mUser field, builds a JSON body and posts it to "wpm/msg".
 * The base class later calls result, which reads that same mUser, so the user captured when the
 * request was sent is the one that gets updated. On success the state is saved through
 * UserInfoControl before the listener is notified; on any other flag only the listener is called.
 */
package com.garlatia.hbhforworkers.request.message;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页消息通知
 */

public class HomeMsgRequest extends CommonRequest {

    /**
     * Holds the single shared instance, created lazily by getInstance.
     */
    private static HomeMsgRequest mInstance;

    /**
     * Uses double-checked creation: the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static HomeMsgRequest getInstance() {
        if (mInstance == null) {
            synchronized (HomeMsgRequest.class) {
                if (mInstance == null) {
                    mInstance = new HomeMsgRequest();
                }
            }
        }
        return mInstance;
    }

    public void homeMsgRequest(Context context, String msgState){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        // The filter values are fixed, so every call asks for page 1 with PAGESIZE rows from the
        // base class, and msgType is sent as an empty string rather than left out.
        map.put("isGet", "1");
        map.put("msgType", "");
        map.put("pageno", String.valueOf(PAGESIZE));
        map.put("page", String.valueOf(1));
        request(context, HashUtil.mapToJson(map).toString(),"wpm/msg",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){
                // A missing msgNum is stored as 0.
                mUser.getWorkerState().setMsgNum(JsonUtil.getInt(response,"msgNum",0));

                JSONArray arr = JsonUtil.getJsonArray(response,"msgList");
                List<HBHMessage> newMsgList=new ArrayList<>();
                // A missing or empty msgList leaves newMsgList empty, and that empty list still
                // replaces the stored news list further down.
                if(arr!=null&&arr.length()>0){
                    for (int i = 0 ; i<arr.length(); i++) {
                        org.json.JSONObject obj = (JSONObject) arr.get(i);
                        HBHMessage hbhMessage=new HBHMessage();
                        hbhMessage.setMsgId(JsonUtil.getJsonString(obj,"msgId"));
                        hbhMessage.setMsgContent(JsonUtil.getJsonString(obj,"msgContent"));
                        hbhMessage.setMsgTitle(JsonUtil.getJsonString(obj,"msgTitle"));
                        hbhMessage.setUpDate(JsonUtil.getJsonString(obj,"upDate"));
                        hbhMessage.setUpName(JsonUtil.getJsonString(obj,"upName"));
                        hbhMessage.setMsgType(JsonUtil.getJsonString(obj,"msgType"));
                        // isGet falls back to 1 when the item has no such field.
                        hbhMessage.setIsGet(JsonUtil.getInt(obj,"isGet",1));
                        hbhMessage.setRelaType(JsonUtil.getJsonString(obj,"relaType"));
                        hbhMessage.setRelaNo(JsonUtil.getJsonString(obj,"relaNo"));
                        newMsgList.add(hbhMessage);
                    }
                }

                mUser.getWorkerState().setNewsList(newMsgList);
                // Runs after both the count and the list are set, so one save stores both.
                UserInfoControl.getInstance().saveWorkerState(mUser);
            }

            // Runs for every flag, so on a failed request the listener still receives the user,
            // unchanged.
            resultBean.setUser(mUser);
            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            // If parsing throws JSONException, jsonError runs instead of the listener, and the
            // worker state is not saved.
            jsonError();
            e.printStackTrace();
        }
    }
}
