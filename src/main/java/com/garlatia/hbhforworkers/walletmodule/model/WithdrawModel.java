/*
 * Handles withdrawals for the logged-in user. withDrawInfo asks for details about a given amount
 * under "stm/withdrawInfo", and either withDraw overload submits the withdrawal under
 * "stm/withdraw". callBack tests the tag with two separate if statements and parses the reply into
 * WithdrawResponse or WithdrawInfoResponse. It passes every non-null result to success without
 * reading its flag, so the caller must check the response for a server-side failure.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class WithdrawModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        if (tag.equals("stm/withdraw")) {
            WithdrawResponse mWithdrawResponse = (WithdrawResponse) GsonUtils.toObject(data, WithdrawResponse.class);
            // A reply that parses to null is dropped, so neither success nor fail is called for
            // it.
            if (mWithdrawResponse != null){
                mModelCallBack.success(tag, mWithdrawResponse);
            }
        }
        if (tag.equals("stm/withdrawInfo")) {
            WithdrawInfoResponse mWithdrawInfoResponse = (WithdrawInfoResponse) GsonUtils.toObject(data, WithdrawInfoResponse.class);
            if (mWithdrawInfoResponse != null){
                mModelCallBack.success(tag, mWithdrawInfoResponse);
            }
        }
    }

    public void withDraw(String bank, String cardNo, String money, String pass) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            // The request takes the amount before bank and card number, an order that differs
            // from this method's parameters.
            HbhRequest.getInst().getAccountRequest(this).withDraw("stm/withdraw", userId, token, money, bank, cardNo, pass);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * This overload also sends remark and a WithdrawInfoResponse. It uses the same "stm/withdraw"
     * tag, so its reply is handled the same way.
     */
    public void withDraw(String bank, String cardNo, String money, String pass,String remark,WithdrawInfoResponse mInfoResponse) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            // mInfoResponse has the same type that callBack produces from a "stm/withdrawInfo"
            // reply.
            HbhRequest.getInst().getAccountRequest(this).withDraw("stm/withdraw", userId, token, money, bank, cardNo, pass,remark,mInfoResponse);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void withDrawInfo(String money) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            // Like every request in this class, it reports a login error instead of sending when
            // the user id or token is empty.
            HbhRequest.getInst().getAccountRequest(this).withDrawInfo("stm/withdrawInfo", userId, token, money);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

}
