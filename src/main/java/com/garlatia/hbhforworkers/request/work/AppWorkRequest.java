/*
 * Files a fault report for the cached user. Each local image path is first turned into a string,
 * and then the content, type, related number, related type and image strings go out through
 * imgRequest. On success the server's appId is put into resultBean, and then the listener is
 * called.
 */
package com.garlatia.hbhforworkers.request.work;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报障
 */
public class AppWorkRequest extends CommonRequest {
    private static AppWorkRequest mInstance = null;

    public static AppWorkRequest getInstance() {
        if (mInstance == null) {
            synchronized (AppWorkRequest.class) {
                if (mInstance == null) {
                    mInstance = new AppWorkRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * 报障
     */
    public void appWorkRequest(Context context, String type, String content,
                               List<String> uploadImgList, String relaNo, String relaType) {
        List<String> imgStrList = new ArrayList<>();
        // A null or empty list still sends the imgList key, with an empty list as its value.
        if (uploadImgList != null && uploadImgList.size() > 0) {
            for (int i = 0; i < uploadImgList.size(); i++) {
                // Each image is converted on its own, so one that throws is left out and the rest
                // still go. For paths a and b where b fails, imgList holds only a's string.
                try {
                    String imgStr = JsonUtil.imgToStr(context, UrlUtils.getFile(uploadImgList.get(i)));
                    imgStrList.add(imgStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("content", content);
        params.put("type", type);
        // The key styles differ: rela_no uses an underscore, while relaType does not.
        params.put("rela_no", relaNo);
        params.put("relaType", relaType);
        params.put("imgList", imgStrList);

        imgRequest(context, HashUtil.mapToJson(params).toString(), "wpm/appwork", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        try {
            switch (code) {
                case Constants.FLAG_SUCCESS:
                    resultBean.setAppId(JsonUtil.getJsonString(obj, "appId"));
                    break;
            }
            mOnResultListener.result(code, msg, resultBean);
        } catch (JSONException e) {
            // The parse failure is only logged here, and the listener is not called in this case.
            e.printStackTrace();
        }
    }
}
