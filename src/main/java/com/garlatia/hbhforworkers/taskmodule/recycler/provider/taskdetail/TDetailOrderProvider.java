/*
 * Renders one work-order product row: the picture, type, brand and specification, an optional meal
 * (bundle) block and a scan-progress block. onCreateViewHolder inflates the layout and stores the
 * click listeners on the provider. On every bind, onBindViewHolder sets each optional section to
 * VISIBLE or GONE, so a recycled holder never shows an earlier row's state. Taps on the picture
 * and on the two scan views go to the shared listener, each with its own payload.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderModel;

/**
 * 工单
 */
public class TDetailOrderProvider extends ViewHolderProvider<TDetailOrderModel, RecyclerViewHolder> {
    /**
     * Needed to build the styled text spans for the meal summary and the meal product list.
     */
    private Context context;

    public TDetailOrderProvider(Context mContext) {
        context = mContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final TDetailOrderModel model, RecyclerViewHolder holder, final int position) {
        // The tv_show_img hint follows whether an image URL exists, but the image load below runs
        // in either case with the same value.
        if (CheckUtil.isEmpty(model.getImg())) {
            holder.getViewById(R.id.tv_show_img).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_show_img).setVisibility(View.VISIBLE);
        }
        // The value 5 is passed to GlideUtil.loadRoundImage together with the URL and the target
        // view.
        GlideUtil.loadRoundImage(model.getImg(), (ImageView) holder.getViewById(R.id.iv_img_order), 5);
        holder.setTVText(R.id.tv_type, model.getType());
        if (model.isHaveMeal()) {
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_meal).setVisibility(View.VISIBLE);
            // Joins three styled segments into one line. For example, a meal count of "3" gives
            // 套装有 3 件商品, with the number in the larger blue style.
            holder.setTVText(R.id.tv_meal, StringUtils.get3SpanText(context
                    , R.style.Small_Normal, "套装有 "
                    , R.style.Larger_Blue, model.getMealNum()
                    , R.style.Small_Normal, " 件商品"));
            // Dereferences getSubOrder(), so a row whose isHaveMeal() is true must carry a
            // sub-order.
            holder.setTVText(R.id.tv_mealList, StringUtils.getMealProductText(context
                    , R.style.Smaller_Normal, R.style.Smallest_Gray
                    , model.getSubOrder().getMealProductList()));
        } else {
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_meal).setVisibility(View.GONE);
        }


        // An empty brand or standard sets the text to "" rather than skipping it, so a recycled
        // holder does not keep the previous product's label.
        if(!CheckUtil.isEmpty(model.getBrand())){
            holder.setTVText(R.id.tv_brand,"品牌："+model.getBrand());
        }else {
            holder.setTVText(R.id.tv_brand,"");
        }

        if(!CheckUtil.isEmpty(model.getStandard())){
            holder.setTVText(R.id.tv_standard,"规格："+model.getStandard());
        }else {
            holder.setTVText(R.id.tv_standard,"");
        }

        // 需要扫码的时候
        if (model.isNeedScan()) {
            holder.getViewById(R.id.rl_scan).setVisibility(View.VISIBLE);
            // 已完成扫码
            if(model.getLeftScanProduct() == 0){
                holder.getViewById(R.id.tv_scan_finish).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.tv_scan).setVisibility(View.GONE);
                holder.getViewById(R.id.iv_shaoma).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_shaoma_view).setVisibility(View.VISIBLE);
            }else {
                holder.getViewById(R.id.tv_scan_finish).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_scan).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.iv_shaoma).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.tv_shaoma_view).setVisibility(View.GONE);
                // For example, 2 remaining products give 剩余2个商品需要扫码.
                holder.setTVText(R.id.tv_scan, "剩余" + model.getLeftScanProduct() + "个商品需要扫码");
            }
        } else {
            // Each scan view is hidden on its own, not only the container, so the next bind finds
            // them in a known state.
            holder.getViewById(R.id.rl_scan).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_scan_finish).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_scan).setVisibility(View.GONE);
            holder.getViewById(R.id.iv_shaoma).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_shaoma_view).setVisibility(View.GONE);
        }

        if (mOnClickByViewIdListener != null) {
            // A picture tap sends the product picture list instead of the model, while both scan
            // views send the sub-order. The listener tells them apart by the id of the clicked
            // view v.
            holder.getViewById(R.id.iv_img_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getProductPicList(), position);
                }
            });
            holder.getViewById(R.id.iv_shaoma).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getSubOrder(), position);
                }
            });
            holder.getViewById(R.id.tv_shaoma_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getSubOrder(), position);
                }
            });
        }
    }
}
