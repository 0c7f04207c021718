/*
 * Adds a list of CodeInfo entries to BaseBean; the getter returns the same list object the setter
 * received, so every holder shares one list.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;

import java.util.List;

public class AppoConfirmInfo extends BaseBean {

    private List<CodeInfo> list;

    public List<CodeInfo> getList() {
        return list;
    }

    public void setList(List<CodeInfo> list) {
        this.list = list;
    }

}
