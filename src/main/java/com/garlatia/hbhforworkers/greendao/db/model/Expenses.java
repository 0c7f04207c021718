/*
 * Holds one payment record of three strings and two byte arrays in memory, with only getters and
 * setters and no checks. Any field may be null.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

public class Expenses {

    private String worker_id;
    private String pay_id;
    private String create_date;
    private byte[] pay_list;
    private byte[] pay_detail;

    public Expenses() {
    }

    /**
     * Sets only pay_id; the other four fields stay null.
     */
    public Expenses(String pay_id) {
        this.pay_id = pay_id;
    }

    /**
     * Arguments follow the order the fields are declared; both arrays are stored by reference, not
     * copied.
     */
    public Expenses(String worker_id, String pay_id, String create_date, byte[] pay_list, byte[] pay_detail) {
        this.worker_id = worker_id;
        this.pay_id = pay_id;
        this.create_date = create_date;
        this.pay_list = pay_list;
        this.pay_detail = pay_detail;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * Returns the stored array itself, so caller changes to it show through.
     */
    public byte[] getPay_list() {
        return pay_list;
    }

    public void setPay_list(byte[] pay_list) {
        this.pay_list = pay_list;
    }

    public byte[] getPay_detail() {
        return pay_detail;
    }

    public void setPay_detail(byte[] pay_detail) {
        this.pay_detail = pay_detail;
    }

}
