/*
 * Loads one page of finance records for a scope and date, and flattens the response, which is
 * grouped by day, into a single list. financeRequest sends scope, dateType, date, page and
 * PAGESIZE as rows to "stm/finance". result copies the totals into a Finance, then walks each
 * day's "finances" array and makes one FinanceModel per record. The first record of each day also
 * carries that day's date and total, which marks where each day starts in the flat list.
 */
package com.garlatia.hbhforworkers.request.money;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.bill.DayFinance;
import com.garlatia.hbhforworkers.entity.bill.Finance;
import com.garlatia.hbhforworkers.entity.bill.FinanceModel;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务
 *
 */
public class FinanceRequest extends CommonRequest {

    private static FinanceRequest mInstance;

    /**
     * Lazily creates the shared instance, checking for null again under the class lock.
     */
    public static FinanceRequest getInstance() {
        if (mInstance == null) {
            synchronized (FinanceRequest.class) {
                if (mInstance == null) {
                    mInstance = new FinanceRequest();
                }
            }
        }
        return mInstance;
    }

    public void financeRequest(Context context, int scope, int dateType, String date, int page){
        mUser = GlobalCache.getInst().getUser();
        this.mPageIndex=page;
        Map<String,String> map=new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("scope", String.valueOf(scope));
        map.put("dateType", String.valueOf(dateType));
        map.put("date", date);
        map.put("page", String.valueOf(page));
        // The page size is sent under "rows" and uses PAGESIZE inherited from CommonRequest.
        map.put("rows", String.valueOf(PAGESIZE));
        request(context, HashUtil.mapToJson(map).toString(),"stm/finance",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        try {
            if(flag==Constants.FLAG_SUCCESS){
                Finance finance=new Finance();
                finance.setMoney(JsonUtil.getJsonString(response,"money"));
                finance.setDateInfo(JsonUtil.getJsonString(response,"dateInfo"));
                finance.setDateScope(JsonUtil.getJsonString(response,"dateScope"));
                finance.setTitle(JsonUtil.getJsonString(response,"title"));

                List<FinanceModel> financeModelList=new ArrayList<>();
                JSONArray dayFinances = JsonUtil.getJsonArray(response,"dayFinances");
                // A missing or empty dayFinances array gives an empty model list, but the Finance
                // with its totals is still attached.
                if(dayFinances!=null&&dayFinances.length()>0){
                    for(int i = 0 ; i<dayFinances.length(); i++) {
                        org.json.JSONObject obj = (JSONObject) dayFinances.get(i);

                        DayFinance dayFinance=new DayFinance();
                        dayFinance.setDateInfo(JsonUtil.getJsonString(obj,"dateInfo"));
                        dayFinance.setMoney(JsonUtil.getJsonString(obj,"money"));

                        // A day whose finances array is empty adds no rows, so its date and total
                        // do not appear anywhere in the list.
                        JSONArray finances = JsonUtil.getJsonArray(obj,"finances");
                        for(int k = 0; k<finances.length(); k++){
                            org.json.JSONObject financeObj = (JSONObject) finances.get(k);

                            FinanceModel financeModel=new FinanceModel();

                            // Only the first record of a day gets the day fields. Example: day A
                            // with two records and day B with one give [A1 with A's date and
                            // total, A2, B1 with B's date and total].
                            if(k==0){
                                financeModel.setDateInfo(dayFinance.getDateInfo());
                                financeModel.setTotalMoney(dayFinance.getMoney());
                            }
                            financeModel.setFinNo(JsonUtil.getJsonString(financeObj,"finNo"));
                            financeModel.setType(JsonUtil.getInt(financeObj,"type",0));
                            financeModel.setTitle(JsonUtil.getJsonString(financeObj,"title"));
                            financeModel.setTime(JsonUtil.getJsonString(financeObj,"time"));
                            financeModel.setMoney(JsonUtil.getJsonString(financeObj,"money"));
                            // Records are appended in response order, day by day, so the server's
                            // ordering is kept.
                            financeModelList.add(financeModel);
                        }
                    }
                }

                finance.setFinanceModels(financeModelList);
                // The Finance is attached only on success; other flags reach the listener without
                // it.
                resultBean.setFinance(finance);
            }

            mOnResultListener.result(flag,msg,resultBean);

        } catch (JSONException e) {
            // On a JSONException the listener is not called and jsonError runs instead.
            jsonError();
            e.printStackTrace();
        }
    }
}
