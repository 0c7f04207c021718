/*
 * Removes emoji by passing the whole text once through EmojiFilter2's filter method.
 */
package com.garlatia.hbhforworkers.utils.common;

import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;

/**
 * 旧版提交请求前去掉备注等文字里的表情符号（服务器不收）；哪些算表情与新版输入过滤器 EmojiFilter2 相同。
 */
public class EmojiFilter {

    private EmojiFilter() {
    }

    /**
     * 去掉 source 中的表情符号，其余文字不变；null 原样返回
     */
    public static String filterEmoji(String source) {
        if (source == null || source.length() == 0) {
            return source;
        }
        // Called as an input filter with an empty destination; a null result means the filter
        // keeps the text unchanged, so the source is returned.
        CharSequence filtered = new EmojiFilter2().filter(source, 0, source.length(), null, 0, 0);
        return filtered == null ? source : filtered.toString();
    }
}
