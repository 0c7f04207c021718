/*
 * Loads a work order's detail and marks it solved. Both requests are guarded by a login check that
 * fails early through mModelCallBack. For the detail response, Gson builds the WorkDetail. Its
 * reply list is then rebuilt from the raw JSON so that each Reply carries a whoSpeak flag and an
 * image URL list, which ReplyAdapter reads. A successful solve response is forwarded as the raw
 * string.
 */
package com.garlatia.hbhforworkers.workmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.Reply;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkDetail;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // For both tags, flag 1 means success; any other flag sends only the server message to
        // fail.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wpm/workdetail":
                if (baseResponseBean.getFlag() == 1) {
                    WorkDetail workDetail = GsonUtils.fromJson(data, WorkDetail.class);
                    List<Reply> replyList = new ArrayList<>();
                    // The reply list built by hand replaces whatever Gson placed in WorkDetail.
                    // Missing name, content or date fields default to empty strings.
                    try {
                        JSONObject json = new JSONObject(data);
                        JSONArray array = json.optJSONArray("replyList");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject replyJson = (JSONObject) array.get(i);
                                Reply reply = new Reply();
                                reply.setReplyUserName(replyJson.optString("replyUserName", ""));
                                reply.setReplyContent(replyJson.optString("replyContent", ""));
                                reply.setReplyDate(replyJson.optString("replyDate", ""));
                                // Compares the reply author with the cached user's name: a match
                                // marks the reply as the user's own (0), and anything else as the
                                // other side (1).
                                if (GlobalCache.getInstance().getUserInfo().name.equals(reply.getReplyUserName())) {
                                    reply.setWhoSpeak(0);
                                } else {
                                    reply.setWhoSpeak(1);
                                }
                                // When attrs is absent, optString without a fallback yields an
                                // empty string, giving an empty image list. A value of
                                // "a.jpg,b.jpg" splits into two URLs.
                                String attrs = replyJson.optString("attrs");
                                List<String> imgList = new ArrayList<>();
                                if (!CheckUtil.isEmpty(attrs)) {
                                    String[] imgs = attrs.split(",");
                                    for (String img : imgs) {
                                        imgList.add(img);
                                    }
                                }
                                reply.setImgList(imgList);
                                replyList.add(reply);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    workDetail.setReplyList(replyList);
                    mModelCallBack.success(tag, workDetail);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "wpm/solvework":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 获取工单详情
     */
    public void workDetail(String tag, String appId) {
        String userid = getUserid();
        String token = getToken();
        // If the user id or token is empty, the request is never sent and the caller gets only the
        // fail message.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getWorkRequest(this).workDetail(tag, userid, token,appId);
    }

    /**
     * 设置已解决
     */
    public void solveWork(String tag, String appId) {
        // This uses the same login guard as workDetail, so solving is never requested without a
        // stored user id and token.
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getWorkRequest(this).solveWork(tag, userid, token, appId);
    }
}
