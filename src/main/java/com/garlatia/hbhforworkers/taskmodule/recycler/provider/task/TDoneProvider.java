/*
 * Binds one finished-task row in a RecyclerView. onCreateViewHolder inflates item_task_done and
 * keeps the adapter's click listeners in fields inherited from ViewHolderProvider, and
 * onBindViewHolder fills the holder from a TDoneModel. Because holders are recycled, every
 * flag-driven view is set to either visible or gone and every text is rewritten on each bind. The
 * dispatch amount depends on the user held in GlobalCache. The finish line falls back to the
 * task's create date, and a tap on the row reports through the stored listener, so creation must
 * come before any tap.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;

public class TDoneProvider extends ViewHolderProvider<TDoneModel, RecyclerViewHolder> {

    private Context mContext;

    public TDoneProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickListener) {
        // These are provider-wide fields that the row click handler reads when the tap happens, so
        // the most recent create call sets the listener that all rows use.
        this.mOnClickByViewIdListener = mOnClickListener;
        this.mOnLongClickByViewListener = mOnLongClickListener;
        // The item view is inflated against the parent for its layout params but not attached,
        // because RecyclerView adds it itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_done, parent, false));
    }

    @Override
    public void onBindViewHolder(final TDoneModel model, RecyclerViewHolder holder, final int position) {
        TextView remark = (TextView) holder.getViewById(R.id.tv_remark);
        View layout = holder.getViewById(R.id.ll_layout_remark);
        // The inherited checkWorkerRemarkVisibitity gets the task's worker remark together with
        // the remark container and text view, and sets up that block first.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), layout, remark);
        // Two checks must both pass to show the dispatch amount: a non-empty assign pay, and a
        // cached user whose type equals USER_TYPE_HEADMAN. If either fails, tv_trance_money is
        // GONE. When shown, the text reads 派单:￥ (dispatch: ¥) plus the StringUtils.getDecimalNum
        // result.
        if (!CheckUtil.isEmpty(model.getAssignPay())) {
            UserInfo current_user = GlobalCache.getInstance().getUserInfo();
            if (UserInfo.USER_TYPE_HEADMAN == current_user.userType) {
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_trance_money, "派单:￥" + StringUtils.getDecimalNum(model.getAssignPay()));
            } else {
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
            }
        } else {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
        }
        // Both branches are needed for each badge, since a recycled holder can arrive with the
        // badge still visible from its last item.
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
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        // Hidden pay clears the money text instead of skipping it, so an amount from a reused row
        // does not linger.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        TextView finishTimeTv = (TextView) holder.getViewById(R.id.tv_finish_time);
        // Without a finish time, the line shows the task's create date with no suffix. With one,
        // it shows the time plus 完成 (finished), so a value X becomes X完成.
        if (CheckUtil.isEmpty(model.getFinishTime())) {
            finishTimeTv.setText(model.getTaskInfo().getCreateDate());
        } else {
            finishTimeTv.setText(model.getFinishTime() + "完成");
        }
        // A tap anywhere on the row gives the listener the tapped view, the task info and the
        // bind-time position.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

    }


}
