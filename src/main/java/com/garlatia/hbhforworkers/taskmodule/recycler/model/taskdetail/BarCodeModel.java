/*
 * Pairs a bar code with the sub-order it belongs to and builds display strings from both. The
 * product picture, type label, brand, spec and removal flag come from the sub-order, and the bar
 * code picture and value come from the bar code. Both setters must have run before the matching
 * readers, which dereference the fields directly.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;

public class BarCodeModel {
    private BarCode barCode;
    private SubOrder subOrder;

    public BarCode getBarCode() {
        return barCode;
    }

    public void setBarCode(@NonNull BarCode barCode) {
        this.barCode = barCode;
    }

    public SubOrder getSubOrder() {
        return subOrder;
    }

    public void setSubOrder(@NonNull SubOrder subOrder) {
        this.subOrder = subOrder;
    }

    public String getImg() {
        return subOrder.getPic();
    }

    public String getType() {
        // Joins the product name, a literal X and the count, so name "Sofa" with count 2 gives
        // "SofaX2".
        return subOrder.getProductName() + "X" + subOrder.getProductNum();
    }

    public boolean isIncludeRemove() {
        return subOrder.getIsIncludeRemove() == 1;
    }

    public String getBrand() {
        return subOrder.getBrand();
    }

    public String getStandard() {
        return subOrder.getSpec();
    }

    public String getBarCodePic() {
        return barCode.getBarcodePic();
    }

    public String getBarCodeValue() {
        return barCode.getBarcodeValue();
    }
}
