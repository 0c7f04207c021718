/*
 * Holds the result of a check made before an action. Callers branch on type first: -1 means the
 * action may go ahead, and any other value means the text fields fill the dialog. The same number
 * reads differently for sign-in and for booking, so the caller must know which check it asked for.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

/**
 * 预约 / 签到 / 核销 / 拒单前后的条件检查结果（odm/appo_condition、odm/signIn_condition 等的返回）。
 * type 为 -1 时条件满足可直接操作；签到时 0 全部符合，1 距离不符合，2 时间不符合，3 全部不符合；
 * 预约、核销时 0 时间符合，1 时间不符合。其余字段是对话框里显示的文字。
 * mainOrderList 为签到后还需到第三方（天猫）签收的主订单。
 */
public class ConditionResult extends BaseBean {

    /**
     * When the reply omits type, it reads as 0, which is a match state and not the -1 that means
     * proceed.
     */
    private int type;
    private String title;
    private String content;
    private String time;                //预约时间
    private String timeScope;           //时间要求
    private String distance;            //距离
    private String signInScope;         //签到距离要求
    private String orderIds;
    /**
     * This stays null when nothing sets it; only sign-in replies are described as carrying it.
     */
    private List<SignMainOrder> mainOrderList;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public String getDistance() {
        return distance;
    }

    public String getSignInScope() {
        return signInScope;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public List<SignMainOrder> getMainOrderList() {
        return mainOrderList;
    }
}
