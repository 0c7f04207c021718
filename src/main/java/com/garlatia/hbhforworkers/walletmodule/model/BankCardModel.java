/*
 * Fetches the wallet summary for the bank card screen. myWallet checks that a user id and token
 * are present, then sends a request tagged "stm/mywalletBankCardActivity". callBack picks up the
 * reply under that same tag, parses it into a MyWalletResponse and reports success or failure.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

public class BankCardModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "stm/mywalletBankCardActivity":
                LogUtil.e("钱包的相关信息", "" + data);
                MyWalletResponse myWalletResponse = (MyWalletResponse) GsonUtils.toObject(data, MyWalletResponse.class);
                // Only a flag of 1 counts as success, and the parsed object is passed on; any
                // other value sends the server's message to fail.
                if (myWalletResponse.getFlag() == 1) {
                    //success
                    mModelCallBack.success(tag, myWalletResponse);
                } else {
                    //fail
                    mModelCallBack.fail(myWalletResponse.getMsg());
                }
                break;
        }
    }

    public void myWallet() {
        String userId = getUserid();
        String token = getToken();
        // When the user id or token is empty, no request is sent and the caller gets a login error
        // at once.
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).myWallet("stm/mywalletBankCardActivity", userId, token);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
