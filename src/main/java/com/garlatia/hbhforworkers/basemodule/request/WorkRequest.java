package com.garlatia.hbhforworkers.basemodule.request;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;

import java.util.List;

/**
 * Work ticket calls (problem reports and their replies). The first argument is the reply tag;
 * picture lists are OSS object names.
 */
public class WorkRequest extends HbhBaseRequest {

    WorkRequest(OnResponse receiver) {
        super(receiver);
    }

    public void requestOSS(OSS oss, String tag, List<String> paths) {
        upload(oss, tag, paths);
    }

    public void workList(String tag, String userid, String token, String page, String pageno) {
        post(tag, APICode.WORK_LIST, userid, token, "page", page, "pageno", pageno);
    }

    public void workDetail(String tag, String userid, String token, String appId) {
        post(tag, APICode.WORK_DETAIL, userid, token, "appId", appId);
    }

    /** Marks the ticket solved. */
    public void solveWork(String tag, String userid, String token, String appId) {
        post(tag, APICode.SOLVE_WORK, userid, token, "appId", appId);
    }

    /**
     * A new ticket of problem type about rela_no (of relation relaType, WorkCode); isFeedback "1"
     * when it came from the feedback entry, else "0".
     */
    public void appWork2(String tag, String userid, String token, String content, String type, String relaNo,
                         String relaType, List<String> imgList, String isFeedback) {
        post(tag, APICode.APP_WORK2, userid, token, "content", content, "type", type, "rela_no", relaNo,
                "relaType", relaType, "imgList", imgList, "isFeedback", isFeedback);
    }

    public void replyWork2(String tag, String userid, String token, String replyContent, String appId,
                           List<String> imgList) {
        post(tag, APICode.REPLY_WORK2, userid, token, "replyContent", replyContent, "appId", appId,
                "imgList", imgList);
    }
}
