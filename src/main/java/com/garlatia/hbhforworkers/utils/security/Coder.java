/*
 * Forwards to MD5.md5 and passes on its NoSuchAlgorithmException, so callers must still handle
 * that exception.
 */
package com.garlatia.hbhforworkers.utils.security;

import com.garlatia.hbhforworkers.basemodule.utils.MD5;

import java.security.NoSuchAlgorithmException;

/**
 * 旧版的密码摘要：登录、改密码、提现等提交前把密码做 MD5，与新版 MD5.md5 相同。
 */
public class Coder {

    private Coder() {
    }

    public static String md5(String str) throws NoSuchAlgorithmException {
        return MD5.md5(str);
    }
}
