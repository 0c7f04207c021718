/*
 * Carries a message count, msgNum, alongside a list of HBHMessage entries.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class HBHMessageList extends BaseBean {

    public int msgNum;
    public List<HBHMessage> msgList;

}
