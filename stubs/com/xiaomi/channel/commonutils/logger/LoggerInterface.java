/*
 * Stand-in for MiPush's com.xiaomi.channel.commonutils.logger.LoggerInterface (the MiPush SDK is
 * not served by any registry): where the push client writes its log lines.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
