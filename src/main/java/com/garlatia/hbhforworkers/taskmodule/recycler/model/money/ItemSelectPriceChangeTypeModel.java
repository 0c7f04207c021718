/*
 * Pairs one price-change type item with the order id it applies to, and turns the item's fields
 * into the strings and flag a selection row needs. Each text getter routes the raw value through
 * StringUtils.getStringWithWord with an empty second argument.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.money;

import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeTypeItem;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;

public class ItemSelectPriceChangeTypeModel implements Serializable{

    private PriceChangeTypeItem priceChangeTypeItem;
    private String orderId;

    public ItemSelectPriceChangeTypeModel(PriceChangeTypeItem priceChangeTypeItem, String orderId) {
        this.priceChangeTypeItem = priceChangeTypeItem;
        this.orderId = orderId;
    }

    /**
     * Leaves both fields null, so setPriceChangeTypeItem must run before any derived getter, since
     * each one dereferences the item.
     */
    public ItemSelectPriceChangeTypeModel() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPriceChangeTypeItem(PriceChangeTypeItem priceChangeTypeItem) {
        this.priceChangeTypeItem = priceChangeTypeItem;
    }

    public PriceChangeTypeItem getPriceChangeTypeItem() {
        return priceChangeTypeItem;
    }

    public String getTypeName(){
        return StringUtils.getStringWithWord(this.priceChangeTypeItem.getTypeName(),"");
    }

    /**
     * The specification text for a type is read from the item's requirement field.
     */
    public String getTypeSpecification(){
        return StringUtils.getStringWithWord(this.priceChangeTypeItem.getRequirement(),"");
    }

    public String getFeeTypeId(){
        return StringUtils.getStringWithWord(this.priceChangeTypeItem.getFeeTypeId(),"");
    }

    /**
     * True only when the normalised availability value equals the string "1", so values such as
     * "0" or "true" give false. Calling equals on the literal means a null result gives false
     * instead of throwing.
     */
    public boolean isCanPriceChange(){
        return "1".equals(StringUtils.getStringWithWord(this.priceChangeTypeItem.getIsAvailable(),""));
    }
}
