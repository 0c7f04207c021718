/*
 * Holds the QQ application id as one shared constant.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

public class QQConstants {
    public static final String APP_ID = "YOUR_QQ_APP_ID";
}
