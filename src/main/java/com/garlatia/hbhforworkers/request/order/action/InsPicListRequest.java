package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.image.ImgUrlBean;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InsPicListRequest extends CommonRequest {

    private static InsPicListRequest mInstance;

    public static InsPicListRequest getInstance() {
        if (mInstance == null) {
            synchronized (InsPicListRequest.class) {
                if (mInstance == null) {
                    mInstance = new InsPicListRequest();
                }
            }
        }
        return mInstance;
    }

    public void insPicListRequest(Context context, String orderIds, List<String> uploadImgList, String type) {
        String imgStr = "";
        List<Map> imgStrList = new ArrayList<>();

        if (uploadImgList != null && uploadImgList.size() > 0) {
            for (int i = 0; i < uploadImgList.size(); i++) {
                // a failing image is skipped, the rest are still added
                try {
                    imgStr = JsonUtil.imgToStr(context, UrlUtils.getFile(uploadImgList.get(i)));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("pic_path", imgStr);
                    imgStrList.add(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mUser = GlobalCache.getInst().getUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        params.put("picType", type);
        params.put("imgList", imgStrList);

        imgUrlBean = new ImgUrlBean(mUser.getSecurity().getUserId(), orderIds, HashUtil
                .mapToJson(params)
                .toString());
        imgUrlBean.setmInstallComp("1");
        GlobalCache.getInst().saveImg(imgUrlBean);

        imgRequest(context, HashUtil
                .mapToJson(params)
                .toString(), "odm/inspiclist", mUser.getSecurity().getUserId());
    }

    private ImgUrlBean imgUrlBean;

    public void insPicListBeanRequest(Context context, ImgUrlBean imgUrl) {
        this.imgUrlBean = imgUrl;
        imgRequest(context, imgUrl.getmImgUrl(), "odm/inspiclist", mUser
                .getSecurity()
                .getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean resultBean) {
        if (flag == Constants.FLAG_SUCCESS) {
            GlobalCache.getInst().removeImg(imgUrlBean);
        }
        mOnResultListener.result(flag, msg, resultBean);
    }
}
