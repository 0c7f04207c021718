/*
 * Carries one bill's detail: an amount, a map of labelled detail entries, a type code, a
 * withdrawal status and a failure reason. getTestFinanceDetail returns a filled sample. getMoney
 * formats the stored amount through Tools.getDecimalNum and appends 元.
 */
package com.garlatia.hbhforworkers.entity.bill;

import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 收支明细的实体类
 */
public class FinanceDetail implements Serializable {

    private String money; // 账单金额

    /**
     * <info>
     * 类型
     * 0    所得款
     * 1    账户提现
     */
    private Map<String, String> info; // 所得款项的具体信息
    /**
     * Following the note above, 0 means income received and 1 a withdrawal; the sample uses 1.
     */
    private int type; // 账单类型
    private String withDrawStatus; // 提现状态
    private String drawFailureReason; //客户打回来的具体原因

    /**
     * getTestFinanceDetail()
     *
     * @return FinanceDetail 返回类型
     * @Description: 账单详情假数据
     */
    public static FinanceDetail getTestFinanceDetail() {
        FinanceDetail financeDetail = new FinanceDetail();
        financeDetail.setMoney("321");
        // Built as a raw HashMap from label to text, which setInfo accepts as a raw Map.
        Map info = new HashMap();
        info.put("户主", "测试用户");
        info.put("地址", "示例省示例市示例街1号");
        info.put("服务项目", "马桶，浴室柜");
        info.put("订单编号", "63251412365214");
        info.put("完成时间", "2016-4-28 17:30:15");
        financeDetail.setInfo(info);
        financeDetail.setType(1);
        financeDetail.setWithDrawStatus("提现中");
        financeDetail.setDrawFailureReason("就是失败了你咋的");
        return financeDetail;
    }

    @Override
    public String toString() {
        return "FinanceDetail{" +
                "money='" + money + '\'' +
                ", info=" + info +
                ", type=" + type +
                ", withDrawStatus='" + withDrawStatus + '\'' +
                '}';
    }



    /**
     * Returns the field with no fallback, so it is null until set, unlike getWithDrawStatus;
     * toString leaves it out.
     */
    public String getDrawFailureReason() {
        return drawFailureReason;
    }

    public void setDrawFailureReason(String drawFailureReason) {
        this.drawFailureReason = drawFailureReason;
    }

    public String getMoney() {
        return Tools.getDecimalNum(money) + "元";
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Raw Map type, so callers read entries without a compile-time key or value type.
     */
    public Map getInfo() {
        return info;
    }

    public void setInfo(Map info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWithDrawStatus() {
        return Tools.getStringWithWord(withDrawStatus, "");
    }

    public void setWithDrawStatus(String withDrawStatus) {
        this.withDrawStatus = withDrawStatus;
    }


    static DecimalFormat df = new DecimalFormat("0.00");


}
