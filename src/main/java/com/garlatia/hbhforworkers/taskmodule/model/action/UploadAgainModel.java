/*
 * Sends the three requests of the re-upload flow and turns each reply into a success or failure on
 * the model callback, chosen by the reply's tag. Each request method passes this model to the
 * request object together with its own tag, and callBack sorts the replies by that tag. The info
 * and submit replies are judged by the server flag. The OSS reply is passed on unchecked.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

/**
 * 重新上传被驳回的安装图片：驳回说明与示例图、OSS 上传、提交新图与要删除的旧图。
 */
public class UploadAgainModel extends BaseModel {
    /**
     * Prefix for the tags below, so that each tag string differs from the tags of other models
     * built the same way.
     */
    private static final String BASE_MODEL = "UploadAgainModel";
    public static final String REUPLOAD_PIC_INFO = BASE_MODEL + "reuploadPicInfo";
    public static final String REUPLOAD_PIC_LIST = BASE_MODEL + "reuploadPicList";
    public static final String OSS_FILE_PATH_TO_URL = BASE_MODEL + "ossFilePathToUrl";

    /**
     * 重新上传图片的说明（提示语、示例图）
     */
    public void reuploadpicinfo(String taskId, String mainOrderId) {
        // The user id and token come from BaseModel; the reply comes back to callBack under
        // REUPLOAD_PIC_INFO.
        HbhRequest.getInst().getTaskRequest(this).reuploadPicInfo(REUPLOAD_PIC_INFO, getUserid(), getToken(), taskId, mainOrderId);
    }

    /**
     * 上传新图到 OSS
     */
    public void ossFilePathToUrl(OSS oss, List<String> localPathList) {
        // Goes through the user request object rather than the task one; its reply is tagged
        // OSS_FILE_PATH_TO_URL.
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, OSS_FILE_PATH_TO_URL, localPathList);
    }

    /**
     * 提交：要删除的订单旧图、新图（短路径与全路径），shouldPicCheck 为 1 时新图需要审核
     */
    public void reuploadPicList(String taskId, String mainOrderId, List<String> deleteImgList,
                                List<String> shortPathList, List<String> fullPathList, int shouldPicCheck) {
        HbhRequest.getInst().getTaskRequest(this).reuploadPicList(REUPLOAD_PIC_LIST, getUserid(), getToken(), taskId,
                mainOrderId, deleteImgList, shortPathList, fullPathList, shouldPicCheck);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed before the switch for every tag, although the OSS case never reads it.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // A tag not listed here gets no callback at all.
        switch (tag) {
            case REUPLOAD_PIC_INFO:
            case REUPLOAD_PIC_LIST:
                // Flag 1 is success, and the raw JSON is passed on so the receiver can parse its
                // own bean. Any other flag sends the server's message to fail.
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
            // An upload reply is ALi JSON with no flag; the presenter checks it.
            case OSS_FILE_PATH_TO_URL:
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
