/*
 * Binds each OrderInList to a read-only item_done_order row. The step decides whether the customer
 * and the reservation time are shown, and it also picks the progress line and the bottom flag. No
 * action buttons are wired; the card is the only tappable area, and it passes its id and the order
 * to mOnClickResultListener.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class SearchOrderInListAdapter extends CommonAdapter<OrderInList> {

    public SearchOrderInListAdapter(Context context, List<OrderInList> data) {
        // Uses item_done_order, the only layout here with the bottom progress-text block.
        super(context, data, R.layout.item_done_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {
        //icon
        holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
        //product name
        holder.setTVText(R.id.order_tv_productType, orderInList.getProductName());
        //address
        holder.setTVText(R.id.order_tv_location, orderInList.getArea().getTotalAddress());

        //hide customer info while the order is not yet accepted
        if (orderInList.getStep() == 3) {
            // At step 3 the customer block is hidden and its text is left unwritten; every other
            // step shows it and fills it.
            holder.getViewById(R.id.order_rl_customerName).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.order_rl_customerName).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.order_tv_customerName, orderInList.getCustName() + "\n" + orderInList.getCustPhone());
        }

        //only show reserve time when the step is 4
        if (orderInList.getStep()==4) {
            // Only at step 4 is the reservation time shown, and there the change-time button is
            // hidden. Every other step hides the reservation block and leaves that button's
            // visibility untouched.
            holder.getViewById(R.id.order_rl_reserveTime).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.order_tv_reserveTime, orderInList.getAppoTime());
            holder.getViewById(R.id.order_btn_changeTime).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.order_rl_reserveTime).setVisibility(View.GONE);
        }

        //money
        holder.setTVText(R.id.order_tv_money, orderInList.getMoney());

        //bottom TextView
        holder.getViewById(R.id.order_rl_bottomText).setVisibility(View.VISIBLE);
        TextView mTV_bottomText = holder.getViewById(R.id.order_tv_bottomText);
        String message;
        // The text colour is green on every bind, whatever the step.
        mTV_bottomText.setTextColor(mContext.getResources().getColor(R.color.green));
        // Maps the step to a progress line: step 5 gives "订单进度:安装中", and steps 6 and 7 share the
        // same finished text.
        switch (orderInList.getStep()) {
            case 3:
                message = "订单进度:待接单";
                break;
            case 4:
                message = "订单进度:待上门";
                break;
            case 5:
                message = "订单进度:安装中";
                break;
            case 6:
            case 7:
                message = "订单进度:已完成";
                break;
            case 8:
                message = "订单进度:待预约";
                break;
            default:
                // For steps outside 3 to 8 the message is null, and TextView.setText(null) shows
                // an empty line.
                message = null;
                break;
        }
        mTV_bottomText.setText(message);

        //bottom Image
        if (orderInList.getStep() == 6) {
            // Only step 6 gets a flag. Other steps get the transparent colour as background, which
            // clears a flag left from an earlier bind.
            holder.setImgBackgroundResource(R.id.order_iv_bottomImg, R.drawable.flag_not_pay);
        } else {
            holder.setImgBackgroundResource(R.id.order_iv_bottomImg, R.color.transparent);
        }

        // The card is the only clickable view, so every tap reaches the receiver as
        // order_cv_order.
        CardView cv_order = holder.getViewById(R.id.order_cv_order);
        cv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });
    }
}
