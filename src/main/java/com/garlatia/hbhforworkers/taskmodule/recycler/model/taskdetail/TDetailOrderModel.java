/*
 * Adapts one sub-order for display. It builds a type label, removal and scan flags, the remaining
 * scan count and the total number of bundled meal products. Each reader dereferences the wrapped
 * sub-order, so setSubOrder must run first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;

import java.util.List;

public class TDetailOrderModel {
    private SubOrder subOrder;

    public SubOrder getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(@NonNull SubOrder subOrder) {
        this.subOrder = subOrder;
    }

    public String getImg() {
        return this.subOrder.getPic();
    }

    public List<String> getProductPicList() {
        return this.subOrder.getProductPicList();
    }

    public String getType() {
        return this.subOrder.getProductName() + "X" + this.subOrder.getProductNum();
    }

    public boolean isIncludeRemove() {
        return this.subOrder.getIsIncludeRemove() == 1;
    }

    public String getBrand() {
        return this.subOrder.getBrand();
    }

    public String getStandard() {
        return this.subOrder.getSpec();
    }

    public boolean isNeedScan() {
        return subOrder.getIsNeedScan() == 1;
    }

    public int getLeftScanProduct() {
        return subOrder.getLeftProduct();
    }

    public boolean isHaveMeal() {
        // Gives false for both a missing and an empty meal list.
        return subOrder.getMealProductList() != null && subOrder.getMealProductList().size() > 0;
    }

    public String getMealNum() {
        // A missing list gives the string "0". Otherwise each entry's count text is parsed as an
        // integer and a null count adds 0, so counts "2", null and "3" give "5". Text that is not
        // a number makes Integer.valueOf throw NumberFormatException.
        if (subOrder.getMealProductList() == null) {
            return "0";
        }
        int maelNum = 0;
        for (MealProduct mealProduct : subOrder.getMealProductList()) {
            maelNum += mealProduct.getMealProductNum() == null ? 0 : Integer.valueOf(mealProduct.getMealProductNum());
        }

        return String.valueOf(maelNum);
    }
}
