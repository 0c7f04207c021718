/*
 * Carries the list of price change fee types as PriceChangeTypeItem entries. The field is named
 * typelist in lower case, so Gson expects the JSON key typelist.
 */
package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class PriceChangeTypeList extends BaseResponseBean{

    private List<PriceChangeTypeItem> typelist;

    public List<PriceChangeTypeItem> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<PriceChangeTypeItem> typelist) {
        this.typelist = typelist;
    }
}
