/*
 * Holds the WeChat application id as one shared constant.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

/**
 * Description:微信的APPID
 */
public class WeiXinConstants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
