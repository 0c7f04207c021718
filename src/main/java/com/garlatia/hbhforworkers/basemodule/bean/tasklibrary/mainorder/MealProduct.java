/*
 * Serializable holder for one entry of SubOrder's mealProductList, with class name, class number,
 * spec and count all kept as strings behind plain getters and setters.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import java.io.Serializable;

public class MealProduct implements Serializable {

    private String mealProductClassName;
    private String mealProductClassNo;
    private String spec;
    /**
     * The count is a String, so SubOrder's sample data builds it by string concatenation rather
     * than arithmetic.
     */
    private String mealProductNum;

    public String getMealProductClassName() {
        return mealProductClassName;
    }

    public void setMealProductClassName(String mealProductClassName) {
        this.mealProductClassName = mealProductClassName;
    }

    public String getMealProductClassNo() {
        return mealProductClassNo;
    }

    public void setMealProductClassNo(String mealProductClassNo) {
        this.mealProductClassNo = mealProductClassNo;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getMealProductNum() {
        return mealProductNum;
    }

    public void setMealProductNum(String mealProductNum) {
        this.mealProductNum = mealProductNum;
    }
}
