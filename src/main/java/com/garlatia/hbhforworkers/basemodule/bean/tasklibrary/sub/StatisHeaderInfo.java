/*
 * Holds the text for one page of the statistics header. All four values are display strings with
 * no parsing, and any one of them is null when the reply omits it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import java.io.Serializable;

/**
 * 派单统计顶部翻页卡片的一页（AssignStatistics.statisHeaderInfoList 的元素）：
 * 标题、数值文字、附加说明与提示。作为 Serializable 放进卡片 Fragment 的参数。
 */
public class StatisHeaderInfo implements Serializable {

    private String title;
    private String text;
    private String otherInfo;
    private String tooltip;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getTooltip() {
        return tooltip;
    }
}
