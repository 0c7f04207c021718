/*
 * Fills one row of a task list from a TSubArriveModel together with the user cached in
 * GlobalCache. onCreateViewHolder inflates item_sub_task_arrive and stores the click listeners in
 * inherited fields. onBindViewHolder then goes down the row setting texts and toggling views, and
 * finally wires five clickable views. Most toggles set both VISIBLE and GONE, so a recycled holder
 * does not keep the previous item's state. All five handlers call the one stored listener with the
 * task info and position, so the receiver must tell actions apart by the clicked view's id.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task;

import android.content.Context;
import android.graphics.Color;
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
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubArriveModel;

public class TSubArriveProvider extends ViewHolderProvider<TSubArriveModel, RecyclerViewHolder> {


    private Context mContext;

    public TSubArriveProvider(Context context) {
        this.mContext = context;

    }

    /**
     * Both listeners go into fields inherited from ViewHolderProvider. The click handlers set in
     * onBindViewHolder read mOnClickByViewIdListener only when clicked, so binding relies on this
     * method having run first. Inflating with attachToRoot false leaves it to the RecyclerView to
     * attach the row.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_sub_task_arrive, parent, false));
    }


    /**
     * model.getTaskInfo() must be non-null. It is dereferenced in the first statement and again in
     * the sub-worker check.
     */
    @Override
    public void onBindViewHolder(final TSubArriveModel model, RecyclerViewHolder holder, final int position) {
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));

        // The dispatch amount needs both a non-empty assign pay and a cached user whose userType
        // equals USER_TYPE_HEADMAN. For example, a non-empty pay seen by any other user type still
        // hides it. When shown, the pay goes through StringUtils.getDecimalNum and gets the 派单:￥
        // prefix.
        if (CheckUtil.isEmpty(model.getAssignPay())) {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
        } else {
            if (UserInfo.USER_TYPE_HEADMAN == GlobalCache.getInstance().getUserInfo().userType) {
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_trance_money, "派单:￥" + StringUtils.getDecimalNum(model.getAssignPay()));

            } else {
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
            }

        }

        // The urge icon and the four badges below each follow one boolean getter of the model.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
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

        // The text was already set above, even when empty. This check then hides an empty distance
        // so it leaves no blank gap.
        if (CheckUtil.isEmpty(model.getDistance())) {
            holder.getViewById(R.id.tv_distance).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_distance).setVisibility(View.VISIBLE);
        }

        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        holder.setTVText(R.id.tv_appo_time,"预约时间:"+ model.getAppoTime());

        // Pay is cleared rather than hidden, so tv_money keeps its place in the row either way.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }

        // There are three cases. An empty value clears the text. A value containing 已超时 is shown
        // unchanged in #ff4444. Any other value d is shown as 剩 followed by d in #757a80. Only the
        // non-empty branches set a color.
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

        // equals is called on the cached workerId, so that id must not be null; an empty run worker
        // id or name hides the name row.
        if (GlobalCache.getInstance().getUserInfo().workerId.equals(model.getTaskInfo().getRunWorkerId())
                || CheckUtil.isEmpty(model.getTaskInfo().getRunWorkerId()) || CheckUtil.isEmpty(model.getRunWorkerName())) {
            //我是主接单人

            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            // Reached only when the run worker id and name are both non-empty and the id differs
            // from the cached worker id.
            holder.setTVText(R.id.tv_sub_worker_name, model.getRunWorkerName());
        }

        // Visibility depends only on the cached user's isWorkerLeader flag, so the button is shown
        // or hidden alike on every row.
        if (GlobalCache.getInstance().getUserInfo().isWorkerLeader) {
            //看我是否是接单组长
            holder.getViewById(R.id.btn_sub).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.btn_sub).setVisibility(View.GONE);
        }


        // Each handler captures this bind's final model and position, so a click reports the
        // position the row had when it was bound.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.btn_changeAppo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });

        holder.getViewById(R.id.btn_arrive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
        // The listener is set even when btn_sub is GONE. A gone view takes no clicks, so this
        // handler fires only for worker leaders.
        holder.getViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });

    }


}
