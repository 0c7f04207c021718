package com.garlatia.hbhforworkers.basemodule.request;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;

import java.util.List;

/**
 * Order calls: lists and counters, detail, booking, check-in, install, finish, Tmall master-app
 * steps, rewards and appeals. The first argument is the reply tag; taskId is the order (TaskInfo /
 * TaskDetail taskId), mainOrderId one product line of it. Lists send page (number) and pageno
 * (size), the names of the older DoOrderRequest.
 */
public class TaskRequest extends HbhBaseRequest {

    TaskRequest(OnResponse receiver) {
        super(receiver);
    }

    // ---------------------------------------------------------------- counters

    /** Order counts of the user (TaskStat). */
    public void taskStat(String tag, String userid, String token, int userType) {
        post(tag, APICode.ORDER_STAT, userid, token, "userType", userType);
    }

    /** The home badges; same endpoint and reply (TaskStat num1..num3) as taskStat. */
    public void homeStat(String tag, String userid, String token, int userType) {
        post(tag, APICode.ORDER_STAT, userid, token, "userType", userType);
    }

    /** Counts of one day: type "0" today, "1" tomorrow, "2" the day after. */
    public void taskTodoStat(String tag, String userid, String token, int userType, String type) {
        post(tag, APICode.ORDER_STAT, userid, token, "userType", userType, "type", type);
    }

    public void getEarlyWarning(String tag, String userid, String token) {
        post(tag, APICode.ALARM_COUNT, userid, token);
    }

    // ---------------------------------------------------------------- lists

    /** step "8" to book, "4" to visit, "5" installing, "6,7" done; status "1" normal, "2" abnormal. */
    public void taskList(String tag, String userid, String token, String step, String status, String lng, String lat,
                         String page, String pageno) {
        post(tag, APICode.MAIN_ORDER, userid, token, "step", step, "status", status, "lng", lng, "lat", lat,
                "page", page, "pageno", pageno);
    }

    /** taskList of a team leader; the server tells by the workerType BaseRequest adds. */
    public void leaderTaskList(String tag, String userid, String token, String step, String status, String lng,
                               String lat, String page, String pageno) {
        taskList(tag, userid, token, step, status, lng, lat, page, pageno);
    }

    /** taskList of a sub-worker account, with its userType ("2"). */
    public void subTaskList(String tag, String userid, String token, String step, String status, String lng,
                            String lat, String page, String pageno, String userType) {
        post(tag, APICode.MAIN_ORDER, userid, token, "step", step, "status", status, "lng", lng, "lat", lat,
                "page", page, "pageno", pageno, "userType", userType);
    }

    public void taskCloseList(String tag, String userid, String token, String lng, String lat, String page,
                              String pageno) {
        post(tag, APICode.CLOSE_TASK_LIST, userid, token, "lng", lng, "lat", lat, "page", page, "pageno", pageno);
    }

    /** The day schedule; type as in taskTodoStat. */
    public void todoTaskPageList(String tag, String userid, String token, String type, String lng, String lat,
                                 int userType, String pageno, String page) {
        post(tag, APICode.GET_TODO_ORDER_PAGE_LIST, userid, token, "type", type, "lng", lng, "lat", lat,
                "userType", userType, "pageno", pageno, "page", page);
    }

    public void todayCanConfirmTask(String tag, String userid, String token, String lng, String lat, int userType) {
        post(tag, APICode.TODAY_CAN_CONFIRM_TASK, userid, token, "lng", lng, "lat", lat, "userType", userType);
    }

    public void appoTaskLessOneHourList(String tag, String userid, String token, String lng, String lat, int userType) {
        post(tag, APICode.APPO_TASK_LESS_ONE_HOUR_LIST, userid, token, "lng", lng, "lat", lat, "userType", userType);
    }

    /** The to-do list. */
    public void todoTaskList(String tag, String userid, String token, String page, String pageno) {
        post(tag, APICode.TODOTASKLIST, userid, token, "page", page, "pageno", pageno);
    }

    public void getAlarmList(String tag, String userid, String token, String lng, String lat, String alarmRuleId,
                             String pageno, String page) {
        post(tag, APICode.ALARM_LIST, userid, token, "lng", lng, "lat", lat, "alarmRuleId", alarmRuleId,
                "pageno", pageno, "page", page);
    }

    public void searchTask(String tag, String userid, String token, String key, String lng, String lat, String page,
                           String pageno, boolean isClosedOrderList) {
        post(tag, APICode.SEARCH_ORDER, userid, token, "key", key, "lng", lng, "lat", lat, "page", page,
                "pageno", pageno, "isClosedOrderList", isClosedOrderList);
    }

    // ---------------------------------------------------------------- detail

    public void taskDetail(String tag, String userid, String token, String taskId, String isDelete) {
        post(tag, APICode.ORDER_DETAIL, userid, token, "taskId", taskId, "isDelete", isDelete);
    }

    public void chgMemo(String tag, String userid, String token, String taskId, String memo) {
        post(tag, APICode.CHG_MEMO, userid, token, "taskId", taskId, "memo", memo);
    }

    /** Records that the customer of taskId was called. */
    public void getAppoContact(String tag, String userid, String token, String taskId) {
        post(tag, APICode.APPO_CONTACT, userid, token, "taskId", taskId);
    }

    public void submitCallLog(String tag, String userid, String token, List<CallLogBean> callLogList) {
        post(tag, APICode.SUBMIT_CALL_LOG, userid, token, "callLogList", callLogList);
    }

    // ---------------------------------------------------------------- booking

    /** Whether taskId may be booked now (ConditionResult). */
    public void appoConditionRequest(String tag, String userid, String token, String taskId) {
        post(tag, APICode.APPO_CONDITION, userid, token, "taskId", taskId);
    }

    public void appoDateList(String tag, String userid, String token, String taskId) {
        post(tag, APICode.APPO_DATE_LIST, userid, token, "taskId", taskId);
    }

    public void getAppoConfirmInfoList(String tag, String userid, String token) {
        post(tag, APICode.GET_APPO_CONFIRM_INFO_LIST, userid, token);
    }

    public void getContactCondition(String tag, String userid, String token, String taskId, String appoDate) {
        post(tag, APICode.CONTACT_CONDITION, userid, token, "taskId", taskId, "appoDate", appoDate);
    }

    /** A booking; confirmIds are the ticked confirmation reason ids joined by commas. */
    public void appo(String tag, String userid, String token, String taskId, String failReason, String appoDate,
                     String screenShot, String confirmIds) {
        post(tag, APICode.APPO, userid, token, "taskId", taskId, "appoResult", "1", "failReason", failReason,
                "appoDate", appoDate, "screenShot", screenShot, "confirmIds", confirmIds);
    }

    /** A booking that keeps the date proposed by the server (AppoDateListBean follow date). */
    public void useOldTimeAppoSuccess(String tag, String userid, String token, String taskId, String failReason,
                                      String appoDate, String screenShot, String confirmIds) {
        post(tag, APICode.APPO, userid, token, "taskId", taskId, "appoResult", "1", "failReason", failReason,
                "appoDate", appoDate, "screenShot", screenShot, "confirmIds", confirmIds, "useOldTime", "1");
    }

    /** The customer could not be reached, or the install is put on hold. */
    public void hangUp(String tag, String userid, String token, String taskId, String reason, String remark) {
        post(tag, APICode.HANG_UP, userid, token, "taskId", taskId, "reason", reason, "remark", remark);
    }

    public void hangUp(String tag, String userid, String token, String taskId, String reason, String remark,
                       String nextAppoDate) {
        post(tag, APICode.HANG_UP, userid, token, "taskId", taskId, "reason", reason, "remark", remark,
                "nextAppoDate", nextAppoDate);
    }

    /** Confirms today's booked visit. */
    public void confirmAppDate(String tag, String userid, String token, String taskId) {
        post(tag, APICode.CONFIRM_APP_DATE, userid, token, "taskId", taskId);
    }

    // ---------------------------------------------------------------- check-in and install

    public void signInRequest(String tag, String userid, String token, String taskId, String lng, String lat,
                              String mainOrderId) {
        post(tag, APICode.SIGN_IN, userid, token, "taskId", taskId, "lng", lng, "lat", lat, "mainOrderId", mainOrderId);
    }

    public void arriveMainOrder(String tag, String userid, String token, String taskId, String lng, String lat,
                                String mainOrderId) {
        post(tag, APICode.ARRIVE_MAIN_ORDER, userid, token, "taskId", taskId, "lng", lng, "lat", lat,
                "mainOrderId", mainOrderId);
    }

    /** Whether taskId needs the Tmall master app (ValidityResult). */
    public void validity(String tag, String userid, String token, String taskId, String mainOrderId) {
        post(tag, APICode.VALIDITF, userid, token, "taskId", taskId, "mainOrderId", mainOrderId);
    }

    /** Checks a Tmall customer phone before signing in; step "1" arrive, "2" install. */
    public void tmallPhoneCheckRequest(String tag, String userid, String token, String step, MsfUserDTO msfUser,
                                       String workerPhone, String orderIds) {
        post(tag, APICode.TMALLPHONECHECK, userid, token, "step", step, "msfUser", msfUser,
                "workerPhone", workerPhone, "orderIds", orderIds);
    }

    /** The master app's sign-in result; signType "1" arrive, "2" install. */
    public void signResult(String tag, String userid, String token, String taskId, String lng, String lat,
                           String signResult, String signType, String mainOrderId, MsfUserDTO msfUser) {
        post(tag, APICode.SIGN_RESULT, userid, token, "taskId", taskId, "lng", lng, "lat", lat,
                "signResult", signResult, "signType", signType, "mainOrderId", mainOrderId, "msfUser", msfUser);
    }

    public void verConditionRequest(String tag, String userid, String token, String taskId, String mainOrderId) {
        post(tag, APICode.VERIFICATION_CONDITION, userid, token, "taskId", taskId, "mainOrderId", mainOrderId);
    }

    /** Sends the customer the write-off code by SMS; verifyCode is the picture code when asked. */
    public void sendConf(String tag, String userid, String token, String mainOrderId, String sendType,
                         String verifyCode) {
        post(tag, APICode.SEND_CONF, userid, token, "mainOrderId", mainOrderId, "sendType", sendType,
                "verifyCode", verifyCode);
    }

    /** Install written off with the customer's code (insType "1"); imgList are OSS object names. */
    public void codeIns(String tag, String userid, String token, String taskId, String mainOrderId, String insCode,
                        List<String> imgList) {
        post(tag, APICode.INS, userid, token, "taskId", taskId, "mainOrderId", mainOrderId, "insResult", "1",
                "insType", "1", "insCode", insCode, "imgList", imgList);
    }

    /** Install written off by location and customer phone (insType "2"). */
    public void phoneLocationIns(String tag, String userid, String token, String taskId, String mainOrderId,
                                 String lng, String lat, String custPhone, List<String> imgList) {
        post(tag, APICode.INS, userid, token, "taskId", taskId, "mainOrderId", mainOrderId, "insResult", "1",
                "insType", "2", "lng", lng, "lat", lat, "custPhone", custPhone, "imgList", imgList);
    }

    /** Install of a Tmall order checked by the master app (insType "3"). */
    public void msfIns(String tag, String userid, String token, String taskId, String mainOrderId) {
        post(tag, APICode.INS, userid, token, "taskId", taskId, "mainOrderId", mainOrderId, "insResult", "1",
                "insType", "3");
    }

    /** Install photos; picType "1" before, "2" after the install. */
    public void insPicList(String tag, String userid, String token, String taskId, String mainOrderId, String picType,
                           List<String> imgList, int position) {
        post(tag, APICode.INS_PIC_LIST, userid, token, "taskId", taskId, "mainOrderId", mainOrderId,
                "picType", picType, "imgList", imgList, "position", position);
    }

    public void deleteInsPic(String tag, String userid, String token, String taskId, String mainOrderId,
                             String picPath) {
        post(tag, APICode.DELETE_INS_PIC, userid, token, "taskId", taskId, "mainOrderId", mainOrderId,
                "picPath", picPath);
    }

    public void reuploadPicInfo(String tag, String userid, String token, String taskId, String mainOrderId) {
        post(tag, APICode.REUPLOADPICINFO, userid, token, "taskId", taskId, "mainOrderId", mainOrderId);
    }

    public void getTmallSMSEvaluate(String tag, String userid, String token, String taskId) {
        post(tag, APICode.TMALL_SMS_EVALUATE, userid, token, "taskId", taskId);
    }

    /** Re-uploads rejected photos: the removed ones, and the new ones by short and full OSS path. */
    public void reuploadPicList(String tag, String userid, String token, String taskId, String mainOrderId,
                                List<String> deleteImgList, List<String> shortPathList, List<String> fullPathList,
                                int shouldPicCheck) {
        post(tag, APICode.REUPLOADPICLIST, userid, token, "taskId", taskId, "mainOrderId", mainOrderId,
                "deleteImgList", deleteImgList, "shortPathList", shortPathList, "fullPathList", fullPathList,
                "shouldPicCheck", shouldPicCheck);
    }

    /** A scanned product barcode of sub-order orderId, with the photo (OSS object name) of the label. */
    public void scanCode(String tag, String userid, String token, String orderId, String pic, String barCode,
                         String barCodeId) {
        post(tag, APICode.SCANCODE, userid, token, "orderId", orderId, "pic", pic, "barCode", barCode,
                "barCodeId", barCodeId);
    }

    /** The customer's number to call for an urged order. */
    public void vipMobile(String tag, String userid, String token, String taskId) {
        post(tag, APICode.VIPMOBILE, userid, token, "taskId", taskId);
    }

    public void refuse(String tag, String userid, String token, String taskId, String refuseReason, String remark) {
        post(tag, APICode.REFUSE, userid, token, "taskId", taskId, "refuseReason", refuseReason, "remark", remark);
    }

    // ---------------------------------------------------------------- finish

    public void finish(String tag, String userid, String token, String taskId) {
        post(tag, APICode.FINISH, userid, token, "taskId", taskId);
    }

    /** Opens the reward envelope of a finished order. */
    public void scrathOff(String tag, String userid, String token, String taskId) {
        post(tag, APICode.SCRATHOFF, userid, token, "taskId", taskId);
    }

    public void checkScrathOff(String tag, String userid, String token, String taskId) {
        post(tag, APICode.CHECKSCRATHOFF, userid, token, "taskId", taskId);
    }

    /** Sends the customer the code for a review by SMS. */
    public void sendEvalCode(String tag, String userid, String token, String taskId) {
        post(tag, APICode.SEND_EVAL_CODE, userid, token, "taskId", taskId);
    }

    // ---------------------------------------------------------------- order money and price changes

    public void getPriceChangeType(String tag, String userid, String token, String orderId) {
        post(tag, APICode.GET_PRICE_CHANGE_TYPE, userid, token, "orderId", orderId);
    }

    /**
     * A price change of sub-order orderId; proofPics are OSS object names. The path keeps APICode's
     * trailing space so that BaseRequest's submit list matches it.
     */
    public void submitPriceChange(String tag, String userid, String token, String orderId, String explain,
                                  String feeTypeId, List<String> proofPics) {
        post(tag, APICode.SUBMIT_PRICE_CHANGE, userid, token, "orderId", orderId, "explain", explain,
                "feeTypeId", feeTypeId, "proofPics", proofPics);
    }

    public void getPriceChangeRecordList(String tag, String userid, String token, String mainOrderId, String taskId) {
        post(tag, APICode.GET_PRICE_CHANGE_RECORD_LIST, userid, token, "mainOrderId", mainOrderId, "taskId", taskId);
    }

    /** appIds: the records' ids joined by commas. */
    public void priceChangeRead(String tag, String userid, String token, String appIds) {
        post(tag, APICode.PRICE_CHANGE_READ, userid, token, "appIds", appIds);
    }

    public void priceChangeRevoke(String tag, String userid, String token, String appId) {
        post(tag, APICode.PRICE_CHANGE_REVOKE, userid, token, "appId", appId);
    }

    /** The amounts a leader handed a sub-worker for mainOrderId (TranceOrderChangePriceDialogBean). */
    public void orderAssignInfo(String tag, String userid, String token, String mainOrderId) {
        post(tag, APICode.ORDER_ASSIGN_INFO, userid, token, "mainOrderId", mainOrderId);
    }

    /** json is TransferAfterInfoBean (it carries userid and token). */
    public void changeAssignPrice(String tag, String json, String userid) {
        postJson(tag, APICode.CHANGE_ASSIGN_PRICE, json, userid);
    }

    // ---------------------------------------------------------------- team and signature orders

    /** Hands an order to a sub-worker; json is TransferInfoBean (it carries userid and token). */
    public void assignSub2(String tag, String json, String userid) {
        postJson(tag, APICode.ASSIGN_SUB2, json, userid);
    }

    /** Note the order: task id before the user id. */
    public void getFaceSignType(String tag, String taskId, String userid, String token) {
        post(tag, APICode.GET_FACE_SIGN_TYPE, userid, token, "taskId", taskId);
    }

    public void saveFaceSign(String tag, String userid, String token, String taskId, String type, String option,
                             String imgUrl) {
        post(tag, APICode.SAVE_FACE_SIGN, userid, token, "taskId", taskId, "type", type, "option", option,
                "imgUrl", imgUrl);
    }

    // ---------------------------------------------------------------- rewards, penalties, appeals

    public void illegalStatRequest(String tag, String userid, String token, String pageno, int page, String date) {
        post(tag, APICode.ILLEGAL_STAT, userid, token, "pageno", pageno, "page", page, "date", date);
    }

    public void rewardPunishDetailRequest(String tag, String userid, String token, String id) {
        post(tag, APICode.REWARD_PUNISH_DETAIL, userid, token, "id", id);
    }

    public void appealListRequest(String tag, String userid, String token, String pageno, int page, String status) {
        post(tag, APICode.APPEAL_LIST, userid, token, "pageno", pageno, "page", page, "status", status);
    }

    /** pics are the OSS object names joined by commas. */
    public void appealRequest(String tag, String userid, String token, String rewardPunishId, String reason,
                              String remark, String pics) {
        post(tag, APICode.APPEAL, userid, token, "rewardPunishId", rewardPunishId, "reason", reason,
                "remark", remark, "pics", pics);
    }
}
