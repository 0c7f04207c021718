/*
 * Binds one in-progress install-task row in a RecyclerView. onCreateViewHolder inflates
 * item_task_install and stores the adapter's listeners in fields inherited from
 * ViewHolderProvider. onBindViewHolder then fills the holder from a TInstallModel: reminder icon,
 * badges, distance, money, a colored remaining-time line, and either a finish control or a
 * feedback tip depending on whether the task can be finished. The row, the phone icon, the finish
 * button and the feedback tip all report to the same stored listener with the tapped view, so the
 * receiver tells them apart by view. The create call must come before any tap.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.graphics.Color;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;

public class TInstallProvider extends ViewHolderProvider<TInstallModel, RecyclerViewHolder> {

    private Context mContext;

    public TInstallProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickListener) {
        // All four click handlers below read these provider fields at tap time, so the most recent
        // create call decides the listener for every row.
        this.mOnClickByViewIdListener = mOnClickListener;
        this.mOnLongClickByViewListener = mOnLongClickListener;
        // The parent supplies layout params only; RecyclerView attaches the inflated view itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_install, parent, false));
    }

    @Override
    public void onBindViewHolder(final TInstallModel model, RecyclerViewHolder holder, final int position) {
        TextView remark = (TextView) holder.getViewById(R.id.tv_remark);
        View layout = holder.getViewById(R.id.ll_layout_remark);
        // The inherited checkWorkerRemarkVisibitity receives the task's worker remark with the
        // remark container and text view.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), layout, remark);
        // The reminder flag toggles only iv_urge. rl_urge_time is set GONE in both branches, so it
        // never shows from this bind.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }
        // Each badge is set both ways so that a recycled holder drops badges from its previous
        // item.
        if (model.isTmall()) {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }
        if (model.isJXS()) {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }
        if (model.isService()) {
            holder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }
        if (model.isPackage()) {
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_distance, model.getDistance());
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        // Hidden pay clears the money text so that a reused row's old amount is overwritten.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        // The remaining-time text has three cases. If it is empty, the text is cleared. If it
        // contains 已超时 (already timed out), it is shown as-is in #ff4444. Otherwise 剩 (remaining)
        // is prefixed and the text is drawn in #757a80, so 2小时 becomes 剩2小时. The color is set in
        // both non-empty cases because a recycled view keeps the color it had.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            holder.setTVText(R.id.tv_leave_time, "");
        } else {
            if (model.getLeaveTime().contains("已超时")) {
                holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
                ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
            } else {
                holder.setTVText(R.id.tv_leave_time, "剩" + model.getLeaveTime());
                ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
            }
        }
        // When the task cannot be finished, tv_ver is hidden, and the feedback tip shows with its
        // own click handler only if the model has tip text. When it can be finished, the tip is
        // hidden and tv_ver is shown.
        if (!model.isCanFinish()) {
            holder.getViewById(R.id.tv_ver).setVisibility(View.GONE);
            if (CheckUtil.isEmpty(model.getFeedBackTip())) {
                holder.getViewById(R.id.tv_feedBack).setVisibility(View.GONE);
            } else {
                holder.getViewById(R.id.tv_feedBack).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_feedBack, model.getFeedBackTip());
                holder.getViewById(R.id.tv_feedBack).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
                    }
                });
            }
        } else {
            holder.getViewById(R.id.tv_feedBack).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_ver).setVisibility(View.VISIBLE);
        }
        // The row, the phone icon and the finish button each send the tapped view, the task info
        // and the bind-time position. The listener can tell them apart only by the view passed.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
    }


}
