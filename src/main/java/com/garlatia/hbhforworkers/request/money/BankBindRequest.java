/*
 * Binds a bank card to the current user by posting the bank name, card number and password,
 * together with the user's id and token, to "stm/bankbindwithp". Nothing from the response is
 * parsed or stored, and the cached wallet is not changed here. result only passes the flag and
 * message on to the listener.
 */
package com.garlatia.hbhforworkers.request.money;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定银行卡
 *
 */
public class BankBindRequest extends CommonRequest {

    private static BankBindRequest mInstance;

    /**
     * Lazily creates the shared instance, with a second null check under the class lock.
     */
    public static BankBindRequest getInstance() {
        if (mInstance == null) {
            synchronized (BankBindRequest.class) {
                if (mInstance == null) {
                    mInstance = new BankBindRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * The three arguments are sent as given under the keys "bank", "cardNo" and "pass".
     */
    public void bankBindRequest(Context context, String bankName, String bankNo, String password){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("bank", bankName);
        map.put("cardNo", bankNo);
        map.put("pass", password);
        request(context, HashUtil.mapToJson(map).toString(),"stm/bankbindwithp",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        // The listener receives the bean without any bank data, whatever the outcome.
        mOnResultListener.result(flag,msg,resultBean);
    }
}
