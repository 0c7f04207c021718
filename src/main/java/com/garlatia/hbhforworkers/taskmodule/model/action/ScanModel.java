package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

/**
 * 扫码验机：先把扫码截图传到 OSS，再把条码和图片提交给 odm/scancode。
 */
public class ScanModel extends BaseModel {

    /**
     * 提交扫到的条码
     *
     * @param pic       OSS 上的截图名
     * @param barCodeId 要更换的已有条码 id，新扫时为空
     */
    public void scanCode(String tag, String orderId, String pic, String barCode, String barCodeId) {
        HbhRequest.getInst().getTaskRequest(this).scanCode(tag, getUserid(), getToken(), orderId, pic, barCode, barCodeId);
    }

    /**
     * 上传截图到 OSS，对象名以 ALi 的 JSON 回到 tag
     */
    public void ossUpload(OSS oss, String tag, List<String> localPathList) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, tag, localPathList);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/scancode":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
            // An upload reply is ALi JSON with no flag; the presenter checks it.
            case "ossPathToUrlScanActivity":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
