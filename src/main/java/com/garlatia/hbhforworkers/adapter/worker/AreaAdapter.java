/*
 * Shows one service area per row, as province, city and district joined with no separator, with a
 * grid of that area's streets below. The street grids' adapters are built by the caller and passed
 * in as a list.
 */
package com.garlatia.hbhforworkers.adapter.worker;

import android.content.Context;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.view.NoScrollGridView;

import java.util.List;

/**
 * @ClassName: AreaAdapter
 * @Description: 雇员服务区域adapter
 */
public class AreaAdapter extends CommonAdapter<Area> {

    // 街道列表的adapter
    private List<StreetAdapter> streetAdapters;

    public AreaAdapter(Context context, List<Area> list, List<StreetAdapter> streetAdapters) {
        super(context, list, R.layout.item_service_area);
        this.streetAdapters = streetAdapters;
    }

    @Override
    public void convert(ViewHolder holder, Area area) {
        // 服务区域
        holder.setTVText(R.id.serviceArea_tv_area, area.getProvince() + area.getCity() + area.getDistrict());
        // 服务区域下的街道列表
        NoScrollGridView streetView = (NoScrollGridView) holder.getViewById(R.id.serviceArea_ngv_street);
        // Takes the street adapter at the inherited currentPosition index, so streetAdapters needs
        // an entry at every index that value reaches; otherwise get throws
        // IndexOutOfBoundsException.
        streetView.setAdapter(streetAdapters.get(currentPosition));
    }

}
