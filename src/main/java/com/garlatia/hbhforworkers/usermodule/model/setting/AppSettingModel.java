/*
 * Sends an app version check for the session user and turns the matching reply into a Version
 * passed to the model callback.
 */
package com.garlatia.hbhforworkers.usermodule.model.setting;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class AppSettingModel extends BaseModel {


    /**
     * 检查版本新
     *
     * @param tag        request tag
     * @param ver        版本编码
     */
    public void chkVer(String tag, String ver) {
        // The reply is handled only when tag is base/chkverAppSettingActivity, the one case in
        // callBack.
        HbhRequest.getInst().getUserRequest(this).chkVer(tag, getUserid(), getToken(), ver);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "base/chkverAppSettingActivity":
                Version version = GsonUtils.fromJson(data,Version.class);
                // Only flag 1 yields success with the Version; any other flag fails with that
                // reply's message.
                if (version.getFlag() == 1) {
                    mModelCallBack.success(tag,version);
                } else {
                    mModelCallBack.fail(version.getMsg());
                }
                break;
        }
    }
}
