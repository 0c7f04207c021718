/*
 * Loads the detail of one wallet record, chosen by type and finNo, into a FinanceDetail that is
 * placed on the result bean. financeDetailRequest posts to "stm/finDetail". result copies the
 * amount, type, withdrawal status and failure reason, and turns the "info" object into a map of
 * strings. Nothing is saved locally and the cached user is not changed.
 */
package com.garlatia.hbhforworkers.request.money;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.bill.FinanceDetail;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包明细
 *
 */
public class FinanceDetailRequest extends CommonRequest {

    private static FinanceDetailRequest mInstance;

    /**
     * Lazily creates the shared instance, with a second null check under the class lock.
     */
    public static FinanceDetailRequest getInstance() {
        if (mInstance == null) {
            synchronized (FinanceDetailRequest.class) {
                if (mInstance == null) {
                    mInstance = new FinanceDetailRequest();
                }
            }
        }
        return mInstance;
    }

    public void financeDetailRequest(Context context, int type, String finNo){
        mUser = GlobalCache.getInst().getUser();
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("type", String.valueOf(type));
        map.put("finNo", finNo);
        request(context, HashUtil.mapToJson(map).toString(),"stm/finDetail",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){
                FinanceDetail financeDetail=new FinanceDetail();
                financeDetail.setMoney(JsonUtil.getJsonString(response,"money"));

                // Unlike the JsonUtil reads, get throws JSONException when "info" is absent, so a
                // response without it ends in jsonError and the listener is not called.
                org.json.JSONObject info = (org.json.JSONObject) response.get("info");
                Iterator keys = info.keys();
                String key = null;
                String value = null;

                Map<String,String> map=new HashMap<>();
                // Every key is copied with getString, which turns other value types into text, so
                // {"fee":2} gives "fee" mapped to "2". The HashMap does not keep the server's key
                // order.
                while (keys.hasNext()) {
                    key = keys.next().toString();
                    value = info.getString(key);
                    map.put(key,value);
                }
                financeDetail.setInfo(map);
                // A missing type is stored as 0.
                financeDetail.setType(JsonUtil.getInt(response,"type",0));
                financeDetail.setWithDrawStatus(JsonUtil.getJsonString(response,"withDrawStatus"));
                // The server's "settleFailReason" field is stored as the withdrawal failure
                // reason.
                financeDetail.setDrawFailureReason(JsonUtil.getJsonString(response,"settleFailReason"));

                resultBean.setFinanceDetail(financeDetail);
            }

            // A FinanceDetail is attached only on success; other flags reach the listener without
            // one.
            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
