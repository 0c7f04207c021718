/*
 * Holds the app-wide fixed values: feature switches, result flags, section and step codes, server
 * address strings, preference keys, image file settings and the relative request paths of the
 * server API. Every member is public static final, so other code reads them as Constants.X and
 * never needs an instance. GlobalCache uses IP3 as its default server address and the CURRENT_*
 * strings as preference keys. MSFActivity passes TPID and SERVICE_TYPE to its sign call.
 */
package com.garlatia.hbhforworkers;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;

public class Constants {
    //客户端在mproxy做注册的appkey
    public final static String TPID = "YOUR_TPID";

    /*****************************************************************************************/
    //开发环境标记位
    public static final boolean DEVELOPER_MODE = true;
    public static final String THE_ROOT_DIRECTORY = "HBH";

    /**
     * The result flags are success 1, failure 0 and exception -99. Callers must compare against
     * these constants rather than treat any non-zero value as success, because -99 is also
     * non-zero.
     */
    public static final int FLAG_SUCCESS = 1;//成功的标志
    public static final int FLAG_ERROR = -99;//异常的标志
    public static final int FLAG_FAILURE = 0;//失败的标志

    /**
     * The section codes run 0, 1, 2 with no gaps. They share their values with RESERVE, ARRIVE and
     * INSTALL below, so the two groups must not be mixed in one switch or map.
     */
    public static final int ORDER = 0;
    public static final int HOME = 1;
    public static final int MINE = 2;

    public static final int RESERVE = 0;
    public static final int ARRIVE = 1;
    public static final int INSTALL = 2;

    /**
     * Passed unchanged as the service type argument of the sign call in MSFActivity.turnToMsf.
     */
    public static final int SERVICE_TYPE = 3;

    /**
     * The feature switches are compile-time constants, so any branch they guard is fixed when the
     * app is built and cannot be toggled at run time.
     */
    public static final boolean isTestMsf = false;//测试msf
    public static final boolean isOpenBGUpload = true;//后台上传图片
    public static final boolean isTestAlone = false;//单独测试
    public static final boolean isOpenDawnLoad = true;//离线下载
    public static final boolean isOpenLevelReward = false;//开启等级奖励
    public static final boolean isTestEnvironment = false;//Ip测试环境
    public static final boolean isNoCall = false;//不打电话

    /**
     * Color.parseColor reads #AARRGGBB, so the leading FF makes this colour fully opaque. It is
     * parsed once, when the class is initialised.
     */
    public static final int APP_BG_COLOR = Color.parseColor("#FFf9f9f9");


    /**
     * This is the only address here with an http scheme. IP and IP1 hold the same host and path
     * without the scheme.
     */
    public static final String API_SERVER_NAME = "http://wapi.service.example/v2/";


    /**
     * The host-and-path strings carry no scheme, so one must be prefixed before use. Each ends in
     * '/', so a relative path below can be appended directly. IP4 points at an api/v1 path, while
     * the others use v2.
     */
    public static final String IP4 = "wapi.dev.service.example/api/v1/";//dev
    public static final String IP = "wapi.service.example/v2/";//online
    /**
     * IP2 and IP3 are private-network addresses with an explicit port. IP3 is what
     * GlobalCache.getIp returns when no address has been saved.
     */
    public static final String IP2 = "192.168.1.13:8585/ext/api/v2/";
    public static final String IP3 = "192.168.1.12:8585/ext/api/v2/";//test

    public static final String IP1 = "wapi.service.example/v2/";

    /**
     * These are keys under which GlobalCache stores objects in its preference files. Changing a
     * value orphans whatever was stored under the old key.
     */
    public static final String CURRENT_USER = "hbh_user";//当前用户
    public static final String CURRENT_USER_LIST = "hbh_user_list";//用户列表
    public static final String CURRENT_IMG_LIST = "hbh_img_list";//图片列表
    public static final String CURRENT_VERSION = "hbh_current_version";//当前版本号
    public static final String CURRENT_LOCATION = "hbh_location";//当前位置信息
    /**
     * GlobalCache declares a private constant with this same text for the remind date, so the two
     * must stay equal if both are meant to name one stored entry.
     */
    public static final String LAST_REMIND_UPDATE_DATE = "hbh_last_remind_update_date";//上次检查更新时间
    public static final String AUTO_UPLOAD_LAT_LNG = "hbh_auto_upload_lat_lng";//是否自动上传经纬度


    //上传图片
    public static final String IDCARD_FRONTIMG = "frontImage.webp";
    /**
     * The upload file names end in the same .webp suffix as IMG_FILE_TYPE and match IMG_FORMAT.
     * Switching the image format means changing all of them together.
     */
    public static final String IDCARD_REVERSESIDE = "reverseSidImage.webp";
    public static final String HEAD_FILE_NAME = "faceImage.webp";

    public static final String IMG_FILE_TYPE = ".webp";

    public static final int IMG_SIZE = 30;

    /**
     * The lint suppression stops Android lint from flagging an API newer than the minimum SDK
     * here. It has no effect at run time.
     */
    @SuppressLint("NewApi")
    public static final Bitmap.CompressFormat IMG_FORMAT = Bitmap.CompressFormat.WEBP;//图片保存格式
    /**
     * This is the text form of IMG_FORMAT. One is a string and the other the Bitmap enum, so both
     * must name the same format by hand.
     */
    public static final String IMG_FORMAT_FLAG = "WEBP";//图片保存格式标志 WEBP/JPEG


    /**
     * Request paths are relative, with no leading slash, and are grouped by their first segment
     * (sp, odm, stm, base, wpm, wkm). Appending one to a base ending in '/' gives a path such as
     * .../v2/sp/login.
     */
    public static final String INTERFACE_V2_GET_CODE = "sp/getcode";//获取手机验证码
    public static final String INTERFACE_V2_REG = "sp/h5reg";//注册
    public static final String INTERFACE_V2_REWARD = "sp/reward";//获取活动信息
    public static final String INTERFACE_V2_AUTH = "sp/appAuth";//承若书与工号
    public static final String INTERFACE_V2_HEAD = "sp/head";//上传用户头像
    public static final String INTERFACE_V2_LOGIN = "sp/login";//登录
    public static final String INTERFACE_V2_USER_INFO = "sp/userinfo";//获取用户信息
    public static final String INTERFACE_V2_EDIT_USER = "sp/edituser";//用户信息修改
    public static final String INTERFACE_V2_CHG_PASS = "sp/chgpass";//修改密码
    public static final String INTERFACE_V2_CODE_LOGIN = "sp/codelogin";//验证码登录
    public static final String INTERFACE_V2_GET_AUTH = "sp/getauth";
    public static final String INTERFACE_V2_BIND_PHONE = "sp/toBindPhone";//微信登后绑定手机号
    public static final String INTERFACE_V2_CHG_PHONE = "sp/chgphone";//更换手机号
    public static final String INTERFACE_V2_MY_STAT = "sp/mystat";//获取等级状态

    public static final String INTERFACE_V2_ORDER_STAT = "odm/orderstat";//订单统计
    public static final String INTERFACE_V2_GET_TODO_ORDER_LIST = "odm/getTodoOrderList";//获取订单列表
    public static final String INTERFACE_V2_MAIN_ORDER = "odm/mainorder";//主单详情
    public static final String INTERFACE_V2_ORDER_DETAIL = "odm/orderdetail";//订单详情
    public static final String INTERFACE_V2_SEND_CONF = "odm/sendconf";//发送师傅确认单
    public static final String INTERFACE_V2_INS = "odm/ins";//安检
    public static final String INTERFACE_V2_EXP = "odm/exp";//打开锁孔
    public static final String INTERFACE_V2_REFUSE = "odm/refuse";//师傅拒绝
    public static final String INTERFACE_V2_VALIDITF = "odm/validitf";//上门验证接口
    public static final String INTERFACE_V2_OPPO = "odm/appo";//预约师傅
    public static final String INTERFACE_V2_ARRIVE = "odm/arrive";//到达或已安装
    public static final String INTERFACE_V2_CHG_MEMO = "odm/chgmemo";//获取订单备注
    public static final String INTERFACE_V2_HANG_UP = "odm/hangup";//挂起订单
    public static final String INTERFACE_V2_INS_PIC = "odm/inspic";//上传安装图片
    public static final String INTERFACE_V2_INS_PIC_LIST = "odm/inspiclist";//已安装图片列表
    public static final String INTERFACE_V2_SEARCH_ORDER = "odm/searchorder";//根据订单号查询订单

    public static final String INTERFACE_V2_MY_WALLET = "stm/mywallet";//我的钱包
    public static final String INTERFACE_V2_FINANCE = "stm/finance";//获取流水列表
    public static final String INTERFACE_V2_BANK_BIND = "stm/bankbindwithp";//银行卡绑定带验证码
    public static final String INTERFACE_V2_BANK_INFO = "stm/bankinfo";//获取绑定的银行卡信息
    public static final String INTERFACE_V2_FIN_DETAIL = "stm/finDetail";//师傅流水详情
    public static final String INTERFACE_V2_WITH_DRAW = "stm/withdraw";//提现

    public static final String INTERFACE_V2_JWD_AREA = "base/jwdarea";//通过经纬度获取区域
    public static final String INTERFACE_V2_AREA = "base/area";//获取city列表和区域列表
    public static final String INTERFACE_V2_PARA = "base/para";//网站参数配置
    public static final String INTERFACE_V2_CODE_LIST = "base/codelist";//获取字典表列表
    public static final String INTERFACE_V2_PRODUCT_CLASS = "base/productclass";//获取产品类型
    public static final String INTERFACE_V2_CHK_VER = "base/chkver";//检测更新
    public static final String INTERFACE_V2_DOWN_APK = "base/downapk";//统计每个版本的下载量

    public static final String INTERFACE_V2_BANNER = "wpm/banner";//banner

    public static final String INTERFACE_V2_MSG = "wpm/msg";//消息
    public static final String INTERFACE_V2_MSG_READ = "wpm/msgread";//消息阅读
    public static final String INTERFACE_V2_MSG_NUM = "wpm/msgnum";//未读消息数
    public static final String INTERFACE_V2_CMS_CONTENT = "wpm/cmscontent";//师傅百科内容
    public static final String INTERFACE_V2_CMS_DETAIL = "wpm/cmsdetail";//百科详情
    public static final String INTERFACE_V2_CMS_SORT = "wpm/cmssort";//师傅百科分类

    public static final String INTERFACE_V2_SOLVE_WORK = "wpm/solvework";//点赞
    public static final String INTERFACE_V2_REPLY_WORK = "wpm/replywork";//评论
    public static final String INTERFACE_V2_WORK_LIST = "wpm/worklist";//动态列表
    public static final String INTERFACE_V2_WORK_DETAIL = "wpm/workdetail";//动态详情
    public static final String INTERFACE_V2_FAQ = "wpm/faq";//问题
    public static final String INTERFACE_V2_FAQ_SORT = "wpm/faqsort";//问题列表
    public static final String INTERFACE_V2_APP_WORK = "wpm/appwork";//发表动态

    /**
     * This path is listed apart but uses the odm segment, like the order paths above.
     */
    public static final String INTERFACE_V2_VALID_SIGN_NUM = "odm/checkinfail";//验证签到的失败次数

    //师傅众包
    public static final String INTERFACE_V2_GET_AREA = "wkm/getarea";//区域列表
    /**
     * The area and type requests use the wkm segment, while assign and unassign below use odm. The
     * segment therefore cannot be inferred from the grouping comment.
     */
    public static final String INTERFACE_V2_GET_AREA_STAT = "wkm/getareastat";
    public static final String INTERFACE_V2_ASSIGN = "odm/assign";//接单
    public static final String INTERFACE_V2_UN_ASSIGN = "odm/unassign";//取消接单
    public static final String INTERFACE_V2_ADD_AREA = "wkm/addarea";//申请师傅加入区域
    public static final String INTERFACE_V2_GET_TYPE = "wkm/gettype";//产品类别
    public static final String INTERFACE_V2_ADD_TYPE = "wkm/addtype";//申请师傅加入业务
    public static final String INTERFACE_V2_RECOMMEND = "wkm/recommend";//推荐列表
    public static final String INTERFACE_V2_GET_RECOMMEND = "wkm/getrecommend";
    public static final String INTERFACE_V2_LEVEL_LIST = "wkm/levelinfo";
    public static final String INTERFACE_V2_LEVEL = "wkm/level";//等级信息列表
}
