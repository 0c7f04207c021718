/*
 * Binds each ForNum category to an item_service row showing its category name, and forwards taps
 * on the whole row to the inherited click listener with that ForNum.
 */
package com.garlatia.hbhforworkers.adapter.main;

import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceCmsSortResponse.ForNum;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class ServiceItemAdapter extends CommonAdapter<ForNum> {
    public ServiceItemAdapter(Context mContext, List<ForNum> mData) {
        super(mContext, mData, R.layout.item_service);
    }

    @Override
    public void convert(ViewHolder holder, final ForNum forNum) {
        holder.setTVText(R.id.service_tv_name,forNum.getCateGoryName());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the row's root view, so the id sent is whatever id the item_service root
                // declares.
                mOnClickResultListener.clickBtn(v.getId(),forNum);
            }
        });
    }
}
