/*
 * Fills one row of an install-type task list from a TSubInstallModel and the user cached in
 * GlobalCache. onCreateViewHolder inflates item_sub_task_install and stores the click listeners in
 * inherited fields. onBindViewHolder sets the badges, texts, dispatch amount, remaining time, the
 * tv_ver marker and the sub-worker row, then wires three clickable views. Unlike the arrive row,
 * it shows no appointment time and no leader-only button, and its action button is btn_finish.
 * Each handler passes the task info and position to the one stored listener.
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
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubInstallModel;

public class TSubInstallProvider extends ViewHolderProvider<TSubInstallModel, RecyclerViewHolder> {


    private Context mContext;

    public TSubInstallProvider(Context context) {
        this.mContext = context;

    }

    /**
     * The listeners are stored here because the handlers set during binding read
     * mOnClickByViewIdListener only when clicked, so binding relies on this having run first.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_sub_task_install, parent, false));
    }


    /**
     * model.getTaskInfo() must be non-null, since the first statement and the sub-worker check
     * both dereference it.
     */
    @Override
    public void onBindViewHolder(final TSubInstallModel model, RecyclerViewHolder holder, final int position) {
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));

        // The amount is shown only for a non-empty assign pay when the cached userType equals
        // USER_TYPE_HEADMAN. For example, a non-empty pay seen by any other user type still hides
        // tv_trance_money.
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

        // The text is set first, and an empty distance is hidden afterwards so it leaves no blank
        // gap.
        if (CheckUtil.isEmpty(model.getDistance())) {
            holder.getViewById(R.id.tv_distance).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_distance).setVisibility(View.VISIBLE);
        }


        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());

        // The money view is cleared instead of hidden, so it keeps its space in the row.
        if (!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }

        // An empty leave time clears the text. A value containing 已超时 is shown as is in #ff4444,
        // and anything else is shown as 剩 plus the value in #757a80. Only the non-empty branches
        // set a color.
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


        // tv_ver tracks model.isCanFinish(). btn_finish below is wired regardless of this flag, so
        // within this method the flag changes only this marker.
        if (!model.isCanFinish()) {
            holder.getViewById(R.id.tv_ver).setVisibility(View.GONE);
        } else {

            holder.getViewById(R.id.tv_ver).setVisibility(View.VISIBLE);
        }


        // The sub-worker name row is hidden when the cached workerId, which must be non-null,
        // equals the task's run worker id, or when that id or the name is empty.
        if (GlobalCache.getInstance().getUserInfo().workerId.equals(model.getTaskInfo().getRunWorkerId())
                || CheckUtil.isEmpty(model.getTaskInfo().getRunWorkerId()) || CheckUtil.isEmpty(model.getRunWorkerName())) {
            //我是主接单人
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        } else {
            // Shown only when the run worker id and name are non-empty and the id differs from the
            // cached worker id.
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_sub_worker_name, model.getRunWorkerName());
        }


        // The three handlers capture this bind's final model and position, so a click reports the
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

        // btn_finish forwards to the same listener as the row and the phone icon, and only the
        // view id tells them apart.
        holder.getViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });


    }
}
