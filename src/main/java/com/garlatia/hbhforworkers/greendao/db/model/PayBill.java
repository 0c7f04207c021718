/*
 * Holds one row of the payBill table in memory: three strings and two byte arrays, with getters
 * and setters and no checks. PayBillDao builds it from a cursor and reads it back when binding an
 * insert or update.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

/**
 * Entity mapped to table "payBill".
 */
public class PayBill {

    private String worker_id;
    private String payBill_id;
    private String create_date;
    private byte[] payBill_list;
    private byte[] payBill_detail;

    public PayBill() {
    }

    /**
     * Sets only payBill_id, which PayBillDao uses as the primary key, leaving the rest null.
     */
    public PayBill(String payBill_id) {
        this.payBill_id = payBill_id;
    }

    /**
     * The parameter order matches the column order PayBillDao.readEntity reads, with worker_id
     * first and the key second.
     */
    public PayBill(String worker_id, String payBill_id, String create_date, byte[] payBill_list, byte[] payBill_detail) {
        this.worker_id = worker_id;
        this.payBill_id = payBill_id;
        this.create_date = create_date;
        this.payBill_list = payBill_list;
        this.payBill_detail = payBill_detail;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getPayBill_id() {
        return payBill_id;
    }

    public void setPayBill_id(String payBill_id) {
        this.payBill_id = payBill_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * Returns the stored array itself, so changes to it alter what a later write would store.
     */
    public byte[] getPayBill_list() {
        return payBill_list;
    }

    public void setPayBill_list(byte[] payBill_list) {
        this.payBill_list = payBill_list;
    }

    public byte[] getPayBill_detail() {
        return payBill_detail;
    }

    public void setPayBill_detail(byte[] payBill_detail) {
        this.payBill_detail = payBill_detail;
    }

}
