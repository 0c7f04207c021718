/*
 * Keeps the user id and the token for a login, both as public strings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class LoginInfo extends BaseBean implements Serializable {
    public String userid;
    public String token;
}
