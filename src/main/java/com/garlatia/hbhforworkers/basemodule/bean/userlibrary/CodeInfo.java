/*
 * Holds one dictionary entry: a name to show and a value to submit. content2, content4 and
 * content5 mean different things in each dictionary, so the caller must know which list it loaded
 * before reading them.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

/**
 * 一个字典项（预约失败、挂起、拒单、申诉、问题类型等原因列表的一项）：显示名称 name、提交用的 value，
 * 以及按字典而定的附加内容（content2 为适用对象或原因分类，content4 为适用的任务步骤，content5 为附加说明）。
 */
public class CodeInfo {

    private String name;
    private String value;
    private String content2;
    private String content4;
    private String content5;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getContent2() {
        return content2;
    }

    public String getContent4() {
        return content4;
    }

    public String getContent5() {
        return content5;
    }
}
