/*
 * Sends a password change to "sp/chgpass" in one of two forms: with a code and iden, or with the
 * old password. Both overloads record the new password in a static field before sending. On
 * success, result writes that password onto the cached user's security record and starts a
 * UserInfoRequest refresh for that user. The listener is notified with flag and msg either way.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChgPassRequest extends CommonRequest {

    private static ChgPassRequest mInstance;

    public ChgPassRequest() {
    }

    /**
     * Lazily created shared instance, with the null check repeated under the class lock.
     */
    public static ChgPassRequest getInstance() {

        if (mInstance == null) {
            synchronized (ChgPassRequest.class) {
                if (mInstance == null) {
                    mInstance = new ChgPassRequest();
                }
            }
        }

        return mInstance;
    }

    /**
     * Static, so every ChgPassRequest instance shares it. A second call made before the first
     * response arrives overwrites the value the first result will store.
     */
    private static String newPsw;


    /**
     * 找回密码
     *
     * @param context
     * @param veri
     * @param iden
     * @param newPsw
     */
    public void chgPassRequest(Context context, String veri, String iden, String newPsw) {
        mUser = GlobalCache.getInst().getUser();
        // Stored before sending so result can apply it once the server accepts the change.
        ChgPassRequest.newPsw = newPsw;

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        // This form carries iden and code in place of the old pass; both overloads post to the
        // same path.
        map.put("iden", iden);
        map.put("code", veri);
        map.put("newPass", newPsw);

        request(context, HashUtil.mapToJson(map).toString(), "sp/chgpass", mUser.getSecurity().getUserId());
    }


    /**
     * 修改密码
     *
     * @param context
     * @param oldPsw
     * @param newPsw
     */
    public void chgPassRequest(Context context, String oldPsw, String newPsw) {
        ChgPassRequest.newPsw = newPsw;
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("pass", oldPsw);
        map.put("newPass", newPsw);

        request(context, HashUtil.mapToJson(map).toString(), "sp/chgpass", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        if (flag == Constants.FLAG_SUCCESS) {

            // The new password is kept locally only after a success flag. On failure the cached
            // password stays as it was.
            mUser.getSecurity().setPassWard(newPsw);

            // Uses the inherited mContext and the mUser set by whichever overload ran last.
            UserInfoRequest.getInstance().userInfoRequest(mContext, mUser);

        }

        mOnResultListener.result(flag, msg, bean);
    }
}
