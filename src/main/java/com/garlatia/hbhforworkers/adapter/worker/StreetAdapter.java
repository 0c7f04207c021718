/*
 * Renders each Area as a street button whose colours follow its selected flag, and reports taps to
 * the inherited click listener. The adapter never changes the flag itself, so the caller has to
 * update the Area and refresh the list for a tap to change the look.
 */
package com.garlatia.hbhforworkers.adapter.worker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

/**
 * @ClassName: StreetAdapter
 * @Description: 雇员服务区域的街道adapter
 */
public class StreetAdapter extends CommonAdapter<Area> {

    public StreetAdapter(Context context, List<Area> list) {
        super(context, list, R.layout.item_list_street);
    }

    @Override
    public void convert(ViewHolder holder, final Area area) {
        // 街道名称
        TextView street = ((TextView) holder.getViewById(R.id.item_tv_street));
        street.setText(area.getStreet());
        // Both branches set text colour and background, so a row's look depends only on the
        // current isSelected value.
        if (area.isSelected()) {
            street.setTextColor(mContext.getResources().getColor(R.color.white));
            street.setBackgroundResource(R.drawable.btn_area_selected);
        } else {
            street.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_normal_white));
            street.setBackgroundResource(R.drawable.btn_street);
        }
        // 选中街道
        street.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the fixed id R.id.item_tv_street with the bound Area, so the listener
                // can tell street taps apart by that id.
                mOnClickResultListener.clickBtn(R.id.item_tv_street, area);
            }
        });
    }

}
