/*
 * Binds one price-change request row. The status code "1", "2" or "3" sets the status label, its
 * text color and background, whether the underlined revoke link shows, and whether the approval
 * reason shows. The apply time, the title and a read-status dot are set on every bind. Two taps
 * reach the same click listener, one from the revoke link and one from the whole ll_layout row.
 * The listener receives the tapped view, so the two can be told apart. onCreateViewHolder must
 * have stored that listener before either tap fires.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.PriceChangeRecordModel;

public class PriceChangeRecordProvider extends ViewHolderProvider<PriceChangeRecordModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_price_change_record_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final PriceChangeRecordModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_price_change_apply_time, model.getPriceChangeApplyTime());
        TextView tvPriceChangeRevoke = (TextView) holder.getViewById(R.id.tv_price_change_revoke);
        // appStatus starts as the raw code and is overwritten with the label that tvAppStatus
        // shows.
        String appStatus = model.getAppStatus();//1.申请中，2.已通过，3.已驳回
        TextView tvAppStatus = (TextView) holder.getViewById(R.id.tv_price_change_apply_status);
        // A pending request shows the revoke link and always hides the reason view.
        if ("1".equals(appStatus)) {
            appStatus = "处理中";
            tvPriceChangeRevoke.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with underline alone, so anti-aliasing must be
            // set again right after.
            tvPriceChangeRevoke.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tvPriceChangeRevoke.getPaint().setAntiAlias(true);//抗锯齿
            holder.getViewById(R.id.tv_price_change_reason).setVisibility(View.GONE);

            // Pending and approved share the same text color and bg_work_tv_status background;
            // only rejected switches to red and its own background.
            tvAppStatus.setTextColor(Color.parseColor("#38acff"));
            tvAppStatus.setBackgroundResource(R.drawable.bg_work_tv_status);

        } else if ("2".equals(appStatus)) {
            appStatus = "已通过";
            tvPriceChangeRevoke.setVisibility(View.GONE);

            tvAppStatus.setTextColor(Color.parseColor("#38acff"));
            tvAppStatus.setBackgroundResource(R.drawable.bg_work_tv_status);

            // The reason view shows only when CheckUtil.isEmpty reports text. For example, an
            // approved record with an empty reason shows no reason line.
            if (!CheckUtil.isEmpty(model.getApprReason())) {
                holder.setTVText(R.id.tv_price_change_reason,model.getApprReason());
                holder.getViewById(R.id.tv_price_change_reason).setVisibility(View.VISIBLE);
            } else {
                holder.getViewById(R.id.tv_price_change_reason).setVisibility(View.GONE);
            }

        } else if ("3".equals(appStatus)) {
            appStatus = "已驳回";
            tvPriceChangeRevoke.setVisibility(View.GONE);

            tvAppStatus.setTextColor(Color.parseColor("#ff4444"));
            tvAppStatus.setBackgroundResource(R.drawable.bg_price_change_record_tv_status_red);

            if (!CheckUtil.isEmpty(model.getApprReason())) {
                holder.setTVText(R.id.tv_price_change_reason,model.getApprReason());
                holder.getViewById(R.id.tv_price_change_reason).setVisibility(View.VISIBLE);
            } else {
                holder.getViewById(R.id.tv_price_change_reason).setVisibility(View.GONE);
            }
        }
        // For a code other than 1 to 3, no branch runs. The raw code itself then becomes the
        // label, and the revoke link, reason view and status colors keep what this recycled view
        // had before.
        tvAppStatus.setText(appStatus);
        holder.setTVText(R.id.tv_price_change_title, model.getTitle());

        View ivReadStatus = holder.getViewById(R.id.iv_read_status);
        // Both branches set the dot's visibility, so recycled rows follow the current model.
        if (model.haveRedPoint()) {
            ivReadStatus.setVisibility(View.VISIBLE);
        } else {
            ivReadStatus.setVisibility(View.GONE);
        }

        // The listener is attached even when the link is GONE. A GONE view receives no touches, so
        // only pending rows can fire it.
        tvPriceChangeRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
        // A tap on the row body reaches the same listener as the revoke link, with the ll_layout
        // view as its first argument.
        holder.getViewById(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
