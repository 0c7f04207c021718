/*
 * Sends a withdrawal to the stm/withdraw endpoint and hands the reply to the result listener.
 * withDrawRequest reads the current user from GlobalCache and builds a string map from the token,
 * the user id, the amount, the payment password and the wallet's bank name and card number. It
 * passes this to request as JSON, and result then receives the parsed reply, takes the application
 * number on success and forwards code, message and bean to mOnResultListener.
 */
package com.garlatia.hbhforworkers.request.money;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现请求
 */
public class WithDrawRequest extends CommonRequest{
	private static WithDrawRequest mInstance;
	
	/**
	 * Lazily creates the one shared instance; the second null check inside the synchronized block
	 * keeps two threads that both saw null from building two.
	 */
	public static WithDrawRequest getInstance() {
		if (mInstance == null) {
			synchronized (WithDrawRequest.class) {
				if (mInstance == null)
					mInstance = new WithDrawRequest();
			}
		}
		
		return mInstance;
	}
	
	public void withDrawRequest(Context c, String withDrawMoney, String password){
		// mUser is reread on every call, so the user, its security, wallet and bank must all be
		// non-null here or the params lines throw.
		mUser = GlobalCache.getInst().getUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", mUser.getSecurity().getToken());
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("money", withDrawMoney);//金额
		params.put("pass", password);//支付密码
		params.put("bank", mUser.getWallet().getBank().getmBankNameStr());//银行名称
		params.put("cardNo", mUser.getWallet().getBankCardNo());//银行卡号
		
		request(c, HashUtil.mapToJson(params).toString(), "stm/withdraw", mUser.getSecurity().getUserId());
	}
	
	@Override
	public void result(int resultCode, String mess, JSONObject json, ResultBean mResultBean) {
		try {
			if(resultCode == Constants.FLAG_SUCCESS){
				// Only on success does appNo become the bean's finNo; other codes reach the
				// listener with the bean as given.
				mResultBean.setFinNo(JsonUtil.getJsonString(json, "appNo"));//申请单号
			}
			mOnResultListener.result(resultCode, mess, mResultBean);
		} catch (JSONException e) {
			jsonError();
			e.printStackTrace();
		}
	}
}
