/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描 述:<MD5摘要：密码提交前加密>
 */
public class MD5 {

    private MD5() {
    }

    /**
     * 字符串（UTF-8）的MD5值，32位小写十六进制
     */
    public static String md5(String str) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF drops sign extension. Byte 0xAB (-85) >> 4 is -6, and masking it gives 10,
            // so 'a' is written first, then 'b'; forDigit gives lowercase letters.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
