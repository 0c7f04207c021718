/*
 * Supplies the wallet screen with three kinds of data: the wallet summary, the wallet tip text and
 * the worker's verification status. Each request method first checks that a user id and token are
 * present and reports a login error if not, then sends its request. The summary and tips requests
 * use fixed tags, while the status request uses the caller's tag. callBack dispatches on the tag,
 * parses the JSON into the matching response type, and calls success when the flag is 1 or fail
 * with the server message.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyWalletTips;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

public class MyWalletModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "stm/mywallet":
                LogUtil.e("钱包的相关信息", "" + data);
                MyWalletResponse myWalletResponse = (MyWalletResponse) GsonUtils.toObject(data, MyWalletResponse.class);
                if (myWalletResponse.getFlag() == 1) {
                    //success
                    mModelCallBack.success(tag, myWalletResponse);
                } else {
                    //fail
                    mModelCallBack.fail(myWalletResponse.getMsg());
                }
                break;
            case "stm/walletTips":
                MyWalletTips myWalletTips = GsonUtils.fromJson(data, MyWalletTips.class);
                if (myWalletTips.getFlag() == 1) {
                    //success
                    mModelCallBack.success(tag, myWalletTips);
                } else {
                    //fail
                    mModelCallBack.fail(myWalletTips.getMsg());
                }
                break;
            // This case is reached only when getWorkerAuthStatus was called with exactly this tag;
            // any other tag matches no case and produces no callback.
            case "sp/workerAuthStatusMyWalletActivity":
                // The reply is parsed up to three times: as BaseResponseBean to read the flag, as
                // WorkAuthStatus for the payload, and again as BaseResponseBean for the message on
                // failure.
                if (GsonUtils.fromJson(data, BaseResponseBean.class).getFlag() == 1) {
                    //获取认证状态成功
                    WorkAuthStatus workAuthStatus = GsonUtils.fromJson(data, WorkAuthStatus.class);
                    mModelCallBack.success(tag, workAuthStatus);
                } else {
                    //获取认证状态失败
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
        }
    }

    public void myWallet() {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).myWallet("stm/mywallet", userId, token);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    //获取钱包提示语
    public void myWalletTips() {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).myWalletTips("stm/walletTips", userId, token);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }

    }

    //校验用户认证信息
    public void getWorkerAuthStatus(String tag) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            // Unlike the other two requests, this one goes through the user request group rather
            // than the account group.
            HbhRequest.getInst().getUserRequest(this).getWorkerAuthStatus(tag, userId, token);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }


}
