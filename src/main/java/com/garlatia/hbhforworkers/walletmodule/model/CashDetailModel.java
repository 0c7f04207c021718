/*
 * Requests a finance record detail through one of two account endpoints, financeDetail or
 * financeDetail2. Both use a tag supplied by the caller and first check that a user id and token
 * are present. callBack reacts only to the tag "stm/finDetail2CashDetailActivity". When that
 * reply's flag is 1 it passes the raw JSON string on and leaves parsing to the caller; otherwise
 * it reports the server message.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class CashDetailModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "stm/finDetail2CashDetailActivity":
                // The JSON is parsed as BaseResponseBean only to read the flag and message.
                // Replies under any other tag fall through the switch and produce no callback.
                if (GsonUtils.fromJson(data, BaseResponseBean.class).getFlag() == 1) {
                    //success
                    mModelCallBack.success(tag, data);
                } else {
                    //fail
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
        }
    }

    public void financeDetail(String tag, String finNo) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).financeDetail(tag, userId, token, finNo);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void financeDetail2(String tag, String finNo) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).financeDetail2(tag, userId, token, finNo);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
