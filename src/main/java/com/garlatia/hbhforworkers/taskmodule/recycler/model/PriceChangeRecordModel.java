/*
 * Serializable wrapper that turns the fields of one PriceChangeRecordItem into display values for
 * a price-change record row. Every getter reads through the wrapped item, so
 * setPriceChangeRecordItem must run first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeRecordItem;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;

public class PriceChangeRecordModel implements Serializable{

    private PriceChangeRecordItem priceChangeRecordItem;

    //申请时间
    public String getPriceChangeApplyTime(){
        // The text getters pass raw values through StringUtils.getStringWithWord with an
        // empty-string second argument; getTitle alone returns its raw value unconverted.
        return StringUtils.getStringWithWord(priceChangeRecordItem.getAppTime(), "");
    }

    public String getTitle(){
        return priceChangeRecordItem.getTitle();
    }


    //申请状态
    public String getAppStatus(){
        return StringUtils.getStringWithWord(priceChangeRecordItem.getAppStatus(), "");
    }

    //是否未读
    public boolean haveRedPoint(){
        // The unread dot shows only when the converted isNew value is exactly "1". Any other
        // value, such as "0", gives false, and calling equals on the literal keeps a null result
        // from throwing.
        return "1".equals(StringUtils.getStringWithWord(priceChangeRecordItem.getIsNew(), ""));
    }


    public PriceChangeRecordItem getPriceChangeRecordItem() {
        return priceChangeRecordItem;
    }

    public void setPriceChangeRecordItem(PriceChangeRecordItem priceChangeRecordItem) {
        this.priceChangeRecordItem = priceChangeRecordItem;
    }

    public String getApprReason(){
     return StringUtils.getStringWithWord(priceChangeRecordItem.getApprReason(), "");
    }

    public String getAdjustPrice() {
        // The adjusted price goes through StringUtils.getDecimalNum instead of the text conversion
        // the other getters use.
        return StringUtils.getDecimalNum(priceChangeRecordItem.getAdjustPrice());
    }

    public String getFeeTypeName(){
        return  StringUtils.getStringWithWord(priceChangeRecordItem.getFeeTypeName(), "");
    }

    public String getAppId() {
        return  StringUtils.getStringWithWord(priceChangeRecordItem.getAppId(), "");
    }
}
