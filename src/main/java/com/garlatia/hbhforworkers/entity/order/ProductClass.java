/*
 * Describes a product category that can hold child categories of the same type in
 * productClassList, forming a tree, plus a name, base price, icon url and a selection flag.
 * Identity rests only on productClassNo and pProductClassNo, compared null-safely. Toggling
 * isSelected or changing the name, price, icon or children therefore never changes equals or
 * hashCode, so an instance stays findable in hash-based collections while those change.
 */
package com.garlatia.hbhforworkers.entity.order;

import java.io.Serializable;
import java.util.List;

public class ProductClass implements Serializable {

    private boolean isSelected;

    /**
     * Null until set, and each child may carry its own list, giving any depth.
     */
    private List<ProductClass> productClassList;

    private String productClassNo;
    private String productClassName;
    private String pProductClassNo;
    private String basePrice;//基础价格
    private String imgUrl;//商品列表图标

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProductClass that = (ProductClass) o;

        // A null key matches only another null key. For example, two classes with productClassNo
        // "A" and both pProductClassNo null are equal.
        if (productClassNo != null ? !productClassNo.equals(that.productClassNo) : that.productClassNo != null) {
            return false;
        }
        return pProductClassNo != null ? pProductClassNo.equals(that.pProductClassNo) : that.pProductClassNo == null;

    }

    @Override
    public int hashCode() {
        // A null key contributes 0, so a class with both keys null hashes to 0, consistent with
        // equals.
        int result = productClassNo != null ? productClassNo.hashCode() : 0;
        result = 31 * result + (pProductClassNo != null ? pProductClassNo.hashCode() : 0);
        return result;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<ProductClass> getProductClassList() {
        return productClassList;
    }

    public void setProductClassList(List<ProductClass> productClassList) {
        this.productClassList = productClassList;
    }

    public String getProductClassNo() {
        return productClassNo;
    }

    public void setProductClassNo(String productClassNo) {
        this.productClassNo = productClassNo;
    }

    public String getProductClassName() {
        return productClassName;
    }

    public void setProductClassName(String productClassName) {
        this.productClassName = productClassName;
    }

    public String getpProductClassNo() {
        return pProductClassNo;
    }

    public void setpProductClassNo(String pProductClassNo) {
        this.pProductClassNo = pProductClassNo;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
