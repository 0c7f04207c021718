/*
 * Asks "sp/getcode" for a code for a phone number, passing the caller's usage string along. No
 * cached user is involved, so the phone number fills the last argument. result passes only flag
 * and msg on.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取验证码
 */
public class GetCodeRequest extends CommonRequest {
    private static GetCodeRequest mInstance;

    public GetCodeRequest() {
    }

    /**
     * Lazily created shared instance, with the null check repeated under the class lock.
     */
    public static GetCodeRequest getInstance() {

        if (mInstance == null) {
            synchronized (GetCodeRequest.class) {
                if (mInstance == null) {
                    mInstance = new GetCodeRequest();
                }
            }
        }

        return mInstance;
    }


    /**
     * 获取验证码
     *
     * @param context
     * @param phone
     * @param usage
     */
    public void getCodeRequest(Context context, String phone, String usage) {

        HashMap<String, String> map = new HashMap<>();
        map.put("userNo", phone);
        map.put("usage", usage);

        // Reads nothing from GlobalCache and sends no userid or token, so it works when no user is
        // cached.
        request(context, HashUtil.mapToJson(map).toString(), "sp/getcode", phone);
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        // The response body is ignored. Only flag and msg reach the listener.
        mOnResultListener.result(flag, msg, bean);
    }
}
