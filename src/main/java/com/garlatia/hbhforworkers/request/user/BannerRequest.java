/*
 * Fetches banner images for two slots from "wpm/banner" and stores them on the cached user's
 * worker state. orderBannerRequest asks for "app_odm1" and cmsBannerRequest for "app_hjt0". Each
 * sends through a fresh instance made by forPos, which carries the user, the listener and a pos of
 * 1 or 0. When that instance's result runs, it keeps the banners that have an icon, puts them in
 * the order or cms list according to its pos, saves the worker state and notifies the listener.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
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
 * 获取同城Banner图
 */
public class BannerRequest extends CommonRequest {

    /**
     * One shared instance holds mUser and pos. Each call is sent through its own instance, so
     * result stores the list according to the pos of the call that produced the response.
     */
    private static BannerRequest mInstance;
    //用来控制更新用户数据的位置
    private int pos;

    public BannerRequest() {
    }

    /**
     * Lazily built shared instance; the second null check inside the lock stops a waiting thread
     * from making another one.
     */
    public static BannerRequest getInstance() {

        if (mInstance == null) {
            synchronized (BannerRequest.class) {
                if (mInstance == null) {
                    mInstance = new BannerRequest();
                }
            }
        }

        return mInstance;
    }

    /**
     * 获取同城端Banner图
     *
     * @param context
     */
    public void orderBannerRequest(Context context) {

        mUser = GlobalCache.getInst().getUser();
        pos = 1;

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("pos", "app_odm1");
        map.put("token", mUser.getSecurity().getToken());

        // forPos copies mOnResultListener at this moment, so the listener must be set on the
        // shared instance before this call. A listener set afterwards does not reach this request.
        forPos(1).request(context, HashUtil.mapToJson(map).toString(), "wpm/banner", mUser.getSecurity().getUserId());
    }

    /**
     * Returns a new instance sharing the same user object and listener references and carrying its
     * own position. This lets an order call and a cms call in flight at once each keep their pos.
     */
    private BannerRequest forPos(int position) {
        BannerRequest call = new BannerRequest();
        call.mUser = mUser;
        call.mOnResultListener = mOnResultListener;
        call.pos = position;
        return call;
    }

    public void cmsBannerRequest(Context context) {

        mUser = GlobalCache.getInst().getUser();
        pos = 0;

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("pos", "app_hjt0");
        map.put("token", mUser.getSecurity().getToken());

        forPos(0).request(context, HashUtil.mapToJson(map).toString(), "wpm/banner", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        try {
            if (flag == Constants.FLAG_SUCCESS) {

                // A missing or empty bannerList still yields an empty list, and that empty list
                // then replaces the stored list for this pos.
                JSONArray array = JsonUtil.getJsonArray(response, "bannerList");
                List<Banner> list = new ArrayList<Banner>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);

                        Banner banner = new Banner();
                        banner.setIcon(JsonUtil.getJsonString(object, "icon"));

                        // Entries whose icon comes back null are dropped; for example, three
                        // entries with one null icon store two banners.
                        if (banner.getIcon() != null) {
                            list.add(banner);
                        }
                    }
                }

                // pos 1, from orderBannerRequest, fills the order list. Any other value, including
                // 0 from cmsBannerRequest, fills the cms list.
                if (pos == 1) {
                    mUser.getWorkerState().setOrderBannerList(list);
                } else {
                    mUser.getWorkerState().setCmsBannerList(list);
                }

                UserInfoControl.getInstance().saveWorkerState(mUser);

                bean.setUser(mUser);
            }

            mOnResultListener.result(flag, msg, bean);
        } catch (JSONException e) {
            // If an entry cannot be read, jsonError runs, the list is not stored and the listener
            // is not called.
            jsonError();
            e.printStackTrace();
        }
    }
}
