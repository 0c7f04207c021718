/*
 * Binds each OrderInList that is waiting for reservation to an item_order row. The row shows a
 * hang-up flag, the product, the address, the distance, the customer and the amount, plus a bottom
 * bar with a cancel button and a reservation button. The label of the reservation button comes
 * from the call-log type that CallLogDbControl returns for the customer's phone, and this lookup
 * runs each time a row is bound. Each tappable area passes its view id and the order to
 * mOnClickResultListener.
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
import com.garlatia.hbhforworkers.greendao.db.control.CallLogDbControl;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

/**
 * 预约中所有需要预约的工单
 */
public class ReserveOrderInListAdapter extends CommonAdapter<OrderInList> {
    public ReserveOrderInListAdapter(Context context, List<OrderInList> datas) {
        super(context, datas, R.layout.item_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {
        //flag
        if (orderInList.isHasHangUp()) {
            // isHasHangUp() decides whether the flag shows. The else branch hides it explicitly,
            // so a row rebound to an order without a hang-up does not keep the flag.
            holder.getViewById(R.id.order_iv_flag_yan).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.order_iv_flag_yan).setVisibility(View.GONE);
        }

        //first layout
        holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
        holder.setTVText(R.id.order_tv_productType, orderInList.getProductName());

        LinearLayout mLL_location = holder.getViewById(R.id.order_ll_location);
        // getArea() is dereferenced without a check, so an order with a null area throws here.
        holder.setTVText(R.id.order_tv_location, orderInList.getArea().getTotalAddress());
        holder.setTVText(R.id.order_tv_distance, orderInList.getDistance());
        mLL_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        //money
        holder.setTVText(R.id.order_tv_money, orderInList.getMoney());
        //second
        holder.setTVText(R.id.order_tv_customerName, orderInList.getCustName() + "\n" + orderInList.getCustPhone());
        LinearLayout mLL_phone = holder.getViewById(R.id.order_ll_phone);
        // order_tv_space gets the same distance value that is already shown in order_tv_distance.
        holder.setTVText(R.id.order_tv_space, orderInList.getDistance());
        holder.getViewById(R.id.order_btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        //bottom buttons
        holder.getViewById(R.id.order_ll_btn).setVisibility(View.VISIBLE);

        //tv
        TextView mTV_button1 = holder.getViewById(R.id.order_btn1);
        TextView mTV_button2 = holder.getViewById(R.id.order_btn2);

        //layout
        RelativeLayout mRL_button1 = holder.getViewById(R.id.order_rl_btn1);
        RelativeLayout mRL_button2 = holder.getViewById(R.id.order_rl_btn2);

        //BUTTON
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_cancel_pressed);
        // Bounds must be set before setCompoundDrawables or nothing is drawn, so they are sized
        // from the drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTV_button1.setCompoundDrawables(drawable, null, null, null);
        // Button 1 always carries the cancel-order label and its icon.
        mTV_button1.setText("取消订单");

        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.icon_reserve_pressed);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        // Only the icon of button 2 is set here; its text is chosen below from the call-log type.
        mTV_button2.setCompoundDrawables(drawable1, null, null, null);

        // Starts at 0 so that if the lookup throws, the caught exception leaves this value and the
        // button takes the start label.
        int type = 0;
        try {
            // The lookup is keyed by the customer's phone string and is called synchronously
            // inside convert, once for each bound row.
            type = CallLogDbControl.getInstance().getCallLogType(mContext, orderInList.getCustPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only type 1 gives the reservation-complete label. The default 0, the value left after an
        // exception, or any other value gives the start-reservation label, so a lookup that
        // returns 2 still shows "开始预约".
        if (type==1) {
            mTV_button2.setText("预约完成");
        } else {
            mTV_button2.setText("开始预约");
        }

        CardView cv_order = holder.getViewById(R.id.order_cv_order);
        cv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        // The id passed is order_rl_btn1, whatever text the button shows.
        mRL_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });

        // The receiver always gets order_rl_btn2, whichever of the two labels is shown, so the id
        // alone does not tell it which reservation action the user saw.
        mRL_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),orderInList);
            }
        });
    }
}
