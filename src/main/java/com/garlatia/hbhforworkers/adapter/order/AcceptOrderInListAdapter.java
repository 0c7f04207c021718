/*
 * Binds OrderInList entries into item_order rows in one of two forms, chosen by isActivePic. A
 * value of 1 shows an image card with a ViewPager and a row of indicator dots, and hands both
 * views to an OnImageAutoWheelListener. Any other value shows the order card with product,
 * address, distance, amount and two action buttons. Each tap on the location row, the card or
 * either button goes to the inherited click listener with the view's id and the order, so the
 * receiver tells the actions apart by id.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.photoview.PhotoView;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class AcceptOrderInListAdapter extends CommonAdapter<OrderInList> {

    /**
     * Call this before any item with an isActivePic of 1 is bound, because convert calls this
     * listener directly for such items.
     */
    public void setOnImageAutoWheelListener(OnImageAutoWheelListener mOnImageAutoWheelListener) {
        this.mOnImageAutoWheelListener = mOnImageAutoWheelListener;
    }

    private OnImageAutoWheelListener mOnImageAutoWheelListener;
    public AcceptOrderInListAdapter(Context mContext, List<OrderInList> mData) {
        super(mContext, mData, R.layout.item_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderInList orderInList) {
        // Both cards' visibility is set in each branch because the same holder can be rebound to
        // an item of the other form.
        if(orderInList.getIsActivePic()==1){//显示图片轮播
            holder.getViewById(R.id.order_cv_image).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.order_cv_order).setVisibility(View.GONE);
            final ViewPager viewPager= (ViewPager) holder.getViewById(R.id.order_vp_imageViewPager);
            final LinearLayout llDot= (LinearLayout) holder.getViewById(R.id.order_ll_dot);

            // One LayoutParams is shared by every dot: 5 by 5 through Tools.dip2px with 2 on each
            // side, so neighbouring dots sit 2 + 2 = 4 apart in the same units.
            final LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Tools.dip2px(mContext,5),Tools.dip2px
                    (mContext,5));
            lp.setMargins(Tools.dip2px(mContext,2), 0, Tools.dip2px(mContext,2), 0);

            // Clears dots left from an earlier bind of this holder; without this, dots would pile
            // up each time the holder is reused.
            llDot.removeAllViews();
            // With 3 pictures this adds three dots tagged 0, 1 and 2; with a single picture the
            // dot row stays empty.
            if(orderInList.getPicList().size()>1) {//多于一张图时显示指示点
                for (int i = 0; i < orderInList.getPicList().size(); i++) {
                    PhotoView indexImg = new PhotoView(mContext);
                    indexImg.setImageResource(R.drawable.dot_selector);
                    indexImg.setLayoutParams(lp);
                    indexImg.setTag(i);
                    llDot.addView(indexImg);
                }
            }
            // convert never sets a pager adapter or a selected dot, so both depend on what the
            // listener does with these two views.
            mOnImageAutoWheelListener.callBack(viewPager,llDot);
        }else{
            holder.getViewById(R.id.order_cv_image).setVisibility(View.GONE);
            holder.getViewById(R.id.order_cv_order).setVisibility(View.VISIBLE);
            holder.setImgBackgroundResource(R.id.order_iv_productType, R.drawable.icon_install);
            holder.setTVText(R.id.order_tv_productType, orderInList.getProductName());

            LinearLayout location = (LinearLayout) holder.getViewById(R.id.order_ll_location);
            holder.setTVText(R.id.order_tv_location, orderInList.getArea().getTotalAddress());
            holder.setTVText(R.id.order_tv_distance, orderInList.getDistance());

            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickResultListener.clickBtn(v.getId(), orderInList);
                }
            });
            //隐藏联系客户
            holder.getViewById(R.id.order_rl_customerName).setVisibility(View.GONE);

            //金额
            holder.setTVText(R.id.order_tv_money, orderInList.getMoney());

            //显示底部按钮
            holder.getViewById(R.id.order_ll_btn).setVisibility(View.VISIBLE);
            //初始化按钮
            final TextView btn1 = (TextView) holder.getViewById(R.id.order_btn1);
            final TextView btn2 = (TextView) holder.getViewById(R.id.order_btn2);
            RelativeLayout rlBtn1 = (RelativeLayout) holder.getViewById(R.id.order_rl_btn1);
            RelativeLayout rlBtn2 = (RelativeLayout) holder.getViewById(R.id.order_rl_btn2);

            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is
            // first sized to its minimum width and height.
            Drawable acceptBtn1 = mContext.getResources().getDrawable(R.drawable.icon_cancel_pressed);
            acceptBtn1.setBounds(0, 0, acceptBtn1.getMinimumWidth(), acceptBtn1.getMinimumHeight());
            btn1.setCompoundDrawables(acceptBtn1, null, null, null); //设置左图标

            btn1.setText("取消订单");

            Drawable acceptBtn2 = mContext.getResources().getDrawable(R.drawable.icon_accept_pressed);
            acceptBtn2.setBounds(0, 0, acceptBtn2.getMinimumWidth(), acceptBtn2.getMinimumHeight());
            btn2.setCompoundDrawables(acceptBtn2, null, null, null); //设置左图标
            btn2.setText("立即接单");

            CardView cvOrder= (CardView) holder.getViewById(R.id.order_cv_order);
            cvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickResultListener.clickBtn(v.getId(), orderInList);
                }
            });

            // Button taps are attached to the surrounding RelativeLayouts rather than the
            // TextViews, so the id sent is order_rl_btn1 or order_rl_btn2.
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

    /**
     * Callback through which the carousel branch hands over its ViewPager and dot container on
     * every bind.
     */
    public interface OnImageAutoWheelListener {
        public void callBack(ViewPager viewPager,LinearLayout dotLayout);
    }
}
