/*
 * Fetches the second-level sections under a given first-level section code and turns the reply
 * into a list of ForNum items. cmsSortRequest sends the cached user's token, the categoryNo and
 * the user id to wpm/cmssort. When the reply arrives, result walks the forumList array, copies
 * five string fields from each entry into a new ForNum, stores the list on the ResultBean and then
 * notifies mOnResultListener. Callers share one instance from getInstance, so the listener it
 * holds serves every call.
 */
package com.garlatia.hbhforworkers.request.cms;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceCmsSortResponse.ForNum;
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
 * 根据一级板块code抓取二级板块
 */
public class CmsSortRequest extends CommonRequest {

    private static CmsSortRequest mInstance;

    /**
     * Lazily builds the single shared instance; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static CmsSortRequest getInstance() {

        if (mInstance == null) {

            synchronized (CmsSortRequest.class) {

                if (mInstance == null) {

                    mInstance = new CmsSortRequest();
                }
            }
        }

        return mInstance;
    }

    /**
     * 根据一级板块code抓取二级板块
     *
     * @param context
     * @param categoryNo 一级板块code
     */

    public void cmsSortRequest(Context context, String categoryNo) {

        // mUser is reread from the global cache each time, so the token and user id always match
        // the user cached when the request is sent.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();

        map.put("token", mUser.getSecurity().getToken()); // 用户token
        map.put("categoryNo", categoryNo); // 一级板块code
        map.put("userid", // 用户id
                mUser.getSecurity().getUserId());

        request(context, HashUtil.mapToJson(map).toString(), "wpm/cmssort", // 为接口缩写
                mUser.getSecurity().getUserId());
    }

    /**
     * 根据一级板块code抓取二级板块
     *
     * @param flag       结果
     * @param msg        信息
     * @param contentObj 返回数据
     * @param resultBean 储存返回集合
     */
    @Override
    public void result(int flag, String msg, JSONObject contentObj, ResultBean resultBean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {

                // When getJsonArray yields null, the null check below skips the list entirely but
                // the listener is still notified.
                JSONArray forumList = JsonUtil.getJsonArray(contentObj, "forumList");

                if (forumList != null) {

                    List<ForNum> list = new ArrayList<ForNum>();

                    // Builds one ForNum per array entry in reply order; for example, a forumList
                    // of three objects gives a list of three, while an empty array stores an empty
                    // list.
                    for (int i = 0; i < forumList.length(); i++) {

                        JSONObject object = (JSONObject) forumList.get(i);

                        ForNum forNum = new ForNum();

                        forNum.setCateGoryNo(JsonUtil.getJsonString(object, "categoryNo"));
                        forNum.setCateGoryName(JsonUtil.getJsonString(object, "categoryName"));
                        forNum.setImgUrl(JsonUtil.getJsonString(object, "imgUrl"));
                        // The JSON key is pcategoryNo in lower case, while the setter is
                        // setpCateGoryNo.
                        forNum.setpCateGoryNo(JsonUtil.getJsonString(object, "pcategoryNo")); // 父板块编号
                        forNum.setRemark(JsonUtil.getJsonString(object, "remark")); // 其他信息

                        list.add(forNum);
                    }
                    // The list is stored only inside the forumList branch, so a reply without that
                    // array leaves the ResultBean's list as it was.
                    resultBean.setForNumList(list);
                }
            }

            // Called for failure flags too, so callers must check flag before reading the list.
            mOnResultListener.result(flag, msg, resultBean);
        } catch (JSONException e) {
            // Any JSONException while reading an entry abandons the whole list and skips the
            // listener call.
            jsonError();
            e.printStackTrace();
        }
    }
}
