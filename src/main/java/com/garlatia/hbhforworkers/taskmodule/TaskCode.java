/*
 * Holds the shared constants for task screens: status and step numbers, Intent extra and broadcast
 * keys, navigation action names, request codes and page size. Models and activities compare
 * against these values, so a value changed here must also match whatever sends or receives it.
 * Different groups reuse the same values, such as "1" or 1, so a constant is only unique within
 * its own group.
 */
package com.garlatia.hbhforworkers.taskmodule;

public class TaskCode {

	/**
	 * Status codes (1, 2) and the step codes below (3 to 8) are separate numberings, so a status
	 * value must never be passed where a step is expected.
	 */
	public static final int TASK_STATUS_NORMAL = 1;
	public static final int TASK_STATUS_ERROR = 2;

	//详情界面步骤
	public static final int TASK_STEP_RECEIVE = 3;
	public static final int TASK_STEP_ARRIVE = 4;
	public static final int TASK_STEP_INSTALL = 5;
	public static final int TASK_STEP_FINISH_1 = 6;
	public static final int TASK_STEP_FINISH_2 = 7;
	public static final int TASK_STEP_APPO = 8;

	/**
	 * True only for the two finish steps. For example, isFinish(6) and isFinish(7) are true, while
	 * isFinish(5), the install step, is false.
	 */
	public static boolean isFinish(int step) {
		return step == TASK_STEP_FINISH_1 || step == TASK_STEP_FINISH_2;
	}

	public static final String ACTION_UPDATE = "actionUpdate";

	// 核验状态
	public static final int TYPE_VERIFICATION_INS = 1;
	public static final int TYPE_VERIFICATION_PHONE_INS = 2;

	public static final String TPID ="2011492230";

	//天猫服务签到步骤
	public static final String MSF_STEP_ARRIVE = "1";
	public static final String MSF_STEP_INSTALL = "2";

	// 服务类型
	public static final int SERVICE_TYPE = 3;

	// 请求码
	public static final int MSF_REQUEST = 10087;
	public static final int SIGN_MSF_REQUEST = 10086;

	/**
	 * These strings are keys for values passed between screens. The sender and the receiver must
	 * use the same constant, or the receiver reads nothing.
	 */
	public static final String TASK_ID = "taskId";
	public static final String TASK_STATUS = "taskStatus";
	public static final String TASK_STEP = "taskStep";
	public static final String TASK_DETAIL_INFO = "taskDetailInfo";
	public static final String TASK_MAIN_ORDER_NO = "mainOrderNo";
	public static final String TASK_MAIN_ORDER_ID = "mainOrderId";
	public static final String TASK_SUB_ORDER_ID = "subOrderId";
	public static final String TASK_MAIN_ORDER_PIC_LIST = "taskMainOrderPicList";


	//广播
	public static final String TASK_ACTION_REFRESH = "actionRefresh";
	public static final String TASK_ACTION_SUCCESS = "actionSuccess";
	public static final String TASK_ACTION_VER_SUCCESS = "actionVerSuccess";
	public static final String TASK_ACTION_FINISH = "actionFinish";
	//刷新待办任务数量
	public static final String REFRESH_TO_DO_TASKNUM = "refreshToDoTaskNum";
	public static final String TASK_ACTION_UPDATE_TASK_IN_LIST = "updateTaskInList";

	//页面跳转
	public static final String GOTO_CALL = "gotoCall";
	public static final String GOTO_TASK_DETAIL = "gotoTaskDetail";
	public static final String GOTO_TASK_REFUSE = "gotoRefuse";
	public static final String GOTO_MONEY_DETAIL = "gotoMoneyDetail";
	public static final String GOTO_APPEAL_LIST = "gotoAppealList";
	public static final String GOTO_TASK_SEARCH = "gotoTaskSearch";
	public static final String GOTO_TASK_APPO = "gotoAppo";
	public static final String GOTO_TASK_APPO_CHANGE = "gotoAppoChange";
	public static final String GOTO_TASK_HANG_UP = "gotoHangUp";
	public static final String GOTO_TASK_LESS_ONE_HOUR = "gotoTaskLessOneHour";
	public static final String GOTO_REWARD_PUNISH_DETAIL = "gotoRewardPunishDetail";
	public static final String GOTO_REWARD_PUNISH_RULE = "gotoRewardPunishRule";
	public static final String GOTO_MAP = "gotoMap";
	public static final String GOTO_QR_CODE = "gotoQRCode";
	public static final String GOTO_WORK_COMMIT = "gotWorkCommit";

	//底层传值 内容
	public static final String TASK_TODO_TYPE = "taskTodoType";
	public static final String TASK_SEARCH_KEY = "taskSearchKey";
	public static final String TASK_APPO_REASON = "appoReason";
	public static final String TASK_INSTALL_REASON = "installReason";
	public static final String TASK_MEMO = "taskMemo";
	public static final String TASK_CUSTOMER_ADDR = "taskCustomerAddr";
	public static final String TASK_CUSTOMER_PHONE = "taskCustomerPhone";
	public static final String TASK_CUSTOMER_NAME = "taskCustomerName";
	public static final String TASK_URGE_TIMES = "taskUrgeTimes";
	public static final String TASK_RUN_WORKER_NAME = "runWorkerName";
	public static final String TASK_URGE_PUNISH = "taskUrgePunish";
	public static final String TASK_URGE_LEAVE_TIME = "taskUrgeLeaveTime";
	public static final String TASK_URGE_REASON = "taskUrgeReason";
	public static final String STATIS_HEADER_INFO = "statisHeaderInfo";
	public static final String REWARD_PUNISH_ID = "rewardPunishDetailId";
	public static final String TASK_DETAIL = "taskDetail";
	public static final String TASK_TRANCE = "taskTrance";

	//倒计时
	public static final String TIME = "time";
	public static final String START_TIME_COUNT = "timeCount";

	public static final String SIGNATURE_ORDER_BEAN = "SignatureOrderBean";
	public static final String SIGNATURE_ORDER_TYPE_BEAN = "SignatureOderTypeBean";

	//跳转传值
	public static final String TASK_MAIN_ORDER = "taskMainOrder";
	public static final String TASK_SUB_ORDER = "taskSubOrder";
	public static final String TASK_INFO = "taskInfo";
	public static final String SRC_ACTIVITY = "srcActivity";
	public static final String IS_DELETE = "isDelete";
	public static final String TO_DO_TASK_ID = "todoTaskId";
	public static final String OSS_PATH_TO_URL = "ossPathToUrl";
	public static final String INIT_ADDRESS = "initAddress";
	public static final String BAIDU_MAP = "BaiDuMap";
	public static final String GAODE_MAP = "GaoDeMap";
	public static final String PICK_IMG_SUCCESS = "pickImgSuccess";
	public static final String PICK_IMG = "pickImg";
	public static final String BAR_CODE_ID = "barCodeId";
	public static final String IMG_URL = "imgUrl";
	public static final String SAVE_FACE_SIGN_FINISH = "saveFaceSignFinish";
	public static final String WORKER_SIGN_REFRESH = "workerSignRefresh";
	public static final String CUSTOM_SIGN_REFRESH = "customSignRefresh";
	/**
	 * The trailing space is part of the key in both of these. Code that types the key by hand
	 * without it will not find the stored value.
	 */
	public static final String IS_CLOSED_ORDERLIST = "isClosedOrderList ";
	public static final String IS_FEED_BACK = "isFeedback ";
	public static final String CAMERA_FILE = "cameraFile";

	//时间类型
	public static final String TYPE_TASK_TODAY = "0";
	public static final String TYPE_TASK_TOMORROW = "1";
	public static final String TYPE_TASK_DAY_AFTER_TOM = "2";

	public static final String TYPE_INSTALL_BEFORE = "1";
	public static final String TYPE_INSTALL_AFTER = "2";

	public static final String PRICE_CHANGE_TYPE_ITEM = "priceChangeTypeItem";
	public static final String PRICE_CHANGE_RECORD_ITEM = "priceChangeRecordItem";

	//刷新价格变更记录列表
	public static final String PRICE_CHANGE_RECORD_REFRESH = "priceChangeRecordRefresh";

	//刷新收益列表
	public static final String MONEY_ACTIVITY_REFRESH = "MoneyActivityRefresh";

	public static final String EARLY_WARNING_TASK_REFRESH = "EarlyWarningRefresh";

	public static final String EARLY_WARNING_ITEM_MODEL = "EarlyWarningItemModel";

	//启动相机请求码
	public static final int CAMERA_REQUEST_CODE = 1;
	//启动相册请求码
	public static final int IMAGE_REQUEST_CODE = 2;

	/**
	 * This is not final and is held as a String. Any assignment changes the page size for every
	 * later reader in the process.
	 */
	public static String PAGE_SIZE = "10";

	public static final String CREATE_SIGNATURE_ORDER = "createSignatureOrder";
}
