/*
 * A mutable third-level category. The three-argument constructor fills the identifying fields and
 * leaves checked false. The no-argument constructor leaves every field unset. setChecked records
 * the user's choice.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

/**
 * 服务品类选择中的一个三级品类：编号、名称、图标，以及是否选中。
 */
public class Child {

    private String productClassNo;
    private String fullname;
    private String img;
    /**
     * This is selection state only: it starts false and changes only through setChecked.
     */
    private boolean checked;

    public Child() {
    }

    public Child(String productClassNo, String fullname, String img) {
        this.productClassNo = productClassNo;
        this.fullname = fullname;
        this.img = img;
    }

    public String getProductClassNo() {
        return productClassNo;
    }

    public void setProductClassNo(String productClassNo) {
        this.productClassNo = productClassNo;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
