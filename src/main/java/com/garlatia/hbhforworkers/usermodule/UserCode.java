/*
 * Shared string keys and tags for the user module: extra and result keys passed between screens,
 * codes for where an account came from, and request tags that `WelcomeModel.callBack` switches on
 * to route responses. The tags work only if the request caller and the callback use the same
 * constant.
 */
package com.garlatia.hbhforworkers.usermodule;

public class UserCode {
    /**
     * The fields from here to BASE_AUTH_INFO, and BASE_INFO_FINISH, NAME_AUTH_STATUS and
     * SERVE_AREA_SHOW, are static but not final. Any code may reassign them, and none of them can
     * be a switch case label, since a label must be a compile-time constant. The tags WelcomeModel
     * switches on are all final.
     */
    public static String MY_CAMERA = "myCamera";
    public static String PICTURE_TYPE = "pictureType";
    public static String IMG_PATH = "imgPath";
    public static String SELECT_CITY_RESULT = "selectCityResult";
    public static String RESIDENT_ADDRESS_RESULT_1 = "residentAddressResult_1";
    public static String RESIDENT_ADDRESS_RESULT_2 = "residentAddressResult_2";
    public static String FIXED_CITY = "fixedCity";
    public static String BASE_AUTH_INFO = "baseAuthInfoResponse";
    /**
     * 账号从哪里来
     */
    public static final String FROM_WHERE = "fromWhere";
    /**
     * App注册
     */
    public static final String FROM_APP = "0";
    /**
     * 扫码
     */
    public static final String FROM_QR_CODE = "1";
    /**
     * 微信公众号1
     */
    public static final String FROM_WX1 = "2";
    /**
     * 微信公众号2
     */
    public static final String FROM_WX2 = "3";
    /**
     * 全民打印
     */
    public static final String FROM_QQ1 = "4";
    /**
     * 短信
     */
    public static final String FROM_SMS = "5";
    /**
     * 微信好友
     */
    public static final String FROM_WX3 = "6";

    /**
     * Key for a flag telling a screen whether it was opened from the main screen. It is final,
     * unlike the keys above it.
     */
    public static final String IS_FROM_MAIN = "isFromMain";
    /**
     * 关闭次账号登录
     */
    public static final String CLOSE_LOGIN_ACTIVITY = "closeLoginActivity";
    /**
     * 退出账号登陆
     */
    public static final String REFRESH = "refresh";
    /**
     * 权限验证
     */
    public static final String AUTH = "auth";
    /**
     * 基本信息添加完成
     */
    public static String BASE_INFO_FINISH = "baseInfoFinish";
    /*查看实名认证状态*/
    public static String NAME_AUTH_STATUS = "nameAuthStatus";
    /*查看服务区域*/
    public static String SERVE_AREA_SHOW = "serveAreaShow";
    /*
    * 获取欢迎页广告信息
    * */
    public static final String GET_WELCOME_ICON = "getWelcomeIcon";
    /*
 * 获取天猫工装部跳转信息
 * */
    public static final String GET_GET_TMALL_WORKWEAR_ICON = "getGetTmallWorkwearIcon";
    /*
   * 获取是否开启微软输入法
   * */
    public static final String GET_MSF_OPEN = "getMSFOpen";
    /*
   * 获取上传GPS间隔
   * */
    public static final String GET_SUBMIT_GPS_INTERVAL = "getSubmitGPSinterval";
}
