/*
 * Loads paged message lists and marks messages read, each after a credential check; msg also
 * requires a network connection while msgRead does not. callBack passes the raw JSON of both
 * replies to success without reading any flag, so the receiver judges the server's result.
 */
package com.garlatia.hbhforworkers.usermodule.model.msg;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class MsgListModel extends BaseModel {


    //消息列表
    public void msg(BaseActivity activity,String tag,String msgType,String page,String pageSize){
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        if (!NetworkUtil.isNetworkAvaliable(activity)){
            mModelCallBack.fail("网络异常，请稍后重试");
            return;
        }
        // Page and page size travel as strings, unchanged.
        HbhRequest.getInst().getUserRequest(this).msg(tag,userid,token,msgType,page,pageSize);
    }

    //消息已读
    public void msgRead(String tag,String msgId){
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).msgRead(tag,userid,token,msgId);
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Tags other than these two are ignored.
        switch (tag){
            case "wpm/msgMsgListActivity":
            case "wpm/msgreadMsgListActivity":
                mModelCallBack.success(tag, data);
            break;
        }
    }

    private BaseResponseBean bean;
}
