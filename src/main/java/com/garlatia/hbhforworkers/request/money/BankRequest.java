/*
 * Fetches the user's bound bank name and card number and writes them into the cached user's
 * wallet. bankRequest captures the current user and posts to "stm/bankinfo". On success, result
 * fills the wallet from "bank" and "cardNo", saves it through UserInfoControl and attaches the
 * user to the result bean, then notifies the listener.
 */
package com.garlatia.hbhforworkers.request.money;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行信息
 *
 */
public class BankRequest extends CommonRequest {

    private static BankRequest mInstance;

    /**
     * Lazily creates the shared instance, checking for null again under the class lock.
     */
    public static BankRequest getInstance() {
        if (mInstance == null) {
            synchronized (BankRequest.class) {
                if (mInstance == null) {
                    mInstance = new BankRequest();
                }
            }
        }
        return mInstance;
    }

    public void bankRequest(Context context){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("token", mUser.getSecurity().getToken());
        map.put("userid", mUser.getSecurity().getUserId());
        request(context, HashUtil.mapToJson(map).toString(),"stm/bankinfo",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){
                // Here "bank" is stored as the bank's name string, while WalletRequest stores its
                // "bank" field as the number and reads the name from "bankName".
                this.mUser.getWallet().getBank().setmBankNameStr(JsonUtil.getJsonString(response,"bank"));
                this.mUser.getWallet().setBankCardNo(JsonUtil.getJsonString(response,"cardNo"));
                UserInfoControl.getInstance().saveWallet(mUser);
                // Attached only on success, so on failure the listener's bean carries no user from
                // this request.
                resultBean.setUser(this.mUser);
            }

            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            // On a JSONException, fields already set stay on the in-memory user but are not saved,
            // and the listener is not called.
            jsonError();
            e.printStackTrace();
        }
    }
}
