/*
 * Holds shared string constants for the sub-worker module: keys such as fromActivity, subWorker
 * and pictureUrl, and the list-type values 1, 2 and 3.
 */
package com.garlatia.hbhforworkers.subworkermodule;

public class SubWorkerCode {

    public static final String FROM_ACTIVITY = "fromActivity";

    public static final String TYPE_SUB_WORKER_LIST_ALL = "1";
    public static final String TYPE_SUB_WORKER_LIST_MSF = "2";
    public static final String TYPE_SUB_WORKER_LIST_HBH = "3";
    public static final String SUB_WORKER = "subWorker";
    public static final String ACTION_FINIEH = "actionFinish";

    //回单详细实体类
    public static final String RECEIPT_DETAIL_BEAN = "ReceiptDetailBean";

    public static final String PICTURE_URL = "pictureUrl";
}
