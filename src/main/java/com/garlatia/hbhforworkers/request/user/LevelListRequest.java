/*
 * Fetches the level table for the cached user from "wkm/levelinfo" and turns each levelList entry
 * into a Rule. The rules go both into a list in server order and into a map keyed "rule1", "rule2"
 * and so on. Both are set on a new WorkerLevel that reaches the listener in the bean. Nothing is
 * saved to the database or written onto the cached user.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.user.WorkerLevel;
import com.garlatia.hbhforworkers.entity.work.Rule;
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
 * 等级信息
 */
public class LevelListRequest extends CommonRequest {

    private static LevelListRequest mInstance;

    public LevelListRequest() {
    }

    public static LevelListRequest getInstance() {

        if (mInstance == null) {
            synchronized (LevelListRequest.class) {
                if (mInstance == null) {
                    mInstance = new LevelListRequest();
                }
            }
        }

        return mInstance;
    }


    /**
     * 获取等级信息
     *
     * @param context
     */
    public void levelListRequest(Context context) {
        // mUser is used here only for the id and token in the body; result does not read it.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());

        request(context, HashUtil.mapToJson(map).toString(), "wkm/levelinfo", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {
                WorkerLevel mWorkerLevel = new WorkerLevel();

                Map<String, Rule> mRuleMap = new HashMap<String, Rule>();
                List<Rule> mRuleList = new ArrayList<Rule>();

                JSONArray array = JsonUtil.getJsonArray(response, "levelList");

                // A missing levelList leaves the list and map empty, and this is still reported
                // with the server's flag.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        String level = JsonUtil.getJsonString(object, "levelCode");
                        String content = JsonUtil.getJsonString(object, "conInfo");
                        // The second argument is empty and the fourth is fixed at "0%". The three
                        // thresholds are set just below, each defaulting to 0 when its field is
                        // missing.
                        Rule rule = new Rule(level, "", content, "0%");
                        rule.setAppoRate(JsonUtil.getInt(object, "appoRateStart", 0));
                        rule.setFinishRate(JsonUtil.getInt(object, "finishedRateStart", 0));
                        rule.setAllScore(JsonUtil.getInt(object, "scoreStart", 0));
                        // Keys count from 1, so the third entry is stored under "rule3". List
                        // index i and key "rule" + (i + 1) refer to the same Rule.
                        mRuleMap.put("rule" + (i + 1), rule);
                        mRuleList.add(rule);
                    }
                }

                mWorkerLevel.setRuleList(mRuleList);
                mWorkerLevel.setRuleMap(mRuleMap);

                bean.setWorkerLevel(mWorkerLevel);
            }

            mOnResultListener.result(flag, msg, bean);
        } catch (JSONException e) {
            // If an entry cannot be read, jsonError runs, no WorkerLevel is set and the listener
            // is not called.
            jsonError();
            e.printStackTrace();
        }
    }
}
