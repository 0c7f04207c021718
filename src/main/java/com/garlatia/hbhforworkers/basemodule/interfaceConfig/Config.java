/*
 * Holds the build-time environment switches and the fixed web and API base URLs; SwitchIp returns
 * one of IP1 to IP5 as the base URL.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

public class Config {
    /**
     * 测试环境
     * true 测试环境
     * false 真实环境
     **/
    public static boolean isTestEnvironment() {
        return isTestEnvironment;
    }

    /**
     * A compile-time constant, so javac inlines its value into every reader, including
     * isTestEnvironment(); changing it needs a recompile of dependents.
     */
    public static  final boolean isTestEnvironment = false;
    /**
     * 预览环境
     */
    public static final boolean isPreviewEnvironment = false;
    /**
     * 测试msf
     */
    public static final boolean isTestMsf = false;
    /**
     * Copies isTestEnvironment, so the two always hold the same value.
     */
    public static final boolean isNoCall = isTestEnvironment;

    public static final String WEBIP1 = "http://web.service.example/";
    public static final String WEBIP2 = "http://beta.service-test.example:8082/";
    public static final String WEBIP3 = "http://dev.service-test.example:8082/";
    public static final String IP1 = "http://wapi.service.example/v2/";
    public static final String IP2 = "http://beta.service-test.example:9004/api/v2/";
    public static final String IP3 = "http://dev.service-test.example:9004/api/v2/";

    /** 内网测试环境*/
    public static final String IP4 = "http://dev.service-test.example:9004/apis/v2/";

    /** 外网测试环境*/
    public static final String IP5 = "http://beta.service-test.example:9004/apis/v2/";

}
