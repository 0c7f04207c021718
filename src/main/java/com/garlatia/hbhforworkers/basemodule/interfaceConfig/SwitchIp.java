/*
 * Keeps one process-wide instance that stores an int code and maps it to a Config API base URL;
 * setCode changes the code and getBaseUrl reads it anew on each call.
 */
package com.garlatia.hbhforworkers.basemodule.interfaceConfig;

import java.io.Serializable;

/**
 * Description:切换接口地址
 */
public class SwitchIp implements Serializable {
    private static SwitchIp mSwitchIp = new SwitchIp();

    private SwitchIp() {

    }

    public static SwitchIp getInstance() {
        return mSwitchIp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    int code;

    public String getBaseUrl(){
       // With default field values, codes 12 and 13 give IP3 and IP2, 14 and 15 give IP4 and IP5,
       // and 0 matches URL_FORMAL; any other code falls through, so 0 and unknown codes both give
       // IP1.
       if (code == APICode.URL_12)
           return Config.IP3;
        else if (code == APICode.URL_13)
           return Config.IP2;
        else if(code == APICode.URL_FORMAL)
           return Config.IP1;
        else if (code == APICode.URL_14)
            return Config.IP4;
        else if (code == APICode.URL_15)
            return Config.IP5;
        else
           return Config.IP1;
    }
}
