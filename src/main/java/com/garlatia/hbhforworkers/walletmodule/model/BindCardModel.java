/*
 * Sends bank-card binding and bank-list requests for the logged-in user, and callBack handles
 * their replies by request tag. Both request methods stop with a login error when the user id or
 * token is empty. A binding reply is passed on as the raw JSON string. The bank-list reply is
 * filtered into a list of BankList name/value pairs.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankList;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankListResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BindCardModel extends BaseModel {
    public void bankBind(String bank, String realName, String cardNo, String pass) {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).bankBind("stm/bankbindwithp", userId, token, bank, realName, cardNo, pass);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void requestBankList() {
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).bankList("base/codelist", userId, token);
        } else {
            //error
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        if (tag.equals("stm/bankbindwithp")) {
            mModelCallBack.success(tag, data);
        } else if (tag.equals("base/codelist")) {
            LogUtil.e("银行列表的信息Model = ", "" + data);
            List<BankList> bankLists = new ArrayList<>();
            BankListResponse bankListResponse = (BankListResponse) GsonUtils.toObject(data, BankListResponse.class);
            if (bankListResponse != null) {
                if (bankListResponse.getFlag() == 1) {
                    // A missing or empty codeList still leads to success with an empty list, so a
                    // flag of 1 always delivers a list to the caller.
                    if (bankListResponse.codeList != null && bankListResponse.codeList.size() > 0) {
                        //只保留content3中含有"1"的项
                        for (int i = 0; i < bankListResponse.codeList.size(); i++) {
                            // Only entries whose content3 contains the character 1 are kept; for
                            // example, content3 "0,1" is kept and "0" is dropped.
                            if (bankListResponse.codeList.get(i).content3.contains("1")) {
                                bankLists.add(new BankList(bankListResponse.codeList.get(i).name, bankListResponse.codeList.get(i).value));
                            }
                        }
                    }
                    mModelCallBack.success(tag, bankLists);
                } else {
                    // A flag other than 1 only shows a toast and calls neither success nor fail. A
                    // reply that parses to null reports nothing at all.
                    ToastUtils.toast(bankListResponse.getMsg());
                }
            }
        }
    }
}
