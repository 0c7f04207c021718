/*
 * Fetches one work order's detail and turns the reply into a WorkDetail holding its fields, image
 * URLs and reply thread. Each reply is tagged with who spoke by comparing its author with the
 * first speaker seen. Each reply's comma-separated attrs string becomes that reply's image list.
 * The finished object goes into resultBean before the listener runs, while a JSON failure calls
 * jsonError instead.
 */
package com.garlatia.hbhforworkers.request.work;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.Reply;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkDetail;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流转进度详情
 */
public class WorkDetailRequest extends CommonRequest {
    private static WorkDetailRequest mInstance = null;

    public static WorkDetailRequest getInstance() {
        if (mInstance == null) {
            synchronized (WorkDetailRequest.class) {
                if (mInstance == null) {
                    mInstance = new WorkDetailRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * 工单详情
     */
    public void workDetailRequest(Context mContext, String appId) {
        // The user read here supplies the credentials. mUser on this shared instance is replaced
        // on each call.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("appId", appId);

        request(mContext, HashUtil.mapToJson(params), "wpm/workdetail", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        try {
            switch (code) {
                case Constants.FLAG_SUCCESS:
                    WorkDetail workDetail = new WorkDetail();
                    workDetail.setAppId(JsonUtil.getJsonString(obj, "appId"));
                    workDetail.setAppNo(JsonUtil.getJsonString(obj, "appNo"));
                    workDetail.setTitle(JsonUtil.getJsonString(obj, "title"));
                    workDetail.setType(JsonUtil.getJsonString(obj, "type"));
                    workDetail.setContent(JsonUtil.getJsonString(obj, "content"));

                    List<String> imgList = new ArrayList<>();
                    JSONArray imgArray = JsonUtil.getJsonArray(obj, "imgList");
                    // A missing imgList leaves the order with an empty image list, not null.
                    if (imgArray != null) {
                        for (int i = 0; i < imgArray.length(); i++) {
                            // String.valueOf turns each array element into its text form, whatever
                            // its JSON type.
                            String imgUrl = String.valueOf(imgArray.get(i));
                            imgList.add(imgUrl);
                        }
                    }
                    workDetail.setImgList(imgList);
                    workDetail.setRelaNo(JsonUtil.getJsonString(obj, "relaNo"));
                    workDetail.setRelaType(JsonUtil.getJsonString(obj, "relaType"));

                    List<Reply> replyList = new ArrayList<>();
                    JSONArray array = JsonUtil.getJsonArray(obj, "replyList");
                    // Holds the name of the first reply author. Once the first author's name is
                    // set, the else branch can only reassign that same name, so later replies are
                    // compared with the first named speaker.
                    String lastSpeak = "";//客户，工人，客户，工人
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject reObj = (JSONObject) array.get(i);
                            Reply reply = new Reply();
                            reply.setReplyUserName(JsonUtil.getJsonString(reObj, "replyUserName"));
                            reply.setReplyContent(JsonUtil.getJsonString(reObj, "replyContent"));
                            reply.setReplyDate(JsonUtil.getJsonString(reObj, "replyDate"));
                            //0 下工人 1 下客户
                            if (!JsonUtil.isEmpty(lastSpeak) && !lastSpeak.equals(reply.getReplyUserName())) {
                                reply.setWhoSpeak(1);
                            } else {
                                reply.setWhoSpeak(0);
                                lastSpeak = reply.getReplyUserName();
                            }

                            // The attrs value is split on commas, so x.jpg,y.jpg yields two
                            // entries. An empty value gives an empty list.
                            String replyImgs = JsonUtil.getJsonString(reObj, "attrs");
                            List<String> replyImgList = new ArrayList<>();
                            if (!JsonUtil.isEmpty(replyImgs)) {
                                for (String img : replyImgs.split(",")) {
                                    replyImgList.add(img);
                                }
                            }
                            reply.setImgList(replyImgList);

                            replyList.add(reply);
                        }
                    }
                    workDetail.setReplyList(replyList);

                    // The WorkDetail is set only on FLAG_SUCCESS. Other codes reach the listener
                    // without one.
                    resultBean.setWorkDetail(workDetail);
                    break;
            }
            mOnResultListener.result(code, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
