/*
 * Shows PoiItem search results in poi_result_list rows as a title line and an address line with a
 * label prefix.
 */
package com.garlatia.hbhforworkers.adapter.map;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class RouteSearchAdapter extends CommonAdapter<PoiItem> {

    public RouteSearchAdapter(Context mContext, List<PoiItem> mData) {
        super(mContext, mData, R.layout.poi_result_list);
    }

    @Override
    public void convert(ViewHolder holder, PoiItem poiItem) {
        holder.setTVText(R.id.poiName,poiItem.getTitle());
        // A null snippet falls back to the fixed text "中国", so the address line never reads
        // "地址:null".
        String address=(poiItem.getSnippet()!=null)?poiItem.getSnippet():"中国";
        holder.setTVText(R.id.poiAddress,"地址:"+address);
    }
}
