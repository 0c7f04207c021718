/*
 * Stand-in for org.apaches.commons.codec.digest.DigestUtils (a repackaged commons-codec that
 * no registry serves). Hands on to commons-codec 1.15.
 */
package org.apaches.commons.codec.digest;

public class DigestUtils {

    /** MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
