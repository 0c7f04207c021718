/*
 * Holds one barcode record, used both as a list element and as a whole reply. It is Serializable,
 * which an enclosing Serializable order needs in order to write its barCodeList.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import java.io.Serializable;

/**
 * 子订单上扫过的一个产品条码（SubOrder.barCodeList 的元素，也是 odm/scancode 的返回）：
 * 条码 id、条码值与条码照片。
 */
public class BarCode implements Serializable {

    private String barcodeId;
    private String barcodeValue;
    private String barcodePic;

    public String getBarcodeId() {
        return barcodeId;
    }

    public String getBarcodeValue() {
        return barcodeValue;
    }

    public String getBarcodePic() {
        return barcodePic;
    }
}
