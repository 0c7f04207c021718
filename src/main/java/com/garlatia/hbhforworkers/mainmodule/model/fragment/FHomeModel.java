/*
 * Loads the home tab's to-do task counts and the worker's profile, and sorts each reply by tag in
 * callBack. getUserInfo answers from GlobalCache when there is no network, marking the cached bean
 * with FLAG_NONET; otherwise it asks the server. A successful profile reply sets the static
 * UserInfo.userType and isWorkerLeader from isParent and parentWorkerId. It then builds the full
 * address and stores the bean through GlobalCache.login, so later requests that read userType,
 * such as getTodoTaskStatus, use the derived type.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.request.TaskRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class FHomeModel extends BaseModel {
    private static final String BASE_MODEL = "BaseModel";
    /**
     * Evaluates to "BaseModeltodoTaskStatus" and is the key that callBack matches for the stats
     * reply.
     */
    public static final String TODO_TASK_STATUS = BASE_MODEL + "todoTaskStatus";

    public void getTodoTaskStatus() {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        taskRequest.homeStat(TODO_TASK_STATUS, getUserid(), getToken(), GlobalCache.getInstance().getUserInfo().userType);
    }

    public void getUserInfo(BaseActivity context, String api) {
        // Offline path: the bean from GlobalCache is flagged FLAG_NONET and returned under the
        // caller's api tag, and no request is sent.
        if (!NetworkUtil.isNetworkAvaliable(context)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(api, userInfo);
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(api, getUserid(), getToken(), context);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A null parse here is reported through fail with a processing-error message rather than
        // dropped.
        BaseBean base = GsonUtils.fromJson(data, BaseBean.class);
        if (base == null) {
            mModelCallBack.fail("数据处理异常");
            return;
        }
        switch (tag) {
            case "sp/userinfoHomeFragment":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                if (userInfo.getFlag() == 1) {
                    //处理用户类型
                    int isParent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // Worked cases: isParent 0 with no parentWorkerId gives a normal worker. 1
                    // gives headman; 2 gives headman and worker leader. 0 with a parentWorkerId,
                    // or any other value, gives auxiliary.
                    if (isParent == 0 && parentWorkerId == null) {
                        UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
                        UserInfo.isWorkerLeader = false;
                    } else if (isParent == 1 || isParent == 2) {
                        UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
                        if (isParent == 2) {
                            UserInfo.isWorkerLeader = true;//师傅领
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;
                        UserInfo.isWorkerLeader = false;
                    }

                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                    GlobalCache.getInstance().login(userInfo);
                }
                // success runs even when flag is not 1, passing the unprocessed bean, so the
                // caller must check its flag.
                mModelCallBack.success(tag, userInfo);
                break;
            case TODO_TASK_STATUS:
                if (base.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(base.getMsg());
                }
                break;
        }
    }
}
