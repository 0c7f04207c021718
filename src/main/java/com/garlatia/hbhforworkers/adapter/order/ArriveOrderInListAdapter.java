/*
 * Binds OrderInList entries into item_order rows, always in the order-card form: product, address
 * with distance, customer name and phone, appointment time, amount, and cancel and check-in
 * buttons. Each tappable view forwards its own id and the order to the inherited click listener,
 * so one receiver handles location, phone, time change, card and both buttons by id. It never sets
 * the visibility of the image card or the order card, and it shows the time-change button on every
 * row.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.util.List;

public class ArriveOrderInListAdapter extends CommonAdapter<OrderInList> {
    public ArriveOrderInListAdapter(Context mContext, List<OrderInList> mData) {
        super(mContext, mData, R.layout.item_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {

        holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
        holder.setTVText(R.id.order_tv_productType, orderInList.getProductName());

        LinearLayout location= (LinearLayout) holder.getViewById(R.id.order_ll_location);
        // getArea() is dereferenced directly, so every order bound here needs a non-null area.
        holder.setTVText(R.id.order_tv_location, orderInList.getArea().getTotalAddress());
        holder.setTVText(R.id.order_tv_distance,orderInList.getDistance());

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(), orderInList);
            }
        });

        //显示联系客户
        holder.setTVText(R.id.order_tv_customerName, orderInList.getCustName() + "\n" + orderInList.getCustPhone());
        //拨打电话
        LinearLayout viewById= (LinearLayout) holder.getViewById(R.id.order_ll_phone);
        // The distance is written twice: here into order_tv_space, and above into
        // order_tv_distance.
        holder.setTVText(R.id.order_tv_space,orderInList.getDistance());
        // The phone button sends order_btn_phone's id; the customer text above joins name and
        // phone with a newline.
        holder.getViewById(R.id.order_btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(), orderInList);
            }
        });
        //时间处理
        RelativeLayout reserveTime= (RelativeLayout) holder.getViewById(R.id.order_rl_reserveTime);
        // A time is shown only when it is present and not the literal "---"; an empty value or
        // "---" hides the whole order_rl_reserveTime row.
        if(!JsonUtil.isEmpty(orderInList.getAppoTime())&&!orderInList.getAppoTime().equals("---")) {
            //预计签到时间
            reserveTime.setVisibility(View.VISIBLE);
            holder.setTVText(R.id.order_tv_reserveTime, orderInList.getAppoTime());
        }else{
            //不显示
            reserveTime.setVisibility(View.GONE);
        }

       // The change-time button is wired and made visible on every bind, whether or not a reserve
       // time is shown.
       Button changeTime= (Button) holder.getViewById(R.id.order_btn_changeTime);

            changeTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickResultListener.clickBtn(v.getId(), orderInList);
                }
            });
            //显示修改时间
            changeTime.setVisibility(View.VISIBLE);

        //金额
        holder.setTVText(R.id.order_tv_money,orderInList.getMoney());

        //显示底部按钮
        holder.getViewById(R.id.order_ll_btn).setVisibility(View.VISIBLE);
        // 按钮
        final TextView btn1 = (TextView) holder.getViewById(R.id.order_btn1);
        final TextView btn2 = (TextView) holder.getViewById(R.id.order_btn2);
        RelativeLayout rlBtn1= (RelativeLayout) holder.getViewById(R.id.order_rl_btn1);
        RelativeLayout rlBtn2= (RelativeLayout) holder.getViewById(R.id.order_rl_btn2);

        //取消订单
        Drawable arriveBtn1 = mContext.getResources().getDrawable(R.drawable.icon_cancel_pressed);
        // Bounds are set first because setCompoundDrawables leaves a drawable without bounds
        // undrawn.
        arriveBtn1.setBounds(0, 0, arriveBtn1.getMinimumWidth(), arriveBtn1.getMinimumHeight());
        btn1.setCompoundDrawables(arriveBtn1, null, null, null); //设置左图标

        btn1.setText("取消订单");

        //上门签到
            Drawable arriveBtn2 = mContext.getResources().getDrawable(R.drawable.icon_arrive_pressed);
            arriveBtn2.setBounds(0, 0, arriveBtn2.getMinimumWidth(), arriveBtn2.getMinimumHeight());
            btn2.setCompoundDrawables(arriveBtn2, null, null, null); //设置左图标
            btn2.setText("上门签到");

        // The card itself is also clickable and sends order_cv_order's id, apart from the two
        // button containers below.
        CardView cvOrder= (CardView) holder.getViewById(R.id.order_cv_order);
        cvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(), orderInList);
            }
        });

        // Listeners sit on the RelativeLayouts, so the receiver sees order_rl_btn1 or
        // order_rl_btn2, not the TextView ids.
        rlBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(), orderInList);
            }
        });

        rlBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(), orderInList);
            }
        });
    }
}
