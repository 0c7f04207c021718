/*
 * Reads and changes the session user's ringtone settings: getUserRing fetches the current ring
 * setup, and ten setters each send one new value for a single ring type. Every outgoing method
 * first checks that the session userid and token are non-empty; if either is empty it reports a
 * login failure straight to the model callback and sends nothing. Replies come back through
 * callBack keyed by tag, so a reply is handled only when the caller used one of the fixed tags
 * listed there. Each handled reply is parsed and then passed to success when its flag is 1, or to
 * fail with its message otherwise. The read is parsed into a Ring, and every setter reply into a
 * BaseResponseBean.
 */
package com.garlatia.hbhforworkers.usermodule.model.setting;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Ring;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class SettingVoiceModel extends BaseModel {
    /**
     * Dispatch is by exact tag string with no default branch, so a reply whose tag matches none of
     * these cases calls neither success nor fail; the int code and msg arguments are not read,
     * only data.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){
            // Only the ring read is parsed into Ring, and the whole Ring object is what success
            // receives.
            case "sp/getUserRingSettingVoiceActivity": //获取我的铃声
                Ring ring = GsonUtils.fromJson(data,Ring.class);
                if (ring.getFlag() == 1){
                    mModelCallBack.success(tag,ring);
                }else{
                    // fail receives just the server message and not the tag, so a listener cannot
                    // tell from fail alone which of these requests went wrong.
                    mModelCallBack.fail(ring.getMsg());
                }
                break;
            case "allVoiceRequestSettingVoiceActivity": //全声铃声
                // The ten setter replies below share one shape: the data is parsed as
                // BaseResponseBean, whose flag decides the branch and whose msg becomes the
                // failure text.
                BaseResponseBean allVoiceBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (allVoiceBean.getFlag() == 1){
                    mModelCallBack.success(tag,allVoiceBean);
                }else{
                    mModelCallBack.fail(allVoiceBean.getMsg());
                }
                break;
            case "newMsgRequestSettingVoiceActivity": //新消息铃声
                BaseResponseBean newMessageBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (newMessageBean.getFlag() == 1){
                    mModelCallBack.success(tag,newMessageBean);
                }else{
                    mModelCallBack.fail(newMessageBean.getMsg());
                }
                break;
            case "reserveRequestSettingVoiceActivity": //预约铃声
                BaseResponseBean reservationBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                // For example, a reply under reserveRequestSettingVoiceActivity with flag 1 calls
                // success with that tag and bean; the same reply with flag 0 or 2 calls fail with
                // the bean's msg.
                if (reservationBean.getFlag() == 1){
                    mModelCallBack.success(tag,reservationBean);
                }else{
                    mModelCallBack.fail(reservationBean.getMsg());
                }
                break;
            case "arriveRequestSettingVoiceActivity": //到达提醒铃声
                BaseResponseBean arriveBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (arriveBean.getFlag() == 1){
                    mModelCallBack.success(tag,arriveBean);
                }else{
                    mModelCallBack.fail(arriveBean.getMsg());
                }
                break;
            case "newClassRequestSettingVoiceActivity": //学习课堂铃声
                BaseResponseBean newClassBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (newClassBean.getFlag() == 1){
                    mModelCallBack.success(tag,newClassBean);
                }else{
                    mModelCallBack.fail(newClassBean.getMsg());
                }
                break;
            case "recommendClassRequestSettingVoiceActivity": //推荐课程铃声
                BaseResponseBean recommendClassBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (recommendClassBean.getFlag() == 1){
                    mModelCallBack.success(tag,recommendClassBean);
                }else{
                    mModelCallBack.fail(recommendClassBean.getMsg());
                }
                break;
            case "arriveLateRequestSettingVoiceActivity": //迟到提醒铃声
                BaseResponseBean arriveLateBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (arriveLateBean.getFlag() == 1){
                    mModelCallBack.success(tag,arriveLateBean);
                }else{
                    mModelCallBack.fail(arriveLateBean.getMsg());
                }
                break;
            case "complainRequestSettingVoiceActivity": //客户投诉铃声
                BaseResponseBean complainBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (complainBean.getFlag() == 1){
                    mModelCallBack.success(tag,complainBean);
                }else{
                    mModelCallBack.fail(complainBean.getMsg());
                }
                break;
            case "goodsArrivalRequestSettingVoiceActivity": //到货提醒铃声
                BaseResponseBean goodsArriveBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (goodsArriveBean.getFlag() == 1){
                    mModelCallBack.success(tag,goodsArriveBean);
                }else{
                    mModelCallBack.fail(goodsArriveBean.getMsg());
                }
                break;
            // As with every case here, this string must equal the tag the setter's caller passed
            // in, or the reply is ignored.
            case "workVoiceClickSettingVoiceActivity": //工作通知点击铃声
                BaseResponseBean workClickBean = GsonUtils.fromJson(data,BaseResponseBean.class);
                if (workClickBean.getFlag() == 1){
                    mModelCallBack.success(tag,workClickBean);
                }else{
                    mModelCallBack.fail(workClickBean.getMsg());
                }
                break;
        }
    }

    /**
     * 获取用户得铃声
     * @param tag
     */
    public void getUserRing(String tag){
        // userid and token are read once into locals so the emptiness check and the request use
        // the same values.
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // tag only labels the reply; the user is the session's userid and token.
            HbhRequest.getInst().getUserRequest(this).getUserRing(tag, userid, wktoken);
        }else {
            // On an empty userid or token nothing is sent, fail runs at once on the calling
            // thread, and callBack is never invoked for this attempt.
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
    /**
     * 新消息提醒铃声修改
     * @param tag
     * @param value
     */
    public void newMsgRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        // Same guard as getUserRing. tag and value are forwarded as given; only the session
        // values are checked.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // Every setter passes tag, value, userid and token in this order to the request
            // layer.
            HbhRequest.getInst().getUserRequest(this).newMsgRequest(tag, value, userid, wktoken);
        }else {
            // value is dropped in this branch; no request of any kind is made.
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * 工作通知点击铃声修改
     * @param tag
     * @param value
     */
    public void workVoiceClick(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){
            // Its reply is handled only if tag is workVoiceClickSettingVoiceActivity.
            HbhRequest.getInst().getUserRequest(this).workVoiceClick(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * 预约铃声修改
     * @param tag
     * @param value
     */
    public void reserveRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // The reply reaches callBack's reserve case only when tag is
            // reserveRequestSettingVoiceActivity.
            HbhRequest.getInst().getUserRequest(this).reserveRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * 到达提醒铃声修改
     * @param tag
     * @param value
     */
    public void arriveRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // The tag must be arriveRequestSettingVoiceActivity; arriveLateRequest has its own
            // tag, so the two replies land in different cases.
            HbhRequest.getInst().getUserRequest(this).arriveRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
    /**
     * 新课堂铃声修改
     * @param tag
     * @param value
     */
    public void newClassRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // The reply is routed by callBack only under newClassRequestSettingVoiceActivity.
            HbhRequest.getInst().getUserRequest(this).newClassRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }


    /**
     * 推荐课程铃声修改
     * @param tag
     * @param value
     */
    public void recommendClassRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // Only a tag of recommendClassRequestSettingVoiceActivity gets this reply handled.
            HbhRequest.getInst().getUserRequest(this).recommendClassRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * 迟到提醒铃声修改
     * @param tag
     * @param value
     */
    public void arriveLateRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // The reply is matched in callBack under arriveLateRequestSettingVoiceActivity and
            // nowhere else.
            HbhRequest.getInst().getUserRequest(this).arriveLateRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }


    /**
     * 客户投诉铃声修改
     * @param tag
     * @param value
     */
    public void complainRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // callBack handles this reply only when tag is complainRequestSettingVoiceActivity.
            HbhRequest.getInst().getUserRequest(this).complainRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
    /**
     * 到货提醒铃声修改
     * @param tag
     * @param value
     */
    public void goodsArrivalRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // The reply needs the tag goodsArrivalRequestSettingVoiceActivity to reach its case in
            // callBack.
            HbhRequest.getInst().getUserRequest(this).goodsArrivalRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * 全声铃声修改
     * @param tag
     * @param value
     */
    public void allVoiceRequest(String tag,String value){
        String userid = getUserid();
        String wktoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // Only under allVoiceRequestSettingVoiceActivity does callBack parse and route this
            // reply.
            HbhRequest.getInst().getUserRequest(this).allVoiceRequest(tag, value, userid, wktoken);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

}
