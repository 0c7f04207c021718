/*
 * Holds one order record of six strings and a byte array in memory, with plain getters and setters
 * and no validation. Dates are kept as strings, so no parsing or date ordering happens here. Any
 * field may be null.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

public class DoOrder {

    private String order_status;
    private String worker_id;
    private String order_ids;
    private String order_step;
    private String unique_date;
    private String reserve_date;
    private byte[] order_list;

    public DoOrder() {
    }

    /**
     * Sets only order_ids and leaves every other field null.
     */
    public DoOrder(String order_ids) {
        this.order_ids = order_ids;
    }

    /**
     * Parameters follow the order the fields are declared; order_list is kept by reference, not
     * copied.
     */
    public DoOrder(String order_status, String worker_id, String order_ids, String order_step, String unique_date, String reserve_date, byte[] order_list) {
        this.order_status = order_status;
        this.worker_id = worker_id;
        this.order_ids = order_ids;
        this.order_step = order_step;
        this.unique_date = unique_date;
        this.reserve_date = reserve_date;
        this.order_list = order_list;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(String order_ids) {
        this.order_ids = order_ids;
    }

    public String getOrder_step() {
        return order_step;
    }

    public void setOrder_step(String order_step) {
        this.order_step = order_step;
    }

    public String getUnique_date() {
        return unique_date;
    }

    public void setUnique_date(String unique_date) {
        this.unique_date = unique_date;
    }

    public String getReserve_date() {
        return reserve_date;
    }

    public void setReserve_date(String reserve_date) {
        this.reserve_date = reserve_date;
    }

    /**
     * Returns the held array itself, so writes by the caller into it change this object's data.
     */
    public byte[] getOrder_list() {
        return order_list;
    }

    public void setOrder_list(byte[] order_list) {
        this.order_list = order_list;
    }

}
