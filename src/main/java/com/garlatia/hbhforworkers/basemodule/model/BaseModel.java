/*
 * Base network model that sends task requests with itself as the response handler. Each reply is
 * parsed into a common envelope, and its flag and message go to the subclass together with the raw
 * body. Transport failures become user-facing messages on the model callback. Subclasses implement
 * callBack to read their own payload from the raw JSON.
 */
package com.garlatia.hbhforworkers.basemodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import okhttp3.Call;

public abstract class BaseModel extends BaseRequest implements OnResponse {

    /**
     * Receives the tag, the parsed flag as code, the message and the whole unparsed reply, so each
     * subclass can decode its own data type.
     */
    abstract public void callBack(String tag, int code, String msg, String data);

    @Override
    public void success(String tag, String url, String data) {
        BaseResponseBean body = GsonUtils.fromJson(data, BaseResponseBean.class);
        // When parsing yields null, the reply never reaches callBack, and fail gets a generic
        // request-failed message instead.
        if (body != null) {
            callBack(tag, body.getFlag(), body.getMsg(), data);
        } else {
            mModelCallBack.fail("请求失败");
        }
    }

    /**
     * 签到前验证
     *
     * @param mainOrderId 验证的信息
     */
    public void isVerify(String tag, String taskId, String mainOrderId) {
        // The user id and token are sent without an emptiness check here, unlike signResult.
        HbhRequest.getInst().getTaskRequest(this).validity(tag, getUserid(), getToken(), taskId, mainOrderId);
    }

    /**
     * 签到
     */
    public void signResult(String tag, String order_id, String morning_num, String afternoon_num, String source, MsfUserDTO msfUserDTO) {
        String userid = getUserid();
        String token = getToken();

        // Sign-in needs both a user id and a token; if either is empty, no request is sent and the
        // callback gets a login-error message.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            // The coordinates come from the static TaskCache fields, which FPresenter's location
            // callback fills; before any fix they hold whatever TaskCache started with.
            HbhRequest.getInst().getTaskRequest(this).signResult(tag, userid, token, order_id, TaskCache.LNG, TaskCache.LAT,
                    morning_num, afternoon_num, source, msfUserDTO);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    @Override
    public void fail(Call call, Exception e) {
        // Matches the exact class name, so only SocketTimeoutException itself, not a subclass,
        // gets the timeout message; every other exception gets the generic network message.
        if (!CheckUtil.isEmpty(e.getClass().getName()) && "java.net.SocketTimeoutException".equals(e.getClass().getName())) {
            mModelCallBack.fail("网络连接超时");
        } else {
            mModelCallBack.fail("网络异常,请稍后重试");
        }
    }
}
