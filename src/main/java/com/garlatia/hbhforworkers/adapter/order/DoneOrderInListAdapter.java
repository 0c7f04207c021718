/*
 * Binds finished OrderInList entries into item_done_order rows: product, address, customer name
 * and phone on two lines, amount, finish time, and a flag image chosen by step. The search row is
 * hidden and the order card is shown on every bind. Taps on the card reach the inherited click
 * listener with order_cv_order's id and the order.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class DoneOrderInListAdapter extends CommonAdapter<OrderInList>{
    public DoneOrderInListAdapter(Context mContext, List<OrderInList> mData) {
        super(mContext, mData, R.layout.item_done_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {
        holder.getViewById(R.id.order_rl_search).setVisibility(View.GONE);
        holder.getViewById(R.id.order_cv_order).setVisibility(View.VISIBLE);

        holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
        holder.setTVText(R.id.order_tv_productType,orderInList.getProductName());

        // getArea() is dereferenced directly, so the order must carry a non-null area.
        holder.setTVText(R.id.order_tv_location,orderInList.getArea().getTotalAddress());

        //显示联系客户
        holder.setTVText(R.id.order_tv_customerName,orderInList.getCustName()+"\n"+orderInList.getCustPhone());

        holder.setTVText(R.id.order_tv_money,orderInList.getMoney());
        holder.setTVText(R.id.order_tv_bottomText,orderInList.getFinishTime());
        //未结款时显示标记
        if(orderInList.getStep()==6){
            holder.setImgBackgroundResource(R.id.order_iv_bottomImg, R.drawable.flag_not_pay);
        }else{
            //隐藏标记
            holder.setImgBackgroundResource(R.id.order_iv_bottomImg, R.color.transparent);
        }

        CardView cvOrder= (CardView) holder.getViewById(R.id.order_cv_order);
        cvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(),orderInList);
            }
        });
    }
}
