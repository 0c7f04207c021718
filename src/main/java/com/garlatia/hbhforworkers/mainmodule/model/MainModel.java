/*
 * Issues the main screen's network calls and turns their replies into success or fail calls on
 * mModelCallBack. Each request method reads the user id and token and passes them, with a tag, to
 * a request object from HbhRequest.getInst(). It registers this model as the receiver, so the
 * reply later arrives in callBack carrying the same tag. callBack first parses the body as
 * BaseResponseBean, then picks the bean type and the success rule by tag. Location-bearing
 * requests read TaskCache.LNG and LAT at call time, and a successful request-id reply rewrites the
 * shared requestID buffer on the application instance.
 */
package com.garlatia.hbhforworkers.mainmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.mainmodule.MainEventList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MsgNumResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.request.TaskRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import java.util.List;

/**
 * Tags sent from here come back as the switch key in callBack; a reply whose tag has no case
 * there is dropped without reaching mModelCallBack.
 */
public class MainModel extends BaseModel {
    public MainModel() {
    }



    /**
     * The fixed first argument "odm/callLog" matches no case in callBack.
     */
    public void submitCallLog(List<CallLogBean> beanList) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        taskRequest.submitCallLog("odm/callLog", getUserid(), getToken(), beanList);
    }


    /**
     * Uses the tag "base/newRequestID", whose case in callBack stores the returned id into the
     * application's requestID buffer on success.
     */
    public void getRequestId() {
        HbhRequest.getInst().getUserRequest(this).getRequestId("base/newRequestID", getUserid(), getToken());
    }

    public void getInvitationList(String tag) {
        HbhRequest.getInst().getUserRequest(this).getInvitationList(tag, getUserid(), getToken());
    }

    public void getBanner(String tag) {
        HbhRequest.getInst().getUserRequest(this).homeBanner(tag, getUserid(), getToken());
    }

    /**
     * Sends the current TaskCache longitude and latitude plus the cached user type. A reply tagged
     * "odm/appoTaskLessOneHourList" fails only on flag 0.
     */
    public void appoTaskLessOneHourList(String tag) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        // userType here is the static value that FHomeModel and FMineModel assign when they parse
        // a successful profile reply, so it is stale until one of those has run.
        taskRequest.appoTaskLessOneHourList(tag, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT, GlobalCache.getInstance().getUserInfo().userType);
    }


    //检测版本更新接口
    public void chkVer(String tag, String nowVer) {
        String userid = getUserid();
        String token = getToken();
        // An empty user id or token reports a login-error message through fail and sends no
        // request. This guard also checks mModelCallBack for null before calling it, which the
        // other guards in this class do not.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            if (mModelCallBack != null)
                mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).chkVer(tag, userid, token, nowVer);
    }

    public void mainEvent(String tag) {
        String userid = getUserid();
        String token = getToken();
        // Same empty-credential guard as chkVer, repeated in mainEventRead, msgNum and signResult.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).mainEvent(tag, userid, token);
    }

    public void mainEventRead(String tag, String msgid, String status) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).mainEventRead(tag, userid, token, msgid, status);
    }

    public void msgNum(String tag, String type) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).msgNum(tag, userid, token, type);
    }

    /**
     * Overrides BaseModel. After the credential guard it sends the current TaskCache coordinates
     * with the sign result, sign type, both ids and the MsfUserDTO.
     */
    @Override
    public void signResult(String tag, String taskId, String signResult, String signType, String mainOrderId,
                           MsfUserDTO msfUserDTO) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        taskRequest.signResult(tag, userid, token, taskId, TaskCache.LNG, TaskCache.LAT, signResult, signType, mainOrderId, msfUserDTO);
    }


    /**
     * Overrides BaseModel and sends a validity request. If the caller's tag is "odm/validitf", the
     * reply is passed to success as raw JSON without checking its flag.
     */
    @Override
    public void isVerify(String tag, String taskId, String mainOrderId) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        taskRequest.validity(tag, getUserid(), getToken(), taskId, mainOrderId);

    }

    /**
     * Coordinates are read from TaskCache when this is called. A reply tagged
     * "odm/arriveMainOrder" goes to success whatever its flag.
     */
    public void arrive(String tag, String taskId, String mainOrderId) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        taskRequest.arriveMainOrder(tag, getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);

    }
    public void appoContact(String taskId) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        // An empty string goes in the first argument and the task id goes last, the reverse of the
        // other request methods here.
        taskRequest.getAppoContact("", getUserid(), getToken(), taskId);

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parses the body once as BaseResponseBean to read flag and msg. If that yields null, the
        // reply is dropped and mModelCallBack is never called.
        BaseResponseBean base = GsonUtils.fromJson(data, BaseResponseBean.class);

        if (base == null) {
            return;
        }
        switch (tag) {
            //检测版本更新
            case "base/chkverMainActivity":
                // Version replies are parsed again into their own type and succeed only when flag
                // is 1; otherwise the server msg goes to fail.
                Version version = GsonUtils.fromJson(data, Version.class);
                if (version.getFlag() == 1) {
                    mModelCallBack.success(tag, version);
                } else {
                    mModelCallBack.fail(version.getMsg());
                }
                break;

            case "wpm/msgnumMainActivity":
                // Only the msgNum field is handed to success, not the whole response.
                MsgNumResponse msgresp = GsonUtils.fromJson(data, MsgNumResponse.class);
                if (msgresp.getFlag() == 1) {
                    mModelCallBack.success(tag, msgresp.msgNum);
                } else {
                    mModelCallBack.fail(msgresp.getMsg());
                }
                break;
            case "wpm/msgPopupMainActivity":
                MainEventList eventlist = GsonUtils.fromJson(data, MainEventList.class);
                if (eventlist.getFlag() == 1 && eventlist != null) {
                    mModelCallBack.success(tag, eventlist);
                } else {
                    mModelCallBack.fail(eventlist.getMsg());
                }
                break;

            // These tags forward the raw JSON string to success whatever the flag, so the caller
            // must check it.
            case "wkm/invitationlist":
                mModelCallBack.success(tag, data);
                break;
            case "odm/validitf":
                mModelCallBack.success(tag, data);
                break;
            case "wpm/banner":
                mModelCallBack.success(tag, data);
                break;
            case "odm/appoTaskLessOneHourList":
                // Fails only on flag 0, so a flag of 2 for example still counts as success. The
                // tags that test flag == 1 would send that same reply to fail.
                if (base.getFlag() == 0) {
                    mModelCallBack.fail(base.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
            case "odm/arriveMainOrder":
                mModelCallBack.success(tag, data);
                break;
            case "sp/getAudioInfoMainActivity":
                if (base.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(base.getMsg());
                }
                break;
            case "base/newRequestID":
                if (base.getFlag() == 1) {
                    // setLength(0) empties the shared buffer before append, so the new id replaces
                    // the old one instead of being concatenated onto it. On success the id is
                    // carried in msg.
                    H8hApplication.getInstance().requestID.setLength(0);
                    H8hApplication.getInstance().requestID.append(base.getMsg());
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(base.getMsg());
                }
                break;
        }
    }
}
