/*
 * Handles ID card authentication: loading stored card info, checking an ID number and a card date
 * with the server, submitting card data, and uploading card photos through an OSS client. Each
 * server call first checks that userid and token are present and reports fail without sending if
 * either is empty; requestOSS skips this check. In callBack, the info fetch parses into
 * IdCardInfoResponse. The two checks and data steps 4 and 5 require flag 1 and pass the raw JSON
 * to success. Data steps 1 and 2 and the four photo-upload tags pass the raw text to success
 * without reading any flag.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.IdCardInfoResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class IdCardAuthModel extends BaseModel {
    public IdCardAuthModel() {

    }

    /**
     * code and msg are not used; each case decides from the JSON in data alone.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // These tag keys must match the urls given to the request methods. An unknown tag gets no
        // callback.
        switch (tag) {
            // Flag 1 gives an IdCardInfoResponse from a second parse of the same JSON; any other
            // flag fails with the server message.
            case "sp/workerIdcardInfoIdCardAuthActivity":
                BaseResponseBean baseResponseBeanAuthIdCardInfo = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthIdCardInfo.getFlag() == 1) {
                    IdCardInfoResponse idCardInfoResponse = GsonUtils.fromJson(data, IdCardInfoResponse.class);
                    mModelCallBack.success(tag, idCardInfoResponse);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // ID number check: flag 1 passes the raw reply text to success, so the caller gets a
            // String, not a bean.
            case "sp/checkIdCardNo":
                BaseResponseBean baseResponseBeanAuthIdCardNum = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthIdCardNum.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // The date check follows the same rule as the number check.
            case "sp/checkIdCardDate":
                BaseResponseBean baseResponseBeanAuthIdCardDate = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthIdCardDate.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // No flag check: the reply reaches success even when the server reports an error, so
            // the receiver must read the flag from the text.
            case "sp/submitIdcardDATA1":
                mModelCallBack.success(tag, data);
                break;
            // Same as step 1: success without a flag check.
            case "sp/submitIdcardDATA2":
                mModelCallBack.success(tag, data);
                break;
            // Unlike steps 1 and 2, steps 4 and 5 fail on any flag other than 1.
            case "sp/submitIdcardDATA4":
                BaseResponseBean baseResponseBeanAuthIdCardData4 = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthIdCardData4.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            case "sp/submitIdcardDATA5":
                BaseResponseBean baseResponseBeanAuthIdCardData5 = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthIdCardData5.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // The four OSS tags have no sp/ prefix, and their data reaches success unchanged, with
            // no parse and no flag check.
            case "submitIdCardFrontRequestOSS":
                mModelCallBack.success(tag, data);
                break;
            case "submitIdCardBackRequestOSS":
                mModelCallBack.success(tag, data);
                break;
            case "submitHandRequestOSS":
                mModelCallBack.success(tag, data);
                break;
            case "submitPersonPhotoRequestOSS":
                mModelCallBack.success(tag, data);
                break;
            default:
                break;
        }
    }

    /**
     * Credential guard used by every server request here: an empty userid or token ends in fail
     * with a fixed re-login message, and nothing is sent.
     */
    public void getIdCardInfo(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getIdCardInfo(url, userid, token);
    }

    /**
     * Sends dataUrl with a numeric type plus the user's id and token; callBack handles the reply
     * by the tag it comes back with.
     */
    public void submitIdCardInfo(String url, String dataUrl, int type) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).submitIdCardInfo(url, dataUrl, type, userid, token);
    }

    /**
     * Variant of submitIdCardInfo that also sends four image sources: front, back, hand-held and
     * personal photo.
     */
    public void submitIdCardInfo2(String url, String dataUrl, int type, String frontImgSrc, String backImgSrc, String handImgSrc, String personalImgSrc) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).submitIdCardInfo2(url, dataUrl, type, frontImgSrc, backImgSrc, handImgSrc, personalImgSrc, userid, token);
    }

    /**
     * Sends the number for a server check; the sp/checkIdCardNo case handles a reply with that
     * tag.
     */
    public void checkIdCardNO(String url, String id_card_no) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).checkIdCardNO(url, id_card_no, userid, token);
    }

    /**
     * Same pattern as checkIdCardNO, applied to the card date.
     */
    public void checkIdCardDate(String url, String id_card_date) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).checkIdCardDate(url, id_card_date, userid, token);
    }

    /**
     * No credential check: the OSS client, url and image paths go straight to the request, and an
     * empty list is passed on as it is.
     */
    public void requestOSS(OSS oss, String url, List<String> imageSrcs) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, url, imageSrcs);
    }
}
