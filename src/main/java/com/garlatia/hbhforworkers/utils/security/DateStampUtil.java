/*
 * Checks whether a millisecond timestamp string lies no more than three seconds before the current
 * time.
 */
package com.garlatia.hbhforworkers.utils.security;

public final class DateStampUtil {
    /**
     * 工人接口调用时间戳标识
     */
    public static final String ITF_MAX_WAIT_TIME = "itf_max_wait_time";

    /**
     * Returns true when now minus start is at most 3000 ms, so a start in the future also passes.
     * Non-numeric input throws NumberFormatException.
     */
    public static boolean isOverLimit(String start) {
        long startTime = Long.parseLong(start);
        long now = System.currentTimeMillis();
        //预设的最大等待时间为3秒钟
        System.out.println("now=" + now);
        int wait = 3000;
        if (now - startTime <= wait) {
            return true;
        } else {
            return false;
        }
    }
}
