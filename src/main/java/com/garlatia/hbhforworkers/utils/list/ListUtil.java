/*
 * Null-safe emptiness test for lists: a null list counts as empty, so callers need no separate
 * null check.
 */
package com.garlatia.hbhforworkers.utils.list;

import java.util.List;

/**
 * 旧版列表判空。
 */
public class ListUtil {

    private ListUtil() {
    }

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
