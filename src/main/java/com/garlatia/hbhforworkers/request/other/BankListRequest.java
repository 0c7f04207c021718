/*
 * Loads bank names from the shared base/codelist endpoint with codeType bankname and maps each
 * entry's value and name into a Bank. bankListRequest posts the cached user's id and token. The
 * overridden result fills ResultBean on a success flag and then passes the flag, message and bean
 * to the inherited listener. One lazily built instance is reused for every call.
 */
package com.garlatia.hbhforworkers.request.other;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.user.Bank;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行列表的接口
 */
public class BankListRequest extends CommonRequest {
	private static BankListRequest mInstance = null;

	public static BankListRequest getInstance() {
		if (mInstance == null) {
			synchronized (BankListRequest.class) {
				if (mInstance == null) {
					mInstance = new BankListRequest();
				}
			}
		}
		return mInstance;
	}

	public void bankListRequest(final Context mContext) {
		this.mUser = GlobalCache.getInst().getUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", mUser.getSecurity().getToken());
		params.put("codeType", "bankname");
		params.put("userid",mUser.getSecurity().getUserId());
		request(mContext,HashUtil.mapToJson(params).toString(),"base/codelist",mUser.getSecurity().getUserId());

	}

	@Override
	public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
		try{
			if(resultFlag == Constants.FLAG_SUCCESS){
				JSONArray jarray = JsonUtil.getJsonArray(json, "codeList");
				// A success reply without codeList leaves the bank list unset on resultBean,
				// rather than set to an empty list.
				if(jarray!=null) {
					List<Bank> bankList = new ArrayList<>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jarray.get(i);
						String bankNameStr = JsonUtil.getJsonString(jsonObject, "name");
						// An entry whose name equals this literal is left out. Every other entry
						// is kept, in reply order.
						if(!bankNameStr.equals("支付宝")) {
							Bank bank = new Bank();
							bank.setmBankNameNo(JsonUtil.getJsonString(jsonObject, "value"));
							bank.setmBankNameStr(JsonUtil.getJsonString(jsonObject, "name"));
							bankList.add(bank);
						}
					}
					resultBean.setBankList(bankList);
				}
			}
			mOnResultListener.result(resultFlag, warnMsg, resultBean);
		}catch (JSONException e){
			// When parsing throws, the listener is not called for this reply; jsonError handles it
			// instead.
			jsonError();
			e.printStackTrace();
		}
	}
}
