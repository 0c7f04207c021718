/*
 * Binds hot-issue entries to the item_service layout through CommonAdapter. Each row gets its
 * title, a "top" marker and a "new" marker. A tap on the row passes the view and its HotIssues
 * item to the inherited mOnClickResultListener.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceCmsSortResponse;

import java.util.List;

public class ServiceItemAdapter extends CommonAdapter<MyServiceCmsSortResponse.HotIssues> {

    public ServiceItemAdapter(Context mContext, List<MyServiceCmsSortResponse.HotIssues> list) {
        super(mContext, list, R.layout.item_service);
    }

    @Override
    public void convert(ViewHolder holder, final MyServiceCmsSortResponse.HotIssues item) {
        holder.setText(R.id.service_tv_name, item.title);
        // Each marker is set explicitly in both branches, so the row's state depends only on this
        // item.
        if (item.getIsTop()) {
            holder.getView(R.id.iv_topping).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_topping).setVisibility(View.GONE);
        }
        if (item.getIsNew()) {
            holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_new).setVisibility(View.GONE);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v, item);
            }
        });
    }

}
