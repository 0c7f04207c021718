/*
 * Holds one line item of an order: product, brand, spec, quantity and several fees. The install,
 * remove, auxiliary, award and arrive fee setters pass the input through Tools.getDecimalNum and
 * append 元, so those getters return display text. otherFee is stored exactly as given.
 * setRemoveFee also sets isIncludeRemove to 1 when the fee is above zero. getTestSubOrder fills a
 * sample that OrderInList's sample order uses twice.
 */
package com.garlatia.hbhforworkers.entity.order;

import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;

public class SubOrder implements Serializable {

    private String orderId;
    private String orderNo;
    private String productNum;//服务数量
    private String brand;//品牌
    private String productName;//商品名
    private String spec;//规格
    private String installFee;//安装费用
    private String removeFee;//拆除费用
    private String auxFee;//辅材费用
    private String award;//奖励补贴
    private String arriveFee;//到位费用
    private String otherFee;//其他费用
    private String pic;
    /**
     * setRemoveFee sets this to 1 for a positive fee but never back to 0. Whichever of
     * setRemoveFee or setIsIncludeRemove runs last decides the final value.
     */
    private int isIncludeRemove;//是否含拆除，1是，0否

    /**
     * setProductNum must run before setProductName, because the name is built from it: "马桶" + "x2"
     * gives "马桶x2". removeFee "10.00" is above zero, so isIncludeRemove becomes 1, and the other
     * fees stay null.
     */
    public static SubOrder getTestSubOrder() {
        SubOrder subOrder = new SubOrder();

        subOrder.setOrderId("111");
        subOrder.setOrderNo("3216549875456");
        subOrder.setProductNum("x2");
        subOrder.setProductName("马桶" + subOrder.getProductNum());
        subOrder.setRemoveFee("10.00");
        subOrder.setBrand("渐渐");
        subOrder.setSpec("长50m，宽50m，高50m");

        return subOrder;
    }

    public SubOrder() {
    }

    public int getIsIncludeRemove() {
        return isIncludeRemove;
    }

    public void setIsIncludeRemove(int isIncludeRemove) {
        this.isIncludeRemove = isIncludeRemove;
    }

    /**
     * Sets only orderId and leaves every other field at its default.
     */
    public SubOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getInstallFee() {
        return installFee;
    }

    public void setInstallFee(String installFee) {
        this.installFee = Tools.getDecimalNum(installFee) + "元";
    }

    public String getRemoveFee() {
        return removeFee;
    }

    public void setRemoveFee(String removeFee) {

        // Double.valueOf throws on null or non-numeric input before any field changes. A zero or
        // negative fee leaves the flag as it was.
        if (Double.valueOf(removeFee) > 0) {
            setIsIncludeRemove(1);
        }

        // The stored value carries the 元 suffix, so it cannot be fed back into this setter as a
        // number.
        this.removeFee = Tools.getDecimalNum(removeFee) + "元";
    }

    public String getAuxFee() {
        return auxFee;
    }

    public void setAuxFee(String auxFee) {
        this.auxFee = Tools.getDecimalNum(auxFee) + "元";
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = Tools.getDecimalNum(award) + "元";
    }

    public String getArriveFee() {
        return arriveFee;
    }

    public void setArriveFee(String arriveFee) {
        this.arriveFee = Tools.getDecimalNum(arriveFee) + "元";
    }

    public String getOtherFee() {
        return otherFee;
    }

    /**
     * Unlike the other fee setters, this stores the input unchanged, with no conversion and no 元
     * suffix.
     */
    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
