/*
 * Holds only the message text, which is null when the reply has no content.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

/**
 * 天猫订单邀请好评的短信（odm/tmallSMSEvaluate 的返回）：发给客户的短信内容。
 */
public class TmallSMSEvaluate {

    private String content;

    public String getContent() {
        return content;
    }
}
