/*
 * Wraps each account, profile, certification, message, settings and invoice endpoint in one method
 * that passes fixed keys and the caller's values to HbhBaseRequest. Calls made before log-in
 * (codes, log-in, registration, phone checks) go through postAsGuest, signed with the phone
 * number, which is also sent as "userNo". Logged-in calls go through post, which adds userid and
 * token; the submitServeCategory and submitBaseAuthInfo calls send a JSON string built by the
 * caller, and requestOSS uploads files. Several methods share one endpoint and differ only in a
 * fixed paraCode, codeType or switch key. Every reply reaches the receiver given at construction,
 * under the tag passed first.
 */
package com.garlatia.hbhforworkers.basemodule.request;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;

import java.util.List;

/**
 * Account, profile, certification, messages, settings and invoice calls. The first argument of
 * each method is the tag the reply comes back under.
 */
public class UserRequest extends HbhBaseRequest {

    /**
     * The constructor is package-private, so callers get instances from HbhRequest.getUserRequest;
     * HbhBaseRequest keeps the receiver, and every call on this object replies to it.
     */
    UserRequest(OnResponse receiver) {
        super(receiver);
    }

    /**
     * The device id sent as "mac" with log-in and user info, as the older LoginRequest did.
     */
    private static String mac(Context context) {
        // A null context gives an empty string instead of a NullPointerException, so "mac" is
        // still sent; otherwise the value is the ANDROID_ID secure setting read through the
        // context's content resolver.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // ---------------------------------------------------------------- log-in and registration

    /** SMS log-in code; verifyCode is the picture code once the server asked for one (flag -2). */
    public void getLoginCode(String tag, String phone, String verifyCode) {
        // No user id exists yet, so the phone number signs the call. The verifyCode pair is put in
        // the map even when it is null, because pairs() stores every value it is given.
        postAsGuest(tag, APICode.GET_LOGIN_CODE, phone, "userNo", phone, "verifyCode", verifyCode);
    }

    public void codeLogin(String tag, String phone, String code, Context context) {
        // Same shape as passLogin, with the SMS code under "code" instead of the password under
        // "pass"; both add the device id from mac().
        postAsGuest(tag, APICode.CODE_LOGIN, phone, "userNo", phone, "code", code, "mac", mac(context));
    }

    /** pass is the MD5 of the password. */
    public void passLogin(String tag, String phone, String pass, Context context) {
        // pass goes out exactly as given; nothing here hashes it, so the caller must already have
        // applied MD5.
        postAsGuest(tag, APICode.LOGIN, phone, "userNo", phone, "pass", pass, "mac", mac(context));
    }

    /** The head picture of a phone number on the log-in screen; the reply's msg is its URL. */
    public void headImg(String tag, String phone) {
        // A guest call with "userNo" as its only parameter; the phone both signs the call and is
        // the value sent.
        postAsGuest(tag, APICode.HEAD_IMG, phone, "userNo", phone);
    }

    public void getVerifyCodePic(String tag, String phone) {
        postAsGuest(tag, APICode.GET_VERIFY_CODE_PIC, phone, "userNo", phone);
    }

    /** SMS code for changing the password or phone; verifyCode as in getLoginCode. */
    public void getCode(String tag, String phone, String verifyCode) {
        // The same keys as getLoginCode, sent to the GET_CODE path instead of GET_LOGIN_CODE.
        postAsGuest(tag, APICode.GET_CODE, phone, "userNo", phone, "verifyCode", verifyCode);
    }

    public void checkPhoneExist(String tag, String phone) {
        postAsGuest(tag, APICode.CHECK_PHONE_EXIST, phone, "userNo", phone);
    }

    /** Checks the SMS code of a phone number to be bound (the tag names sp/checkPhone). */
    public void bindPhone(String tag, String phone, String code) {
        // The path is CHECK_PHONE with the phone and its code, signed with that phone and not with
        // a logged-in user id, since no userid or token is added.
        postAsGuest(tag, APICode.CHECK_PHONE, phone, "userNo", phone, "code", code);
    }

    public void register(String tag, String phone, String pass, Context context) {
        postAsGuest(tag, APICode.REG_V3, phone, "userNo", phone, "pass", pass, "mac", mac(context));
    }

    /** Checks an SMS code sent to phone. */
    public void chgValid2(String tag, String code, String phone) {
        // The code comes before the phone in this parameter list, which is the reverse of
        // bindPhone; both are Strings, so a swapped call still compiles and sends the wrong
        // values.
        postAsGuest(tag, APICode.CHG_VALID2, phone, "userNo", phone, "code", code);
    }

    public void getUserInfo(String tag, String userid, String token, Context context) {
        // post adds userid and token next to "mac" and signs with userid. With a null context,
        // "mac" is the empty string.
        post(tag, APICode.USER_INFO, userid, token, "mac", mac(context));
    }

    public void getInvitationList(String tag, String userid, String token) {
        post(tag, APICode.INVITATION_LIST, userid, token);
    }

    public void intoTeam(String tag, String userid, String token, String inviteCode) {
        // The invite code is sent as given, under "inviteCode".
        post(tag, APICode.INTOTEAM, userid, token, "inviteCode", inviteCode);
    }

    // ---------------------------------------------------------------- password and phone

    public void chgPass(String tag, String userid, String token, String pass, String newPass) {
        // Both the current and the new password are sent, as given and without hashing here.
        post(tag, APICode.CHG_PASS, userid, token, "pass", pass, "newPass", newPass);
    }

    public void chgPassOK(String tag, String userid, String token, String newPass) {
        // Only "newPass" is sent, unlike chgPass, which also carries the current password.
        post(tag, APICode.CHG_PASS_OK, userid, token, "newPass", newPass);
    }

    public void chgPhoneOK(String tag, String userid, String token, String code, String newPhone) {
        // code is the SMS code; the new number travels only as "newPhone", and the call is still
        // signed with the current userid.
        post(tag, APICode.CHG_PHONE_OK, userid, token, "code", code, "newPhone", newPhone);
    }

    // ---------------------------------------------------------------- parameters and pages

    /** The splash picture (base/para "worker_app_welcome_pic"). */
    public void getWelcomeIcon(String tag, String userid, String token) {
        // Goes through getPara, so the reply comes from the same PARA endpoint as any other
        // parameter code.
        getPara(tag, userid, token, "worker_app_welcome_pic");
    }

    /** One server parameter by its code; the reply is CodeParams. */
    public void getPara(String tag, String userid, String token, String paraCode) {
        post(tag, APICode.PARA, userid, token, "paraCode", paraCode);
    }

    public void h5hjt(String tag, String userid, String token) {
        // The same call as getPara(tag, userid, token, "worker_html5_hjt"). The code is written
        // out here instead of delegating.
        post(tag, APICode.PARA, userid, token, "paraCode", "worker_html5_hjt");
    }

    public void h5help(String tag, String userid, String token) {
        post(tag, APICode.PARA, userid, token, "paraCode", "worker_html5_help");
    }

    public void h5hjt2(String tag, String userid, String token) {
        // Unlike h5hjt, this uses its own GET_HJT2 path and sends no paraCode.
        post(tag, APICode.GET_HJT2, userid, token);
    }

    public void getShareInfo(String tag, String userid, String token, String shareType, String shareSource) {
        post(tag, APICode.GET_SHARE_INFO, userid, token, "shareType", shareType, "shareSource", shareSource);
    }

    public void chkVer(String tag, String userid, String token, String ver) {
        post(tag, APICode.CHK_VER, userid, token, "ver", ver);
    }

    /** The worker's location, reported on each fix. */
    public void submitGps(String tag, String userid, String token, String lng, String lat) {
        // Coordinates stay strings and are sent unchanged; nothing here checks their range or
        // format.
        post(tag, APICode.SUBMIT_GPS, userid, token, "lng", lng, "lat", lat);
    }

    public void getRequestId(String tag, String userid, String token) {
        post(tag, APICode.GET_REQUEST_ID, userid, token);
    }

    /** The home banners, position "app_odm1" as in the older BannerRequest. */
    public void homeBanner(String tag, String userid, String token) {
        // "pos" is fixed, so every caller gets the same banner position.
        post(tag, APICode.BANNER, userid, token, "pos", "app_odm1");
    }

    public void cmsSort(String tag, String userid, String token) {
        post(tag, APICode.CMS_SORT, userid, token);
    }

    public void cmsSearch(String tag, String userid, String token, String key) {
        post(tag, APICode.CMS_SEARCH, userid, token, "key", key);
    }

    /** Feedback of the stored user. */
    public void funFeedBack(String tag, String content) {
        // This is the only method here that takes no credentials. userid and token come from the
        // inherited getUserid and getToken, and the call is signed with whatever getUserid returns
        // at that moment.
        post(tag, APICode.SP_FEEDBACK, getUserid(), getToken(), "content", content);
    }

    // ---------------------------------------------------------------- messages and pop-ups

    public void mainEvent(String tag, String userid, String token) {
        post(tag, APICode.MAIN_EVENT, userid, token);
    }

    public void mainEventRead(String tag, String userid, String token, String msgId, String status) {
        post(tag, APICode.MAIN_EVENT_READ, userid, token, "msgId", msgId, "status", status);
    }

    public void msgNum(String tag, String userid, String token, String type) {
        post(tag, APICode.MSG_NUM, userid, token, "type", type);
    }

    public void msgStat(String tag, String userid, String token) {
        post(tag, APICode.MSG_STAT, userid, token);
    }

    /** page is the page number, pageno the page size (the older MsgRequest's names). */
    public void msg(String tag, String userid, String token, String msgType, String page, String pageno) {
        // For example, msg(t, u, k, "1", "2", "20") sends msgType "1", page "2" and pageno "20"
        // with userid and token.
        post(tag, APICode.MSG, userid, token, "msgType", msgType, "page", page, "pageno", pageno);
    }

    public void msgRead(String tag, String userid, String token, String msgId) {
        post(tag, APICode.MSG_READ, userid, token, "msgId", msgId);
    }

    /** Confirms a received push message. */
    public void submitPushInfo(String tag, String userid, String token, String msgId, int clientType) {
        // clientType is an int and is stored boxed in the Object map, unlike the String values of
        // most calls.
        post(tag, APICode.SUBMIT_PUSH_INFO, userid, token, "msgId", msgId, "clientType", clientType);
    }

    // ---------------------------------------------------------------- mine tab and home counters

    public void myStat(String tag, String userid, String token) {
        post(tag, APICode.MY_STAT, userid, token);
    }

    /** Order-taking switch, "1" on and "0" off. */
    public void editUserReceive(String tag, String userid, String token, String status) {
        post(tag, APICode.EDIT_USER, userid, token, "isReviceOrder", status);
    }

    public void getRewardPunishList(String tag, String userid, String token) {
        post(tag, APICode.REWARD_PUNISH_NOTICE02, userid, token);
    }

    public void getToDoTaskNum(String tag, String userid, String token) {
        post(tag, APICode.TODO_TASK_NUM, userid, token);
    }

    // ---------------------------------------------------------------- reason lists (base/codelist)

    public void failReason(String tag, String userid, String token) {
        // The five reason lists share CODE_LIST and differ only in codeType. For example,
        // refuseReason sends codeType "refuReason", and workReason sends "workOrderIssueType".
        post(tag, APICode.CODE_LIST, userid, token, "codeType", "failReason");
    }

    public void installFailReason(String tag, String userid, String token) {
        post(tag, APICode.CODE_LIST, userid, token, "codeType", "insFailReason");
    }

    public void refuseReason(String tag, String userid, String token) {
        post(tag, APICode.CODE_LIST, userid, token, "codeType", "refuReason");
    }

    public void workReason(String tag, String userid, String token) {
        post(tag, APICode.CODE_LIST, userid, token, "codeType", "workOrderIssueType");
    }

    public void appealReason(String tag, String userid, String token) {
        post(tag, APICode.CODE_LIST, userid, token, "codeType", "appealReason");
    }

    // ---------------------------------------------------------------- pictures

    public void requestOSS(OSS oss, String tag, List<String> paths) {
        // Forwards to upload, which adds no userid or token. The uploaded object names come back
        // under tag, ready to pass to uploadHead2, uploadWorkCardImg or the ID card calls.
        upload(oss, tag, paths);
    }

    /** headUrl is the OSS object name of the new head picture. */
    public void uploadHead2(String tag, String userid, String token, String headUrl) {
        // Only the object name is sent; the file must already have been uploaded, for example
        // through requestOSS.
        post(tag, APICode.HEAD2, userid, token, "headUrl", headUrl);
    }

    public void uploadWorkCardImg(String tag, String userid, String token, String imgUrl) {
        post(tag, APICode.WORK_CARD_IMG, userid, token, "imgUrl", imgUrl);
    }

    public void saveWorkerSignImg(String tag, String userid, String token, String imgUrl) {
        post(tag, APICode.SAVE_WORK_SIGN_IMG, userid, token, "imgUrl", imgUrl);
    }

    public void submitTmallUniformSign(String tag, String userid, String token, String todoTaskId, String signImgUrl) {
        post(tag, APICode.SUBMIT_TMALL_UNIFORMSIGN, userid, token, "todoTaskId", todoTaskId, "signImgUrl", signImgUrl);
    }

    // ---------------------------------------------------------------- notification sounds (sp/userRing)

    public void getUserRing(String tag, String userid, String token) {
        // Reads the switches that the setters below write through INTERFACE_USER_RING.
        post(tag, APICode.INTERFACE_GET_USER_RING, userid, token);
    }

    public void newMsgRequest(String tag, String value, String userid, String token) {
        // Each ring setter takes value before userid and token, unlike most methods here, and
        // sends only its own key. For example, newMsgRequest("t", "1", u, k) posts receiveMsg "1"
        // with userid u and token k.
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "receiveMsg", value);
    }

    public void workVoiceClick(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "receiveWpm", value);
    }

    public void reserveRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "appoOrder", value);
    }

    public void goodsArrivalRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "orderGoodsArrive", value);
    }

    public void arriveRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "arriveAppo", value);
    }

    public void newClassRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "newClass", value);
    }

    public void recommendClassRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "recommendClass", value);
    }

    public void arriveLateRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "arriveLate", value);
    }

    public void complainRequest(String tag, String value, String userid, String token) {
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "complainOrder", value);
    }

    /** Sets the four switches of Ring at once. */
    public void allVoiceRequest(String tag, String value, String userid, String token) {
        // The four listed keys get the same value in one call. arriveAppo, newClass,
        // recommendClass, arriveLate and complainOrder are not in the map, so this call does not
        // send them.
        post(tag, APICode.INTERFACE_USER_RING, userid, token, "receiveMsg", value, "receiveWpm", value,
                "appoOrder", value, "orderGoodsArrive", value);
    }

    // ---------------------------------------------------------------- certification

    public void getWorkerAuthStatus(String tag, String userid, String token) {
        post(tag, APICode.WORKER_AUTH_STATUS, userid, token);
    }

    public void getServeCategoryAuthInfo(String tag, String userid, String token) {
        post(tag, APICode.GET_SERVE_CATEGORY_AUTH_INFO, userid, token);
    }

    public void getServeAreaAuthInfo(String tag, String userid, String token) {
        post(tag, APICode.GET_SERVE_AREA_AUTH_INFO, userid, token);
    }

    public void getBaseAuthInfo(String tag, String userid, String token) {
        post(tag, APICode.GET_BASE_AUTH_INFO, userid, token);
    }

    public void getIdCardInfo(String tag, String userid, String token) {
        post(tag, APICode.GET_ID_CARD_INFO, userid, token);
    }

    /** One ID card picture (OSS object name) of type 1 front, 2 back, 4 in hand, 5 portrait. */
    public void submitIdCardInfo(String tag, String dataUrl, int dataUrlType, String userid, String token) {
        // The picture fields come before userid and token in this parameter list. dataUrlType is
        // an int, so it goes out as a number in the map.
        post(tag, APICode.SUBMIT_ID_CARD_INFO, userid, token, "dataUrl", dataUrl, "dataUrlType", dataUrlType);
    }

    /** As submitIdCardInfo, with the fields read from the card. */
    public void submitIdCardInfo2(String tag, String dataUrl, int dataUrlType, String realName, String idCardNo,
                                  String idCardValidity, String gender, String userid, String token) {
        // The same path style as submitIdCardInfo, but to SUBMIT_ID_CARD_INFO2, with four extra
        // card fields. All of them are Strings, so their order in the parameter list is what
        // decides each key.
        post(tag, APICode.SUBMIT_ID_CARD_INFO2, userid, token, "dataUrl", dataUrl, "dataUrlType", dataUrlType,
                "realName", realName, "idCardNo", idCardNo, "idCardValidity", idCardValidity, "gender", gender);
    }

    public void checkIdCardNO(String tag, String idCardNo, String userid, String token) {
        // The number to check comes before the credentials, as in the other ID card calls.
        post(tag, APICode.CHECK_ID_CARD_NO, userid, token, "idCardNo", idCardNo);
    }

    public void checkIdCardDate(String tag, String idCardDate, String userid, String token) {
        post(tag, APICode.CHECK_ID_CARD_DATE, userid, token, "idCardDate", idCardDate);
    }

    public void getAllCity(String tag, String userid, String token) {
        post(tag, APICode.GET_ALL_CITY, userid, token);
    }

    public void getAllServeArea(String tag, String userid, String token) {
        post(tag, APICode.GET_ALL_SERVE_AREA, userid, token);
    }

    public void submitServeArea(String tag, List<String> streetNoList, String userid, String token) {
        // The list is stored in the map as a List object; BaseRequest turns the map into the
        // request body.
        post(tag, APICode.SUBMIT_SERVE_AREA, userid, token, "streetNoList", streetNoList);
    }

    public void getServeCategory(String tag, String userid, String token) {
        post(tag, APICode.SP_SECOND_PRODUCT_CLASS, userid, token);
    }

    /** json is ServeCategorySubmitRequest. */
    public void submitServeCategory(String tag, String json, String userid) {
        // postJson adds no userid or token and signs with the userid passed, so the JSON string
        // must already contain both.
        postJson(tag, APICode.SUBMIT_SERVE_CATEGORY_AUTH_INFO, json, userid);
    }

    /** json is BaseAuthInfoRequest. */
    public void submitBaseAuthInfo(String tag, String json, String userid) {
        postJson(tag, APICode.SUBMIT_BASE_AUTH_INFO, json, userid);
    }

    // ---------------------------------------------------------------- invoices

    public void getBeforeReceiptInfo(String tag, String userid, String token) {
        post(tag, APICode.BEFORE_RECEIPT_INFO, userid, token);
    }

    public void submitMyselfWriteReceipt(String tag, String userid, String token, String invoiceType, String serveName,
                                         String invoiceMoney, String invoiceDate, String invoiceNo, String expressNo,
                                         String invoicePic, String comment) {
        // Eight invoice fields are sent as Strings next to userid and token; none is checked or
        // converted here.
        post(tag, APICode.SUBMIT_MYSELF_WRITE_RECEIP, userid, token, "invoiceType", invoiceType, "serveName", serveName,
                "invoiceMoney", invoiceMoney, "invoiceDate", invoiceDate, "invoiceNo", invoiceNo,
                "expressNo", expressNo, "invoicePic", invoicePic, "comment", comment);
    }

    /** The same form as submitMyselfWriteReceipt for an existing invoice; note the user id comes third. */
    public void updateMyselfWriteReceipt(String tag, String invoiceType, String userid, String token, String serveName,
                                         String invoiceMoney, String invoiceDate, String invoiceNo, String expressNo,
                                         String invoicePic, String comment, String invoiceId) {
        // Sends the same keys as submitMyselfWriteReceipt plus "invoiceId". Every parameter is a
        // String, so an argument shifted by position still compiles and lands under the wrong key.
        post(tag, APICode.UPDATE_MYSELF_WRITE_RECEIP, userid, token, "invoiceType", invoiceType, "serveName", serveName,
                "invoiceMoney", invoiceMoney, "invoiceDate", invoiceDate, "invoiceNo", invoiceNo,
                "expressNo", expressNo, "invoicePic", invoicePic, "comment", comment, "invoiceId", invoiceId);
    }

    public void submitOtherWriteReceipt(String tag, String userid, String token, String invoiceType, String serveName,
                                        String invoiceMoney, String comment) {
        // This form sends only four invoice fields: no date, number, express number or picture.
        post(tag, APICode.SUBMIT_OTHER_WRITE_RECEIP, userid, token, "invoiceType", invoiceType, "serveName", serveName,
                "invoiceMoney", invoiceMoney, "comment", comment);
    }

    public void getReceiptList(String tag, String page, String pageno, String userid, String token) {
        // page (the page number) and pageno (the page size) come before the credentials in this
        // parameter list.
        post(tag, APICode.GET_RECEIPT_LIST, userid, token, "page", page, "pageno", pageno);
    }

    public void getReceiptDetail(String tag, String invoiceId, String userid, String token) {
        // invoiceId identifies the invoice, as in updateMyselfWriteReceipt.
        post(tag, APICode.GET_RECEIPT_DETAIL, userid, token, "invoiceId", invoiceId);
    }
}
