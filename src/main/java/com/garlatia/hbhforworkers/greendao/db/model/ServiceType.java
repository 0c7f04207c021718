/*
 * Holds one service type entry in memory: a Long id, five strings and an Integer status, with
 * getters and setters only. All fields use wrapper or reference types, so each can be null.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

public class ServiceType {

    /**
     * A Long rather than long, so "no id yet" can be null instead of 0.
     */
    private Long id;
    private String product_class_no;
    private String product_class_name;
    private String p_product_class_no;
    /**
     * Kept as a string, so this class does no price arithmetic or number format checking.
     */
    private String base_price;
    private String img_url;
    /**
     * An Integer, so a missing status is null and must be checked before unboxing.
     */
    private Integer status;

    public ServiceType() {
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public ServiceType(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the order the fields are declared, with the id first.
     */
    public ServiceType(Long id, String product_class_no, String product_class_name, String p_product_class_no, String base_price, String img_url, Integer status) {
        this.id = id;
        this.product_class_no = product_class_no;
        this.product_class_name = product_class_name;
        this.p_product_class_no = p_product_class_no;
        this.base_price = base_price;
        this.img_url = img_url;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProduct_class_no() {
        return product_class_no;
    }

    public void setProduct_class_no(String product_class_no) {
        this.product_class_no = product_class_no;
    }

    public String getProduct_class_name() {
        return product_class_name;
    }

    public void setProduct_class_name(String product_class_name) {
        this.product_class_name = product_class_name;
    }

    public String getP_product_class_no() {
        return p_product_class_no;
    }

    public void setP_product_class_no(String p_product_class_no) {
        this.p_product_class_no = p_product_class_no;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
