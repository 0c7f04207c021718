/*
 * Sends user feedback text and reports the result. funFeedBack fixes the tag itself, and callBack
 * fails with the server's message unless the parsed flag is 1; otherwise it passes the raw JSON
 * on.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class FeedbackModel extends BaseModel {



    public void funFeedBack(String feedBackme) {
        // No credential or network check is done before sending.
        String tag="sp/feedback";
        HbhRequest.getInst().getUserRequest(this).funFeedBack(tag,feedBackme);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){
            case "sp/feedback":
                BaseResponseBean b = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (b.getFlag()!=1){
                    mModelCallBack.fail(b.getMsg());
                    return;
                }
                mModelCallBack.success(tag, data);
            break;
        }
    }
}
