/*
 * Binds each OrderInList to an item_order row for orders at the installation stage. Each row shows
 * the product with the install icon, the address, the distance, the customer and the amount, and
 * always shows the bottom button bar with its labels for submitting the order and for finishing
 * the installation. Every tappable area passes its own view id and the order to
 * mOnClickResultListener, so the receiver can only tell the actions apart by that id.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class InstallOrderInListAdapter extends CommonAdapter<OrderInList> {
    public InstallOrderInListAdapter(Context context, List<OrderInList> datas) {
        // Uses the same item_order layout as ReserveOrderInListAdapter, so both convert methods
        // look up the same view ids.
        super(context, datas, R.layout.item_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {
        holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
        holder.setTVText(R.id.order_tv_productType, orderInList.getProductName());

        LinearLayout mLL_location = holder.getViewById(R.id.order_ll_location);
        // getArea() is dereferenced directly, so an order whose area is null throws while its row
        // is being bound.
        holder.setTVText(R.id.order_tv_location, orderInList.getArea().getTotalAddress());
        // The same distance value is written into both order_tv_distance and order_tv_space.
        holder.setTVText(R.id.order_tv_distance, orderInList.getDistance());
        mLL_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id passed here is order_ll_location, which tells the receiver that the
                // address block was tapped.
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        // Name and phone share one TextView, and the newline between them puts them on two lines.
        holder.setTVText(R.id.order_tv_customerName, orderInList.getCustName() + "\n" + orderInList.getCustPhone());
        LinearLayout mLL_phone = holder.getViewById(R.id.order_ll_phone);
        holder.setTVText(R.id.order_tv_space, orderInList.getDistance());
        // The listener is set on order_btn_phone itself, not on the order_ll_phone container
        // fetched just above, so the id passed is the button's.
        holder.getViewById(R.id.order_btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        //钱数
        holder.setTVText(R.id.order_tv_money, orderInList.getMoney());

        //bottom buttons
        holder.getViewById(R.id.order_ll_btn).setVisibility(View.VISIBLE);

        //tv
        TextView mTV_button1 = holder.getViewById(R.id.order_btn1);
        TextView mTV_button2 = holder.getViewById(R.id.order_btn2);

        //layout
        RelativeLayout mRL_button1 = holder.getViewById(R.id.order_rl_btn1);
        RelativeLayout mRL_button2 = holder.getViewById(R.id.order_rl_btn2);

        //BUTTON
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_commit_error_pressed);
        // setCompoundDrawables draws nothing until the drawable has bounds, so they are set from
        // its minimum size before it is placed left of the label.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTV_button1.setCompoundDrawables(drawable, null, null, null);
        mTV_button1.setText("提交工单");

        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.icon_install_pressed);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        mTV_button2.setCompoundDrawables(drawable1, null, null, null);
        mTV_button2.setText("安装完成");

        CardView cv_order = holder.getViewById(R.id.order_cv_order);
        cv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the card passes order_cv_order, the row-wide action.
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        // The click is set on the RelativeLayout that wraps the label, not on the TextView, so the
        // id passed is order_rl_btn1.
        mRL_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);

            }
        });

        // Passes order_rl_btn2 in the same way as the first button.
        mRL_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });
    }
}
