/*
 * Binds one task schedule row. It inflates item_work_task, shows the product name, customer line,
 * money and progress label from a WorkTaskModel, and forwards row taps with the TaskInfo. The
 * click listener stored in onCreateViewHolder is the one used when a row is tapped, and the
 * Context given to the constructor is kept in a field.
 */
package com.garlatia.hbhforworkers.workmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.workmodule.recycler.model.WorkTaskModel;

public class WorkTaskProvider extends ViewHolderProvider<WorkTaskModel, RecyclerViewHolder> {
    private Context mContext;

    public WorkTaskProvider(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_work_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final WorkTaskModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_cust, model.getCust());
        GlobalCache.getInstance().getUserInfo();
        // 用户类型为2时不显示金额
        if (UserInfo.USER_TYPE_AUXILIARY == UserInfo.userType) {
            // Users whose static UserInfo.userType equals the auxiliary type get an empty money
            // text. Writing "" instead of skipping the call clears an amount left in a recycled
            // holder.
            holder.setTVText(R.id.tv_money,  "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        ((TextView) holder.getViewById(R.id.tv_finish_time)).setText(model.getStep());

        // The line above puts the progress label into the view with the finish-time id. A new
        // listener is set on each bind so the captured model and position match the current row.
        // The tap calls the stored listener with no null check, so it relies on onCreateViewHolder
        // having stored one.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
    }

}
