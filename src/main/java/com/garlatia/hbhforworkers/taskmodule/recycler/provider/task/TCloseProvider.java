/*
 * Binds one closed-task row in a RecyclerView. onCreateViewHolder inflates item_task_close and
 * stores the adapter's click listeners in fields inherited from ViewHolderProvider, and
 * onBindViewHolder then fills a possibly reused holder from a TCloseModel. Binding sets each
 * optional view to either visible or gone and writes each text, so nothing from an earlier item
 * stays in a recycled row. The dispatch amount depends on the current user in the shared
 * GlobalCache. A tap on the row goes back through the stored click listener, so the create call
 * must run before any tap.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;

public class TCloseProvider extends ViewHolderProvider<TCloseModel, RecyclerViewHolder> {

    private Context mContext;

    public TCloseProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickListener) {
        // The listeners are stored on the provider, not on the holder. Every click handler reads
        // these fields when the click happens, so the latest create call decides where all rows
        // report.
        this.mOnClickByViewIdListener = mOnClickListener;
        this.mOnLongClickByViewListener = mOnLongClickListener;
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout params in item_task_close are resolved against it.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_close, parent, false));
    }

    @Override
    public void onBindViewHolder(final TCloseModel model, RecyclerViewHolder holder, final int position) {
        TextView remark = (TextView) holder.getViewById(R.id.tv_remark);
        View layout = holder.getViewById(R.id.ll_layout_remark);
        // The worker remark from the task info, its container and its text view are handed to the
        // inherited checkWorkerRemarkVisibitity, so the remark block is set up before the rest of
        // the row.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), layout, remark);
        // The dispatch amount shows only if the model has an assign pay and the cached user's type
        // equals USER_TYPE_HEADMAN. An empty assign pay or any other user type leaves
        // tv_trance_money GONE. The shown text is the 派单:￥ (dispatch: ¥) prefix followed by the
        // value as formatted by StringUtils.getDecimalNum.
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
        // Each badge flag sets its view in both branches, because a recycled holder may still show
        // the badge of the item it held before.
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
        // When pay is not to be shown, the money text is cleared rather than left untouched, so a
        // reused row cannot keep an old amount.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        TextView reasonTv = (TextView) holder.getViewById(R.id.tv_reason);
        // An empty close date blanks the reason line. Otherwise the date gets the 关闭 (closed)
        // suffix, so a value X is shown as X关闭.
        if (CheckUtil.isEmpty(model.getCloseDate())) {
            reasonTv.setText("");
        } else {
            reasonTv.setText(model.getCloseDate() + "关闭");
        }
        // The click passes the tapped view, the model's task info and the position captured at
        // bind time to the listener stored in onCreateViewHolder.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

    }


}
