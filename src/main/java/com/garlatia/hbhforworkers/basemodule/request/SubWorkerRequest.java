package com.garlatia.hbhforworkers.basemodule.request;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;

/**
 * Team leader calls: sub-workers, their invitations and pay, and the team's orders. The first
 * argument is the reply tag; lists send page (number) and pageno (size).
 */
public class SubWorkerRequest extends HbhBaseRequest {

    SubWorkerRequest(OnResponse receiver) {
        super(receiver);
    }

    /** The leader's sub-workers (SubWorkerList); type "1" all, "2" Tmall, "3" own (SubWorkerCode). */
    public void subWorkerList(String tag, String userid, String token, String type) {
        post(tag, APICode.SUB_WORKER_LIST, userid, token, "type", type);
    }

    /** The sub-workers an order can go to, with its lines and amount (SubAssignInfo). */
    public void subWorkerList2(String tag, String userid, String token, String taskId) {
        post(tag, APICode.ORDER_ASSIGN_INFO, userid, token, "taskId", taskId);
    }

    public void searchSubWorkerList(String tag, String userid, String token, String key) {
        post(tag, APICode.SEARCH_WORKER_LIST, userid, token, "key", key);
    }

    /** One sub-worker with his latest order (page "1", pageno "1" from the caller). */
    public void subWorkerDetail(String tag, String userid, String token, String workerId, String page, String pageno) {
        post(tag, APICode.SUBWORKER_DETAILS, userid, token, "workerId", workerId, "page", page, "pageno", pageno);
    }

    /** Lets the sub-worker see order money ("1") or not ("0"). */
    public void viewMoney(String tag, String userid, String token, String workerId, String canViewMoney) {
        post(tag, APICode.VIEW_MONEY, userid, token, "workerId", workerId, "canViewMoney", canViewMoney);
    }

    public void setServiceRate(String tag, String userid, String token, String workerId, String serviceRate) {
        post(tag, APICode.SET_SERVICE_RATE, userid, token, "workerId", workerId, "serviceRate", serviceRate);
    }

    /** A sub-worker's pay in the month of date. */
    public void subWorkerMonthly(String tag, String userid, String token, String workerId, String date) {
        post(tag, APICode.SUBWORKER_MONTHLY, userid, token, "workerId", workerId, "date", date);
    }

    /** Invites a worker by name and phone. */
    public void addSubWorker(String tag, String userid, String token, String name, String phone) {
        post(tag, APICode.ADD_SUB_WORKER, userid, token, "name", name, "phone", phone);
    }

    public void ownInvitationList(String tag, String userid, String token) {
        post(tag, APICode.OWN_INVITATION_LIST, userid, token);
    }

    public void clearInvitationList(String tag, String userid, String token) {
        post(tag, APICode.CLEAR_INVITATION_LIST, userid, token);
    }

    /** Team statistics (AssignStatistics). */
    public void assignInfo(String tag, String userid, String token) {
        post(tag, APICode.ASSIGN_INFO, userid, token);
    }

    /** Orders waiting for a sub-worker. */
    public void unAssignTaskList(String tag, String userid, String token, String lng, String lat, String page,
                                 String pageno) {
        post(tag, "odm/unAssignTaskList", userid, token, "lng", lng, "lat", lat, "page", page, "pageno", pageno);
    }

    /** unAssignTaskList filtered by key. */
    public void searchUnAssignTaskList(String tag, String userid, String token, String lng, String lat, String page,
                                       String pageno, String key) {
        post(tag, "odm/unAssignTaskList", userid, token, "lng", lng, "lat", lat, "page", page, "pageno", pageno,
                "key", key);
    }

    /**
     * Orders handed to sub-workers, by step and status as in TaskRequest.taskList; key is the
     * search text, or a sub-worker's id for his finished orders.
     */
    public void leaderSubTaskList(String tag, String userid, String token, String step, String status, String lng,
                                  String lat, String page, String pageno, String key) {
        post(tag, "odm/leaderSubTaskList", userid, token, "step", step, "status", status, "lng", lng, "lat", lat,
                "page", page, "pageno", pageno, "key", key);
    }

    /** Counts of the team's orders (TaskStat), filtered by key. */
    public void subTaskStat(String tag, String userid, String token, String key) {
        post(tag, "odm/subTaskStat", userid, token, "key", key);
    }
}
