/*
 * Binds one pre-dispatched task row in a RecyclerView. onCreateViewHolder inflates item_task_step2
 * and stores the adapter's listeners in fields inherited from ViewHolderProvider, and
 * onBindViewHolder fills the holder from a TStep2Model. Flag-driven views are set to visible or
 * gone on every bind, and texts are rewritten, so recycled holders carry nothing over. Taps on the
 * row and on the phone icon both go to the stored listener with the tapped view, which the create
 * call must have set first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TStep2Model;

public class TStep2Provider extends ViewHolderProvider<TStep2Model, RecyclerViewHolder> {

    private Context mContext;

    public TStep2Provider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickListener) {
        // Both click handlers read these provider fields when tapped, so the latest create call
        // sets the listener for every row.
        this.mOnClickByViewIdListener = mOnClickListener;
        this.mOnLongClickByViewListener = mOnLongClickListener;
        // Only layout params come from the parent; RecyclerView attaches the view itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_step2, parent, false));
    }

    @Override
    public void onBindViewHolder(final TStep2Model model, RecyclerViewHolder holder, final int position) {
        TextView remark = (TextView) holder.getViewById(R.id.tv_remark);
        View layout = holder.getViewById(R.id.ll_layout_remark);
        // The task's worker remark and the remark views go to the inherited
        // checkWorkerRemarkVisibitity before the rest of the row is bound.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), layout, remark);
        // The late-appointment flag toggles iv_delay in both directions, so a recycled row does
        // not keep the icon.
        if (model.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }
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
        // Hidden pay writes an empty money text, so a reused row's previous amount is replaced.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        // tv_step2 always gets the fixed label 预派订单 (pre-dispatched order), whatever the model
        // holds.
        holder.setTVText(R.id.tv_step2, "预派订单");
        // The row and the phone icon each send the tapped view, the task info and the bind-time
        // position. The listener tells them apart by the view.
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
    }


}
