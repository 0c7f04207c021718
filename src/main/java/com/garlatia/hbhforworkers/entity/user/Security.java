/*
 * A serializable holder for the login credentials; each field starts null and is read and written
 * only through its getter and setter.
 */
package com.garlatia.hbhforworkers.entity.user;

import java.io.Serializable;

/**
 * 登录凭据：服务端返回的用户 ID（userid）与 token，以及本机记下的密码（绑卡、提现时核对）。
 * 随 User 一起序列化存入本地数据库。
 */
public class Security implements Serializable {
    private String userId;
    private String token;
    private String passWard;

    /**
     * Sample credentials for the test user; the password stays unset.
     */
    public static Security getTestSecurity() {
        // Only the id and token are filled, so getPassWard on this sample returns null.
        Security security = new Security();
        security.setUserId("10001");
        security.setToken("test-token");
        return security;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassWard() {
        return passWard;
    }

    public void setPassWard(String passWard) {
        this.passWard = passWard;
    }
}
