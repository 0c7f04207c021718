/*
 * Loads the transaction history for a scope, date type, date and page, then flattens the server's
 * per-day groups into one list for display. finance checks the login data and sends the request
 * with the caller's tag. callBack handles replies tagged "stm/financeIncomeExpensesActivity". The
 * flattened list is stored in financeInfos on the parsed Finance object, and that object is handed
 * to the callback.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录的model
 */

public class IncomeExpensesModel extends BaseModel {
    private static final String TAG = "IncomeExpensesActivity";

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "stm/financeIncomeExpensesActivity":
                Finance finance = GsonUtils.fromJson(data, Finance.class);
                if (finance.getFlag() == 1) {
                    //success
                    List<Finance.DayFinance> dayFinanceList = finance.dayFinances;
                    //每个item的完整数据
                    finance.financeInfos = new ArrayList<>();
                    if (dayFinanceList != null && dayFinanceList.size() > 0) {
                        for (int i = 0; i < dayFinanceList.size(); i++) {
                            Finance.DayFinance singleDayFinance = dayFinanceList.get(i);
                            List<Finance.FinanceInfo> financeInfoListTemp = singleDayFinance.finances;
                            for (int k = 0; k < financeInfoListTemp.size(); k++) {
                                Finance.FinanceInfo singleFinance = financeInfoListTemp.get(k);
                                // Only the first entry of each day carries that day's dateInfo and
                                // total, with the money converted to a string, so a list can show
                                // a day header before it. For example, days with 2 and 3 entries
                                // give 5 items, and the header data sits on items 0 and 2.
                                if (k == 0) {
                                    singleFinance.dateInfo = singleDayFinance.dateInfo;
                                    singleFinance.totalMoney = String.valueOf(singleDayFinance.money);
                                }
                                finance.financeInfos.add(singleFinance);
                            }
                        }
                    }


                    mModelCallBack.success(tag, finance);
                } else {
                    //fail
                    mModelCallBack.success(tag, finance);
                }
                break;
        }
    }

    public void finance(String tag, String scope, String dateType, String date, String page, String rows) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).finance(tag, userId, token, scope, dateType, date, page, rows);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
