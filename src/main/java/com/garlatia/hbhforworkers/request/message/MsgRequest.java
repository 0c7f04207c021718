/*
 * Loads one page of messages of a given type, can look for one message by id, and keeps a local
 * copy for offline use. msgRequest stores the page, type and id in fields, then posts to
 * "wpm/msg"; result reads those fields back, so it always reflects the most recent call. On
 * success the parsed page goes into the result bean and is written to MsgInListControl on a
 * background thread. On FLAG_ERROR the same page is read back from that store instead. Either way
 * the listener gets the flag, which becomes 3 when the wanted message is found.
 */
package com.garlatia.hbhforworkers.request.message;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.greendao.db.control.MsgInListControl;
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

public class MsgRequest extends CommonRequest {

    private static MsgRequest mInstance;

    /**
     * Lazily creates the shared instance, checking for null again under the class lock.
     */
    public static MsgRequest getInstance() {
        if (mInstance == null) {
            synchronized (MsgRequest.class) {
                if (mInstance == null) {
                    mInstance = new MsgRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * These are static and overwritten by every msgRequest call, and result reads them, so a
     * response is matched with the type and id of the latest request.
     */
    private static String msgType;
    private static String msgId;
    /**
     * Declared here, so this class uses 10 instead of the PAGESIZE inherited from CommonRequest,
     * for the rows requested, the hasMore check and the cache read.
     */
    private static int PAGESIZE=10;
    public void msgRequest(Context context, String msgType, String msgId,int page){
        mUser = GlobalCache.getInst().getUser();
        // Kept so that the FLAG_ERROR branch can read the same page number from the local store.
        this.mPageIndex=page;
        MsgRequest.msgType=msgType;
        MsgRequest.msgId=msgId;

        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        // isGet is sent empty here, while the home request sends "1".
        map.put("isGet", "");
        map.put("msgType", msgType);
        map.put("pageno", String.valueOf(PAGESIZE));
        map.put("page", String.valueOf(page));
        request(context, HashUtil.mapToJson(map).toString(),"wpm/msg",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){

                JSONArray arr = JsonUtil.getJsonArray(response,"msgList");
                List<HBHMessage> hbhMessageList=new ArrayList<>();
                if(arr!=null&&arr.length()>0){
                    for (int i = 0 ; i<arr.length(); i++) {
                        org.json.JSONObject obj = (org.json.JSONObject) arr.get(i);
                        HBHMessage hbhMessage=new HBHMessage();
                        hbhMessage.setMsgId(JsonUtil.getJsonString(obj,"msgId"));
                        hbhMessage.setMsgContent(JsonUtil.getJsonString(obj,"msgContent"));
                        hbhMessage.setMsgTitle(JsonUtil.getJsonString(obj,"msgTitle"));
                        hbhMessage.setUpDate(JsonUtil.getJsonString(obj,"upDate"));
                        hbhMessage.setUpName(JsonUtil.getJsonString(obj,"upName"));
                        hbhMessage.setMsgType(JsonUtil.getJsonString(obj,"msgType"));
                        hbhMessage.setIsGet(JsonUtil.getInt(obj,"isGet",1));
                        hbhMessage.setRelaType(JsonUtil.getJsonString(obj,"relaType"));
                        hbhMessage.setRelaTypeName(JsonUtil.getJsonString(obj,"relaTypeName"));
                        hbhMessage.setRelaNo(JsonUtil.getJsonString(obj,"relaNo"));
                        hbhMessage.setIcon(JsonUtil.getJsonString(obj,"icon"));
                        hbhMessageList.add(hbhMessage);

                        // When an id is given, the scan stops at the first item with that id: flag
                        // becomes 3, the item is placed on the bean, and later items are not
                        // parsed. Example: with msgId "b" and a page a, b, c, the list is [a, b]
                        // and the flag is 3.
                        if(!(msgId==null)){
                            if(hbhMessage.getMsgId().equals(msgId)){
                                flag=3;
                                resultBean.setHbhMessage(hbhMessage);
                                break;
                            }
                        }
                    }
                }

                resultBean.setHbhMessageList(hbhMessageList);
                // hasMore is set only for a full page: 10 items gives true, while 9 leaves the
                // bean's default. A page cut short by a match therefore never sets it.
                if(hbhMessageList.size()==PAGESIZE){
                    resultBean.setHasMore(true);
                }

                //数据库缓存HBHMessage
                // The write runs on a new thread so the callback is not held up by the database.
                // An empty page writes nothing.
                if(hbhMessageList.size()>0){
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // mUser is read when the thread runs, not when it starts, so the user
                            // id comes from whatever mUser holds at that moment.
                            MsgInListControl.getInstance().insertMsgList(hbhMessageList,mUser.getSecurity().getUserId());
                        }
                    }.start();
                }

            }else if(flag==Constants.FLAG_ERROR){
                //数据库获取HBHMessage
                List<HBHMessage> hbhMessageList=MsgInListControl.getInstance().getMsgList(msgType,PAGESIZE,mPageIndex,mUser.getSecurity().getUserId());
                // Reads the cached page using the stored msgType and mPageIndex, so the offline
                // page matches the one the last request asked for.
                resultBean.setHbhMessageList(hbhMessageList);
                if(hbhMessageList.size()==PAGESIZE){
                    resultBean.setHasMore(true);
                }
            }

            // On FLAG_ERROR the listener still receives the error flag, but with the cached list
            // attached; other non-success flags pass through with nothing added by this class.
            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            // On a JSONException the listener is not called and nothing is cached; jsonError runs
            // instead.
            jsonError();
            e.printStackTrace();
        }
    }
}
