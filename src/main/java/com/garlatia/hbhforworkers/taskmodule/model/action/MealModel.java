/*
 * Makes no requests. callBack parses each reply's envelope, but its switch has no cases, so no
 * reply ever reaches success or fail.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class MealModel extends BaseModel {


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
        }
    }
}
