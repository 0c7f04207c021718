/*
 * Holds per-rule warning counts and works out each level's total on every call by scanning
 * countList. Nothing is cached, so each of the three level getters walks the whole list.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning;

import java.util.List;

/**
 * 预警统计（odm/alarmCount 的返回）：每条预警规则下的订单数。
 * 三个级别的合计由 countList 按 alarmRuleLevel 相加得出：1 预警，2 警告，3 严重。
 */
public class EarlyWarningListResponse {

    private List<EarlyWarningBean> countList;

    public List<EarlyWarningBean> getCountList() {
        return countList;
    }

    public int getLevelOneCount() {
        return getLevelCount(1);
    }

    public int getLevelTwoCount() {
        return getLevelCount(2);
    }

    public int getLevelThreeCount() {
        return getLevelCount(3);
    }

    /**
     * This sums num over the entries whose level matches, and a null list or a null entry adds
     * nothing. For example, entries (level 1, 5), (2, 3) and (1, 2) give level 1 a total of 7 and
     * level 3 a total of 0.
     */
    private int getLevelCount(int level) {
        int count = 0;
        if (countList != null) {
            for (EarlyWarningBean bean : countList) {
                if (bean != null && bean.getAlarmRuleLevel() == level) {
                    count += bean.getNum();
                }
            }
        }
        return count;
    }
}
