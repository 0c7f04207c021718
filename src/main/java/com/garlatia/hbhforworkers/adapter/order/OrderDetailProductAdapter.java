/*
 * Binds each SubOrder of an order to an item_product row that shows the name with its quantity, a
 * picture or a fallback image, a removal badge, the brand and the spec. The picture goes to
 * HBHImageLoader only when the sub-order has one, and taps on the picture view pass the sub-order
 * to mOnClickResultListener.
 */
package com.garlatia.hbhforworkers.adapter.order;

import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.order.SubOrder;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;

import java.util.List;

public class OrderDetailProductAdapter extends CommonAdapter<SubOrder> {
    public OrderDetailProductAdapter(Context context, List<SubOrder> data) {
        super(context, data, R.layout.item_product);
    }

    @Override
    public void convert(ViewHolder holder, final SubOrder subOrder) {
        getCount();

        //product name
        holder.setTVText(R.id.product_tv_type, subOrder.getProductName() + "X" + subOrder.getProductNum());
        // If JsonUtil.isEmpty reports no picture, the loaded-image view is hidden and the second,
        // static view is shown; otherwise it is the reverse, and the picture is handed to the
        // loader. Each branch sets both views, so a row never shows both images.
        if (JsonUtil.isEmpty(subOrder.getPic())) {
            //default
            holder.getViewById(R.id.product_iv_image).setVisibility(View.GONE);
            holder.getViewById(R.id.product_iv_image2).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.product_iv_image).setVisibility(View.VISIBLE);
            // The explicit type argument makes getViewById return a RoundImageView, which is the
            // type displayOrderImg takes.
            HBHImageLoader.getInstance().displayOrderImg(subOrder.getPic(), holder.<RoundImageView>getViewById(R.id.product_iv_image));
            holder.getViewById(R.id.product_iv_image2).setVisibility(View.GONE);
        }
        // The listener sits on product_iv_image, and that view is GONE when there is no picture,
        // so rows showing the fallback image give no click.
        holder.getViewById(R.id.product_iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickResultListener.clickBtn(view.getId(),subOrder);
            }
        });

        //includes removal
        if (subOrder.getIsIncludeRemove() == 1) {
            // Only a value of exactly 1 shows the badge. A value of 0, or any other, goes to the
            // else branch and hides it.
            holder.getViewById(R.id.product_iv_include).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.product_iv_include).setVisibility(View.GONE);

        }

        //brand
        holder.setTVText(R.id.product_tv_brand, subOrder.getBrand());

        //spec
        holder.setTVText(R.id.product_tv_standard, subOrder.getSpec());
    }

}
