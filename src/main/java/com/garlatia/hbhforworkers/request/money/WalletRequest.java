/*
 * Fetches the wallet summary and copies it into the cached user's wallet: the balance, bank code
 * and name, card number, authentication and withdrawal settings, and tip texts. walletRequest
 * captures the current user and posts to "stm/mywallet". On success, result writes these fields
 * onto that user's wallet, saves it through UserInfoControl and attaches the user to the result
 * bean. The listener is then notified for every flag.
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
 * 钱包
 *
 */
public class WalletRequest extends CommonRequest {

    private static WalletRequest mInstance;

    /**
     * Lazily creates the shared instance, with a second null check under the class lock.
     */
    public static WalletRequest getInstance() {
        if (mInstance == null) {
            synchronized (WalletRequest.class) {
                if (mInstance == null) {
                    mInstance = new WalletRequest();
                }
            }
        }
        return mInstance;
    }

    public void walletRequest(Context context){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        request(context, HashUtil.mapToJson(map).toString(),"stm/mywallet",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){
                mUser.getWallet().setMoney(JsonUtil.getJsonString(response,"money"));
                // Here "bank" goes into the number field and "bankName" into the name field.
                // BankRequest writes "bank" into the name field, so whichever of the two runs last
                // decides the stored name.
                mUser.getWallet().getBank().setmBankNameNo(JsonUtil.getJsonString(response,"bank"));
                mUser.getWallet().getBank().setmBankNameStr(JsonUtil.getJsonString(response,"bankName"));
                mUser.getWallet().setBankCardNo(JsonUtil.getJsonString(response,"bankNo"));

                // isAuth and canDraw are stored as 0 when missing.
                mUser.getWallet().setIsAuth(JsonUtil.getInt(response,"isAuth",0));

                mUser.getWallet().setCanDraw(JsonUtil.getInt(response,"canDraw",0));
                mUser.getWallet().setDrawLimit(JsonUtil.getJsonString(response,"drawLimit"));
                mUser.getWallet().setDrawDayInfo(JsonUtil.getJsonString(response,"drawDayInfo"));
                // The server's "feeTip" field is stored as the cash-withdrawal tip.
                mUser.getWallet().setDrawCashTip(JsonUtil.getJsonString(response,"feeTip"));
                mUser.getWallet().setBindBankTip(JsonUtil.getJsonString(response,"bindBankTip"));
                mUser.getWallet().setAccountTime(JsonUtil.getJsonString(response,"accountTime"));

                // The wallet is saved only after every field has been set, so the stored copy
                // never holds half of a response.
                UserInfoControl.getInstance().saveWallet(mUser);

                resultBean.setUser(this.mUser);
            }

            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            // On a JSONException, fields set before the failure stay on the in-memory user but are
            // not saved, and the listener is not called.
            jsonError();
            e.printStackTrace();
        }
    }
}
