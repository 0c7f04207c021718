/*
 * Wraps the records; getList returns null if the reply had no list.
 */
package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import java.util.List;

/**
 * 订单的调价申请记录（/odm/priceAdjustmentRecord 的返回）。
 */
public class PriceChangeRecordList {

    private List<PriceChangeRecordItem> list;

    public List<PriceChangeRecordItem> getList() {
        return list;
    }
}
