/*
 * Gathers the app's shared constants in one static-only class: relative API endpoint paths grouped
 * by a leading service segment (sp, wkm, wpm, odm, stm, base, hjt2), a few key and marker strings,
 * image encoding settings, and the int codes that SwitchIp compares to pick a base URL from
 * Config. Nothing here is created or called; every member is static and read by name. Most values
 * are final, but URL_12 to URL_15 and URL_FORMAL can be reassigned at run time, which changes how
 * SwitchIp.getBaseUrl maps a code. The class implements Serializable yet has no instance fields,
 * so serializing an instance carries none of these values.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Only static members plus Java's default public constructor, so an instance has no state of its
 * own and every reader sees the same values.
 */
public class APICode implements Serializable {
    //后台服务返回
    public static final String ERROR = "Error";//Json出错返回，加密不一致

    // ///////////////////////////////////////////////////////////////interface////////////////////////////////////////////////////////////////////////////
    public static final String REG = "sp/h5reg";// 注册
    /**
     * The endpoints from here on are relative paths with no host or version part; their first
     * segment sorts them into groups, and a full address also needs a base URL such as the ones in
     * Config, each of which ends in a slash.
     */
    public static final String CHECK_PHONE = "sp/checkPhone";// 验证手机号
    public static final String CHECK_PHONE_EXIST = "sp/checkPhoneExist";// 验证手机号是否存在
    public static final String CHG_PASS = "sp/chgpass";// 修改密码
    public static final String CHG_PHONE = "sp/chgphone";// 修改手机号
    public static final String CHG_PASS_OK = "sp/chgPassOK";// 找回密码
    public static final String CHG_PHONE_OK = "sp/chgPhoneOK";// 确认修改手机号
    public static final String BIND_PHONE = "sp/toBindPhone";// 绑定手机号
    public static final String GET_CODE = "sp/getcode";// 获取手机验证码
    public static final String GET_AUTH = "sp/getauth";// 获取图片验证码
    public static final String CODE_LOGIN = "sp/codelogin"; //验证码通行证
    public static final String LOGIN = "sp/login";// 登录
    public static final String EDIT_USER = "sp/edituser";// 编辑资料
    public static final String CHG_VALID = "sp/chgValid";// 修改资料
    public static final String CHG_VALID2 = "sp/chgValid2";// 修改资料
    public static final String MY_STAT = "sp/mystat";// 个人信息
    public static final String USER_INFO = "sp/userinfo";// 资料审核
    public static final String GET_TYPE = "wkm/gettype";// 员工类别
    public static final String ADD_TYPE = "wkm/addtype";// 员工类别
    public static final String GET_AREA = "wkm/getarea";// 主营区域
    /**
     * WORK_LIST and APP_WORK carry the same trailing note but name different paths, so pick by the
     * string value, not by the note.
     */
    public static final String WORK_LIST = "wpm/worklist";// 极米
    public static final String WORK_DETAIL = "wpm/workdetail";// 工单详情
    public static final String REPLY_WORK = "wpm/replywork";// 回复工单
    public static final String REPLY_WORK2 = "wpm/replywork2";// 回复工单
    public static final String APP_WORK = "wpm/appwork";// 极米
    public static final String APP_WORK2 = "wpm/appwork2";
    public static final String BANNER = "wpm/banner";
    public static final String CMS_CONTENT = "wpm/cmscontent";
    public static final String CMS_DETAIL = "wpm/cmsdetail";
    public static final String CMS_SEARCH = "wpm/cmssearch";
    public static final String CMS_SORT = "wpm/cmssort";
    public static final String FAQ = "wpm/faq";
    public static final String FAQ_SORT = "wpm/faqsort";
    public static final String SUBMIT_PUSH_INFO = "wpm/pushMsgConfirm";// 推送消息确认
    public static final String SEARCH_ORDER = "odm/searchorder";// 搜索订单
    public static final String MSG_STAT = "wpm/msgStat";// 通知图标
    public static final String MSG = "wpm/msg";// 通知列表
    public static final String GET_SHARE_INFO = "base/getShortUrl";// 短信分享
    public static final String MSG_READ = "wpm/msgread";// 通知
    public static final String MSG_NUM = "wpm/msgnum";// 通知
    public static final String SP_FEEDBACK = "sp/feedback";// 意见反馈
    public static final String ADD_AREA = "wkm/addarea";// 主营区域添加
    public static final String ORDER_STAT = "odm/orderstat";// 订单概览
    public static final String ORDER_DETAIL = "odm/orderdetail";// 订单详情
    public static final String MAIN_ORDER = "odm/mainorder";
    public static final String ORDER_SERVICE_TIPS = "odm/serviceTips";
    public static final String APPO_DATE_LIST = "odm/appoDateList";// 订单预约
    public static final String APPO_TASK_LESS_ONE_HOUR_LIST = "odm/appoTaskLessOneHourList";// 订单预约
    public static final String GET_SERVE_CATEGORY_AUTH_INFO = "sp/workerTypeInfo";// 经营类型
    public static final String MAIN_EVENT = "wpm/msgPopup";// 主界面通知
    public static final String MAIN_EVENT_READ = "wpm/msgActivityRead";// 主界面通知已读
    public static final String SUBMIT_SERVE_CATEGORY_AUTH_INFO = "sp/submitWorkerType";// 添加经营类型
    public static final String SOLVE_WORK = "wpm/solvework";// 解决问题
    public static final String APPEAL_LIST = "wkm/appealList";// 申述列表
    public static final String APPEAL = "wkm/appeal";// 申述
    public static final String GET_AREA_STAT = "wkm/getareastat";// 主营区域统计
    public static final String ALARM_COUNT = "odm/alarmCount";// 预警订单数量
    public static final String ALARM_LIST = "odm/alarmList";// 预警列表
    public static final String HEAD = "sp/head";// 拍照
    public static final String HEAD2 = "sp/head2";// 扫描身份证
    public static final String CHK_VER = "base/chkver";// 检查新版本
    public static final String NEW_VERSION_DESC = "base/newVersionDesc";// 升级说明
    public static final String ABOUT_US = "base/aboutus";// 关于我们
    public static final String CODE_LIST = "base/codelist";
    public static final String PARA = "base/para";
    public static final String LEVEL = "wkm/level";// 等级
    public static final String LEVEL_LIST = "wkm/levelinfo";// 等级规则
    public static final String INTOTEAM = "wkm/intoteam";// 入团请求
    public static final String INVITATION_LIST = "wkm/invitationlist";// 团长请求入团列表
    /**
     * Holds the same string as INTOTEAM, and VKM_INTOTEAM_LIST below holds the same string as
     * INVITATION_LIST, so each pair of names reaches one path and equals() between them is true.
     */
    public static final String VKM_INTOTEAM = "wkm/intoteam";// 入团请求
    public static final String VKM_INTOTEAM_LIST = "wkm/invitationlist";// 团长请求入团列表
    public static final String OWN_INVITATION_LIST = "wkm/owninvitationlist";// 我的邀请列表
    public static final String SUBWORKER_DETAILS = "wkm/subworkerdetails";// 子账号详情
    public static final String SUBWORKER_MONTHLY = "wkm/subworkermonthly";// 子账号月度统计
    public static final String CLEAR_INVITATION_LIST = "wkm/clearinvitationlist";//邀请清空
    public static final String DOWN_APK = "base/downapk";//下载APK
    public static final String SP_APP_AUDIO = "sp/appAudio";//上传录音
    public static final String SP_GET_AUDIO_INFO = "sp/getAudioInfo";//录音信息
    public static final String PRODUCT_CLASS = "base/productclass";//经营类别
    public static final String SP_SECOND_PRODUCT_CLASS = "sp/secondProductClass";//经营类别
    public static final String GET_ALL_SERVE_AREA = "sp/listWorkerAddr";//经营区域
    public static final String JWD_AREA = "base/jwdarea";//经纬度基础数据
    public static final String MY_WALLET = "stm/mywallet";//我的钱包
    public static final String MY_WALLET_TIPS = "stm/walletTips";//我的钱包下面的提示
    public static final String FINANCE = "stm/finance";
    public static final String FIN_DETAIL = "stm/finDetail";//我的钱包详情
    public static final String FIN_DETAIL2 = "stm/finDetail2";//我的钱包详情
    public static final String WITH_DRAW = "stm/withdraw";//申请提现
    public static final String BANK_INFO = "stm/bankinfo";//银行卡信息
    public static final String BANK_BIND = "stm/bankbindwithp";//银行卡绑定提现接口
    public static final String INS = "odm/ins";//立即出发
    public static final String HANG_UP = "odm/hangup";//我已挂机
    public static final String ARRIVE = "odm/arrive";//登门打卡
    public static final String CHECK_IN_FAIL = "odm/checkinfail";//打卡失败
    public static final String SCRATHOFF = "odm/scrathOff";//划伤鉴定
    public static final String CHECKSCRATHOFF = "odm/checkScrathOff";//验证划伤或底盘鉴定结果
    public static final String SCANCODE = "odm/scancode";//扫码验机
    public static final String VALIDITF = "odm/validitf";//检测机型是否有保卡
    public static final String SEND_CONF = "odm/sendconf";//上传身份证
    public static final String APPO = "odm/appo";//预约
    public static final String APP_AUTH = "sp/appAuth";//获取时间
    public static final String CHANGE_ASSIGN_PRICE = "odm/changeAssignPrice";//子单改价格接口
    public static final String CHG_MEMO = "odm/chgmemo";//修改备注
    public static final String EXP = "odm/exp";
    public static final String FINISH = "odm/finish";//完成
    public static final String REFUSE = "odm/refuse";//拒单
    public static final String UN_ASSIGN = "odm/unassign";//轮空上报
    public static final String INS_PIC = "odm/inspic";//安装上传图片
    public static final String INS_PIC_LIST = "odm/inspiclist";//安装图片list
    public static final String REUPLOADPICLIST = "odm/reuploadPicList";//重新上传图片list
    public static final String DELETE_INS_PIC = "odm/deleteInsPic";//删除图片
    public static final String REUPLOADPICINFO = "/odm/reuploadPicInfo";//重新上传图片详情
    public static final String SUBMIT_TMALL_UNIFORMSIGN = "odm/submitTmallUniformSign";//达标上传
    public static final String TMALLPHONECHECK= "odm/tmallPhoneCheck";//节能验证手机号是否在有效期内
    public static final String TMALL_SMS_EVALUATE = "odm/tmallSMSEvaluate";//天猫节能短信评价提交接口
    public static final String ASSIGN = "odm/assign"; //派单
    public static final String SUBMIT_GPS = "base/workerLocation"; //提交经纬度
    public static final String SUBMIT_CALL_LOG = "odm/callLog"; //提交通话记录
    public static final String SIGN_IN = "odm/signIn_condition";//签到
    public static final String APPO_CONDITION = "odm/appo_condition";//预约
    public static final String APPO_CONTACT = "odm/appoContact";//联系预约
    public static final String VERIFICATION_CONDITION = "odm/veri_condition";//确认核销
    public static final String CONTACT_CONDITION = "odm/contactCondition";//联系客户
    public static final String VIEW_MONEY = "wkm/viewMoney";//查看金额
    public static final String GET_ALL_CITY = "wkm/allCity";//获取所有城市
    public static final String SET_SERVICE_RATE = "wkm/serviceRate";//设置服务费
    public static final String ILLEGAL_STAT = "wkm/illegalStat";//违规统计
    public static final String REWARD = "sp/reward";//参与现金返现
    public static final String SIGN_RESULT = "odm/signResult";//记录是否已查看过签到界面
    /**
     * The only path here that ends in ".do"; the suffix is part of the string and is sent as
     * written.
     */
    public static final String REWARD_PUNISH_RULE_DO = "wkm/rewardPunishRule.do";//奖惩规则
    public static final String REWARD_PUNISH_DETAIL = "wkm/rewardPunishDetail";//奖惩明细
    public static final String REWARD_PUNISH_NOTICE = "wkm/lastRewardPunishNotice";//总金额
    public static final String REWARD_PUNISH_NOTICE02 = "wkm/rewardPunishNotice";//总金额
    public static final String WITH_DRAW_SUCCESS = "stm/withdrawSucess";//提现成功接口(用于查询是否跳转到提现成功)
    public static final String WITH_DRAW_INFO = "stm/withdrawInfo";//提现客户信息(用于查询是否跳转到提现成功)

    public static final String ARRIVE_MAIN_ORDER = "odm/arriveMainOrder";//团单详情

    public static final String GET_SERVE_AREA_AUTH_INFO = "sp/workerAreaInfo";//服务区域
    public static final String SUBMIT_SERVE_AREA = "sp/submitWorkerServerAddr";//提交服务区域

    public static final String ASSIGN_SUB = "odm/assignSub";//子工单
    public static final String SUB_WORKER_LIST = "sp/subWorkerList";//查询子账号列表
    public static final String SEARCH_WORKER_LIST = "sp/searchWorkerList";//搜索师傅列表
    public static final String GET_APPLY_LIST = "sp/getApplyList";//申请列表
    public static final String ADD_SUB_WORKER = "sp/addSubWorker";//添加子账号
    public static final String DELETE_SUBWORKER = "wkm/deletesubworker";//删除子账号
    public static final String ASSIGN_SUB2 = "odm/assignSub2";//子工单


    /**
     * The only entry under the hjt2 segment; it has no note of its own.
     */
    public static final String GET_HJT2 = "hjt2/hjt2Address";
    public static final String INTERFACE_USER_RING = "sp/userRing";//工单铃声
    public static final String INTERFACE_GET_USER_RING = "sp/getUserRing";//工单铃声

    public static final String AREA = "base/area";//区域

    public static final String SEND_EVAL_CODE = "odm/sendEvalCode";//服务评价码发送
    public static final String VIPMOBILE = "odm/vipMobile";//VIP手机号
    public static final String COUNTORDERS = "odm/countOrders";//完成订单数

    public static final String SAVE_FACE_SIGN = "odm/saveFaceSign";//保存面签照片
    public static final String CHECK_ID_CARD_DATE = "sp/checkIdCardDate";//检验身份证的有效期
    public static final String GET_VERIFY_CODE_PIC = "sp/getVerifyCodePic";//获取验证码图片
    public static final String CHECK_ID_CARD_NO = "sp/checkIdCardNo";//校验身份证号
    public static final String GET_RECEIPT_LIST = "stm/invoiceList";//开票记录
    public static final String GET_RECEIPT_DETAIL = "stm/invoiceDetial";//开票详情

    public static final String AUTH = "sp/auth";//通过授权码获取code

    public static final String ANNUAL_ACHIEVEMENTS = "wkm/annualStatisIndex";//年度成就

    public static final String GET_APPO_CONFIRM_INFO_LIST = "odm/getAppoConfirmInfoList";//预约核销订单列表
    public static final String CONFIRM_APP_DATE = "odm/confirmAppDate";//确认预约的核销

    public static final String GET_TODO_ORDER_LIST = "odm/getTodoOrderList";//待办订单列表
    public static final String GET_TODO_ORDER_PAGE_LIST = "odm/getTodoOrderPageList";//待办订单分页列表

    public static final String ORDER_ASSIGN_INFO = "odm/orderAssignInfo";//根据工单号获取订单派工单信息,是否需要查看详情,按钮是否可以点击
    public static final String SUB_ASSIGN_INFO = "odm/subAssignInfo";//根据子工单号获取该工单详情，以及上报成功或入户超时等返回信息
    public static final String HEAD_IMG = "sp/headImg";//头像上传(新)
    public static final String WORK_CARD_IMG = "sp/workCardImg";//工牌上传(新)

    public static final String WORKER_AUTH_STATUS = "sp/workerAuthStatus";//师傅认证(状态)
    public static final String GET_ID_CARD_INFO = "sp/workerIdcardInfo";//获取身份证信息
    public static final String SUBMIT_ID_CARD_INFO = "sp/submitIdcard";//提交身份证
    /**
     * Same string as SUBMIT_ID_CARD_INFO, so both names refer to one path and compare equal.
     */
    public static final String SUBMIT_ID_CARD_INFO2 = "sp/submitIdcard";//提交身份证
    public static final String GET_BASE_AUTH_INFO = "sp/workerAddrInfo";//师傅基本信息
    public static final String SUBMIT_BASE_AUTH_INFO = "sp/submitWorkerInfo";//提交师傅基本信息

    public static final String ASSIGN_INFO = "wkm/assignInfo";

    public static final String UPDATE_MYSELF_WRITE_RECEIP = "stm/updateSelfInvoice";//自己开票的提交和自己开票的修改
    public static final String SUBMIT_MYSELF_WRITE_RECEIP = "stm/selfInvoice";//自己开票提交
    public static final String BEFORE_RECEIPT_INFO = "stm/beforeInvoiceInfo";//查找默认开票的信息
    public static final String SUBMIT_OTHER_WRITE_RECEIP = "stm/helpInvoice";//代开发票的提交
    public static final String WORKER_SCORE = "wkm/workerServiceSummary";//师傅评分
    /**
     * Not an endpoint: the value has no service segment and uses underscores, so it is a key
     * string rather than a path.
     */
    public static final String LAST_REMIND_UPDATE_DATE = "hbh_last_remind_update_date"; //最后一次提示活动更新时间

    /**
     * An int flag, not a path; at -99 it lies outside the 12 to 15 range the URL codes hold by
     * default, so it cannot match one of them unless those fields are reassigned.
     */
    public static final int FLAG_NONET = -99;
    /**
     * The ".webp" suffix, IMG_FORMAT and IMG_FORMAT_FLAG all name WebP, so a file encoded with
     * IMG_FORMAT and named with this suffix agree; IMG_FORMAT2 uses JPEG and has no matching
     * suffix here.
     */
    public static final String IMG_FILE_TYPE = ".webp";
    /**
     * The annotation only silences Android lint's API-level check for this field; it changes
     * nothing at run time.
     */
    @SuppressLint("NewApi")
    public static final Bitmap.CompressFormat IMG_FORMAT = Bitmap.CompressFormat.WEBP;
    public static final Bitmap.CompressFormat IMG_FORMAT2 = Bitmap.CompressFormat.JPEG;
    public static final String IMG_FORMAT_FLAG = "WEBP";
    /**
     * URL_12 to URL_15 and URL_FORMAL are plain mutable statics, not constants;
     * SwitchIp.getBaseUrl reads them on each call, so assigning one elsewhere changes which base
     * URL a code selects.
     */
    public static int URL_12 = 12;
    public static int URL_13 = 13;
    /**
     * Has no initializer, so it is 0 until assigned; with the defaults a code of 0, which is also
     * SwitchIp's code before setCode, matches this branch and gets Config.IP1. If it were set to
     * 12 or 13, the earlier checks in getBaseUrl would win first.
     */
    public static int URL_FORMAL;
    public static int URL_15 = 15;
    public static int URL_14 = 14;
    public static final String THE_ROOT_DIRECTORY = "HBH";
    public static final int IMG_SIZE = 150;

    public static final String IMGERROR = "imgError";


    public static final String GET_LOGIN_CODE = "sp/getLoginCode"; //注册页面，获取验证码

    /**
     * RECOMMEND_URL and REG_URL lack the service segment the endpoints above carry, and REG_URL is
     * a two-part path; REG_V2 and REG_V3 return to the sp group.
     */
    public static final String RECOMMEND_URL = "invitation"; //推荐码url
    public static final String REG_URL = "enroll/one";
    public static final String REG_V2 = "sp/regv2";
    public static final String REG_V3 = "sp/regv3";
    public static final String TODO_TASK_NUM = "odm/workerTodoTaskNum"; //待办工单数量
    public static final String TODAY_CAN_CONFIRM_TASK = "odm/todayCanConfirmTask"; //可核销订单数量

    public static final String CLOSE_TASK_LIST = "odm/closeTaskList"; //关闭工单列表


    public static final String EVALUATIONPAGE = "odm/evaluationPage"; //评价页面

    public static final String GET_REQUEST_ID = "base/newRequestID";

    public static final String SAVE_WORK_SIGN_IMG = "odm/workerSignImg";//保存手写签名信息
    public static final String GET_FACE_SIGN_TYPE = "odm/getFaceSignType";//获取是否面签标志

    public static final String SUBMIT_PRICE_CHANGE = "/odm/submitPriceAdjustment ";//提交改价记录
    public static final String GET_PRICE_CHANGE_TYPE = "/odm/priceAdjustmentType";//获取改价原因列表
    public static final String GET_PRICE_CHANGE_RECORD_LIST = "/odm/priceAdjustmentRecord";//获取改价记录列表
    public static final String PRICE_CHANGE_READ = "/odm/readPriceAdjustmentRecord";//将改价纪录设置为已读
    public static final String PRICE_CHANGE_REVOKE = "/odm/undoPriceAdjustmentRecord";//撤销子单改价记录

    public static final String TODOTASKLIST = "/odm/workerTodoTaskList";
}
