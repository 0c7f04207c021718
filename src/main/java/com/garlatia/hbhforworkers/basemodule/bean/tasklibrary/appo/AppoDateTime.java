/*
 * Describes one booked time slot through an hms string, an int period code and a quantum label;
 * getTime combines the period code and the label into the text shown for the slot.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

public class AppoDateTime {

    private String hms;
    private int period;
    // 时间段
    private String quantum;

    public String getQuantum() {
        return quantum;
    }

    public void setQuantum(String quantum) {
        this.quantum = quantum;
    }

    /**
     * The hour accessors read and write the hms field; there is no field called hour.
     */
    public String getHour() {
        return hms;
    }

    public void setHour(String hms) {
        this.hms = hms;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * 时间段 0: 上午 1: 下午 其他: 晚上
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Prefixes quantum with a period word: 0 gives 上午, 1 gives 下午, and any other code, even a
     * negative one, gives 晚上. For example, period 1 with quantum "2-4" yields "下午2-4", and a null
     * quantum adds the text "null".
     */
    public String getTime() {
        if (period == 0) {
            return "上午" + quantum;
        } else if (period == 1) {
            return "下午" + quantum;
        } else {
            return "晚上" + quantum;
        }
    }
}
