/*
 * Binds each OrderInList to an item_stt_order row for an order in progress. The row shows the
 * product, the address, the distance, the customer, the reservation time with a change-time
 * button, the amount and a bottom flag image. The location, phone and customer blocks are first
 * made visible and then narrowed by the order's step in a switch; after that, status 2 overrides
 * the flag. Taps on the location block, the phone button, the change-time button and the card pass
 * their view id and the order to mOnClickResultListener.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.util.List;

public class STTOrderInListAdapter extends CommonAdapter<OrderInList> {
    public STTOrderInListAdapter(Context context, List<OrderInList> datas) {
        // Inflates item_stt_order rather than item_order, so it adds the reservation-time block
        // and the bottom flag image.
        super(context, datas, R.layout.item_stt_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {
        //first layout
        holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
        holder.setTVText(R.id.order_tv_productType, orderInList.getProductName());

        LinearLayout mLL_location = holder.getViewById(R.id.order_ll_location);
        // getArea() is dereferenced directly, so a null area throws while binding.
        holder.setTVText(R.id.order_tv_location, orderInList.getArea().getTotalAddress());
        holder.setTVText(R.id.order_tv_distance, orderInList.getDistance());
        mLL_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });
        //second
        RelativeLayout mRL_phone = holder.getViewById(R.id.order_rl_customerName);
        holder.setTVText(R.id.order_tv_customerName, orderInList.getCustName() + "\n" + orderInList.getCustPhone());
        // mLL_phone and mRL_phone are held so that the step switch below can hide them.
        LinearLayout mLL_phone = holder.getViewById(R.id.order_ll_phone);
        holder.setTVText(R.id.order_tv_space, orderInList.getDistance());
        holder.getViewById(R.id.order_btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        //reserve time
        RelativeLayout mRL_reserve = holder.getViewById(R.id.order_rl_reserveTime);
        // The time is written only when it is a real value. An empty value or the "---"
        // placeholder leaves the old text in place, but for exactly those values the whole
        // reservation block is hidden further down, so that old text never shows.
        if (!JsonUtil.isEmpty(orderInList.getAppoTime()) && (!orderInList.getAppoTime().equals("---"))) {
            holder.setTVText(R.id.order_tv_reserveTime, orderInList.getAppoTime());
        }

        //change time button
        Button mBtn_changeTime = holder.getViewById(R.id.order_btn_changeTime);
        mBtn_changeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);

            }
        });
        // Made visible on every bind; nothing in this adapter ever hides it.
        mBtn_changeTime.setVisibility(View.VISIBLE);

        //money
        holder.setTVText(R.id.order_tv_money, orderInList.getMoney());
        //flag image
        ImageView mIV_bottomIcon = holder.getViewById(R.id.order_iv_bottomImg);

        CardView mCV_root = holder.getViewById(R.id.order_cv_order);
        mCV_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        // Everything the switch can hide is reset to visible first, because the switch only ever
        // hides. Without this reset, a row first bound to a step 6 order and then reused for a
        // step 4 order would keep its address hidden.
        mLL_location.setVisibility(View.VISIBLE);
        mLL_phone.setVisibility(View.VISIBLE);
        mRL_phone.setVisibility(View.VISIBLE);
        // Uses the same test as the text guard above, inverted: the block is hidden when the time
        // is empty or "---".
        mRL_reserve.setVisibility(JsonUtil.isEmpty(orderInList.getAppoTime()) || orderInList.getAppoTime().equals("---") ? View.GONE : View.VISIBLE);

        // Steps 3 to 8 each pick a flag image. Step 3 also hides the phone and customer blocks,
        // and steps 6 and 7 hide the location and phone blocks. For example, step 6 shows
        // flag_not_pay with the address and phone button hidden while the customer name stays
        // visible. Any other step leaves the flag background as it was.
        switch (orderInList.getStep()) {
            case 3:
                mLL_phone.setVisibility(View.GONE);
                mRL_phone.setVisibility(View.GONE);
                mIV_bottomIcon.setBackgroundResource(R.drawable.flag_accept);
                break;
            case 4:
                mIV_bottomIcon.setBackgroundResource(R.drawable.flag_arrive);
                break;
            case 5:
                mIV_bottomIcon.setBackgroundResource(R.drawable.flag_install);
                break;
            case 6:
                mLL_location.setVisibility(View.GONE);
                mLL_phone.setVisibility(View.GONE);
                mIV_bottomIcon.setBackgroundResource(R.drawable.flag_not_pay);
                break;
            case 7:
                mLL_location.setVisibility(View.GONE);
                mLL_phone.setVisibility(View.GONE);
                mIV_bottomIcon.setBackgroundResource(R.drawable.flag_done);
                break;
            case 8:
                mIV_bottomIcon.setBackgroundResource(R.drawable.flag_reserve);
                break;
            default:
                break;
        }

        // Checked after the switch, so status 2 replaces whatever flag the step chose; step 4 with
        // status 2 shows flag_error instead of flag_arrive.
        if (orderInList.getStatus()==2) {
            mIV_bottomIcon.setBackgroundResource(R.drawable.flag_error);
        }
    }
}
