/*
 * Stand-in for the Tmall master app SDK's com.alibaba.sdk.android.msf.dto.MsfUserDTO (not served
 * by any registry): the master-app user last signed in with, of which the app uses the mobile.
 */
package com.alibaba.sdk.android.msf.dto;

public class MsfUserDTO {

    private final String mobile;

    public MsfUserDTO(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
