/*
 * Fetches one page of work orders in a given status for the cached user and converts each entry
 * into a WorkInList, mapping the server's status text to a number from 1 to 5. workListRequest
 * records the requested page in mPageIndex and asks for PAGESIZE items. result sets hasMore only
 * when a full page came back. The list goes into resultBean before the listener is called, while a
 * JSON failure goes to jsonError.
 */
package com.garlatia.hbhforworkers.request.work;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.work.WorkInList;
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
 * 流转进度
 */
public class WorkListRequest extends CommonRequest {
    private static WorkListRequest mInstance = null;

    public static WorkListRequest getInstance() {
        if (mInstance == null) {
            synchronized (WorkListRequest.class) {
                if (mInstance == null) {
                    mInstance = new WorkListRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * 工单列表
     */
    public void workListRequest(Context context, String status, int page) {
        mUser = GlobalCache.getInst().getUser();
        // The page number is kept in mPageIndex, a field this class sets but does not read itself.
        mPageIndex = page;

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("status", status);
        params.put("page", String.valueOf(page));
        // pageno carries the page size PAGESIZE, while page carries the page number.
        params.put("pageno", String.valueOf(PAGESIZE));

        request(context, HashUtil.mapToJson(params), "wpm/worklist", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        try {
            switch (code) {
                case Constants.FLAG_SUCCESS:
                    List<WorkInList> workInLists = new ArrayList<>();
                    JSONArray array = JsonUtil.getJsonArray(obj, "applist");
                    // A missing applist gives an empty list, which also leaves hasMore unset.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject woObj = (JSONObject) array.get(i);
                            WorkInList workInList = new WorkInList();
                            workInList.setAppId(JsonUtil.getJsonString(woObj, "appId"));
                            workInList.setAppNo(JsonUtil.getJsonString(woObj, "appNo"));
                            workInList.setTitle(JsonUtil.getJsonString(woObj, "title"));
                            workInList.setContent(JsonUtil.getJsonString(woObj, "content"));

                            String status = JsonUtil.getJsonString(woObj, "status");
                            // Status text maps as follows: 未受理 or empty gives 1, 受理中 gives 2, 已回复
                            // gives 3, 已解决 gives 4 and 已关闭 gives 5. Any other text also stays 1.
                            int statusInt = 1;
                            if (!JsonUtil.isEmpty(status) && !status.equals("未受理")) {
                                if (status.equals("受理中")) {
                                    statusInt = 2;
                                } else if (status.equals("已回复")) {
                                    statusInt = 3;
                                } else if (status.equals("已解决")) {
                                    statusInt = 4;
                                } else if (status.equals("已关闭")) {
                                    statusInt = 5;
                                }
                            }
                            workInList.setStatus(statusInt);

                            workInList.setDateCreate(JsonUtil.getJsonString(woObj, "datecreateDate"));
                            workInLists.add(workInList);
                        }
                    }

                    // hasMore is set only when the page holds exactly PAGESIZE items, and any
                    // shorter page means no further page is signalled. It is never set to false
                    // here, so on a short page it keeps whatever value resultBean came with.
                    if (workInLists.size() == PAGESIZE) {
                        resultBean.setHasMore(true);
                    }
                    resultBean.setWorkInLists(workInLists);
                    break;
            }
            mOnResultListener.result(code, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
