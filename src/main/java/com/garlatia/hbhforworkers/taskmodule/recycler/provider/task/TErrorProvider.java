/*
 * Binds one abnormal-task row in a RecyclerView. onCreateViewHolder inflates item_task_error and
 * keeps the adapter's listeners in fields inherited from ViewHolderProvider, and onBindViewHolder
 * writes a TErrorModel into the holder. Each optional view is set to either visible or gone and
 * each text is rewritten on every bind, so a recycled holder carries nothing over. The dispatch
 * amount depends on the user in GlobalCache. The reason line is built from the model's exception
 * date, and row taps go through the stored listener, which must be set by the create call first.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TErrorModel;

public class TErrorProvider extends ViewHolderProvider<TErrorModel, RecyclerViewHolder> {

    private Context mContext;

    public TErrorProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickListener) {
        // The click handler reads these provider fields at tap time, so every row reports to
        // whichever listener the latest create call stored.
        this.mOnClickByViewIdListener = mOnClickListener;
        this.mOnLongClickByViewListener = mOnLongClickListener;
        // Inflation passes the parent for layout params but leaves attaching to RecyclerView,
        // hence false.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_error, parent, false));
    }

    @Override
    public void onBindViewHolder(final TErrorModel model, RecyclerViewHolder holder, final int position) {
        TextView remark = (TextView) holder.getViewById(R.id.tv_remark);
        View layout = holder.getViewById(R.id.ll_layout_remark);
        // The row's remark block is handed, with the task's worker remark, to the inherited
        // checkWorkerRemarkVisibitity before anything else is bound.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), layout, remark);
        // The dispatch amount is shown only for a non-empty assign pay when the cached user's type
        // equals USER_TYPE_HEADMAN. Otherwise tv_trance_money is GONE. The text is 派单:￥ (dispatch:
        // ¥) followed by the value from StringUtils.getDecimalNum.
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
        // Each badge is set in both directions so that a reused holder does not keep a badge from
        // an earlier item.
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
        // Hidden pay writes an empty money text, so a recycled row's earlier amount is wiped.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        TextView reasonTv = (TextView) holder.getViewById(R.id.tv_reason);
        // An empty exception date blanks the reason line. Otherwise the date gets the 置异常 (set as
        // abnormal) suffix, so a value X is shown as X置异常.
        if (CheckUtil.isEmpty(model.getExpDate())) {
            reasonTv.setText("");
        } else {
            reasonTv.setText(model.getExpDate() + "置异常");
        }
        // Tapping the row passes the view, the task info and the position fixed at bind time to
        // the stored listener.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

    }


}
