/*
 * Holds one order record of four strings and a byte array in memory, with only getters and setters
 * and no checks. Any field may be null.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

public class DetailOrder {

    private String order_status;
    private String worker_id;
    private String order_ids;
    private String order_step;
    private byte[] order_detail;

    public DetailOrder() {
    }

    /**
     * Sets only order_ids and leaves the other four fields null.
     */
    public DetailOrder(String order_ids) {
        this.order_ids = order_ids;
    }

    /**
     * Takes the fields in the order they are declared; order_detail is kept by reference, not
     * copied.
     */
    public DetailOrder(String order_status, String worker_id, String order_ids, String order_step, byte[] order_detail) {
        this.order_status = order_status;
        this.worker_id = worker_id;
        this.order_ids = order_ids;
        this.order_step = order_step;
        this.order_detail = order_detail;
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

    /**
     * Returns the held array itself, so changes made to it by the caller show up in this object.
     */
    public byte[] getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(byte[] order_detail) {
        this.order_detail = order_detail;
    }

}
