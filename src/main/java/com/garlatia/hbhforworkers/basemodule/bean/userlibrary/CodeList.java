/*
 * Wraps the entries of one dictionary; getCodeList returns null when none were set.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.util.List;

/**
 * 一组字典项（各原因列表接口的返回）。
 */
public class CodeList {

    private List<CodeInfo> codeList;

    public List<CodeInfo> getCodeList() {
        return codeList;
    }
}
