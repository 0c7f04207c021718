/*
 * Groups four HBHMessage entries, msg1 to msg4, one for each notification kind noted beside its
 * field.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class MsgStatResponse extends BaseBean {
    public HBHMessage msg1;//：订单通知总数
    public HBHMessage msg2;//：注册通知总数
    public HBHMessage msg3;//：接单通知总数
    public HBHMessage msg4;//：拒单通知总数
}
