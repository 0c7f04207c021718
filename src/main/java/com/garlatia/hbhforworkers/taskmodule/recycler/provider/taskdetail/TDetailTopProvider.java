/*
 * Renders the top block of the task detail: the customer line, phone/SMS/location actions,
 * reservation time, service and sub-worker hints, a one-time first-visit tip, and a floating
 * urge-to-call popup. onBindViewHolder chooses each section from the task detail's step, status
 * and flags, and wires action taps to the listener stored by onCreateViewHolder. The urge popup
 * follows attach and detach callbacks on the bound row's phone view. The provider keeps that view
 * in urgeTipAnchor and the popup in urgeTipWindow, and both popup methods return at once while no
 * anchor is set.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTopModel;

/**
 * 顶部,客户信息、按钮
 */
public class TDetailTopProvider extends ViewHolderProvider<TDetailTopModel, RecyclerViewHolder> {
    /**
     * Used to inflate the popup layout and to convert its dp offsets.
     */
    private Context context;
    /**
     * Phone view of the most recent qualifying row. A qualifying bind replaces it; a bind that
     * does not qualify leaves it unchanged.
     */
    private View urgeTipAnchor;
    /**
     * Kept so the callback can be removed from the old anchor before a new one is registered.
     */
    private View.OnAttachStateChangeListener urgeAttachListener;

    public TDetailTopProvider(Context mContext) {
        context = mContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_top, parent, false));
    }

    @Override
    public void onBindViewHolder(final TDetailTopModel model, final RecyclerViewHolder viewHolder, final int position) {

        // For this to-do source and type, the customer is masked as the name's first character
        // plus "**". For example, a name starting with Z becomes Z**, followed by the phone from
        // PhoneUtil.getHidePhone and the address on a new line. An empty name gives just "**".
        if ("TaskToDoActivity".equals(model.getSrcActivity()) && model.getTodoTaskType() == 1) {
            String custWithSatr = (CheckUtil.isEmpty(model.getTaskDetail().getCustName()) ? "" : model.getTaskDetail().getCustName().substring(0, 1)) + "**";
            viewHolder.setTVText(R.id.tv_cust,
                    custWithSatr+"("+  PhoneUtil.getHidePhone(model.getTaskDetail().getCustPhone()) + ")\n"
                            + model.getTaskDetail().getTotalAddr(true));
        } else {
            // Other sources show the model's prepared customer string as it is.
            viewHolder.setTVText(R.id.tv_cust, model.getCust());
        }

        // A finished, deleted or error-status task loses the whole phone/SMS area. Otherwise, the
        // arrive step shows the location icon and SMS, and other steps show the text location link
        // without SMS.
        if (TaskCode.isFinish(model.getTaskDetail().getStep()) || model.getTaskDetail().getIsDelete() == 1
                || model.getTaskDetail().getStatus() == TaskCode.TASK_STATUS_ERROR) {
            viewHolder.getViewById(R.id.ll_phone_sms).setVisibility(View.GONE);
        } else {
            if (TaskCode.TASK_STEP_ARRIVE == model.getTaskDetail().getStep()) {
                viewHolder.getViewById(R.id.iv_location).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.tv_sms).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.tv_location).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.ll_phone_sms).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getViewById(R.id.iv_location).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.tv_sms).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.tv_location).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.ll_phone_sms).setVisibility(View.VISIBLE);
            }

        }


        // The reservation row needs both a date and the arrive step. Its change-time button passes
        // the task detail, not the model, to the listener.
        if (CheckUtil.isEmpty(model.getTaskDetail().getAppoDate()) || TaskCode.TASK_STEP_ARRIVE != model.getTaskDetail().getStep()) {
            viewHolder.getViewById(R.id.ll_reserveTime).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.ll_reserveTime).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_reserveTime_content, model.getTaskDetail().getAppoDateQuantum());
            if (model.getTaskDetail().getStep() == TaskCode.TASK_STEP_ARRIVE && model.getTaskDetail().getStatus() == TaskCode.TASK_STATUS_NORMAL
                    && model.getTaskDetail().getIsCanAgainAppo() == 1) {
                viewHolder.getViewById(R.id.tv_appo_tip).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_appo_tip, model.getTaskDetail().getAppoDateTip());
            } else {
                viewHolder.getViewById(R.id.tv_appo_tip).setVisibility(View.GONE);
            }
            viewHolder.getViewById(R.id.btn_changeTime).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getTaskDetail(), position);
                }
            });
        }

        if (model.isService()) {
            viewHolder.getViewById(R.id.rl_service).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.rl_service).setVisibility(View.GONE);
        }

        // The sub-worker line shows only when the task's run worker id is set and differs from the
        // signed-in worker's id taken from GlobalCache.
        if (!CheckUtil.isEmpty(model.getRunWorkerId()) && !model.getRunWorkerId().equals(GlobalCache.getInstance().getUserInfo().workerId)) {
            viewHolder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_sub_worker_name, model.getRunWorkerName());
        } else {
            viewHolder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        }

        if (mOnClickByViewIdListener != null) {
            viewHolder.getViewById(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            viewHolder.getViewById(R.id.tv_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            viewHolder.getViewById(R.id.tv_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            viewHolder.getViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            // The close icon hides the first-step tip in this holder only; it does not touch the
            // cached flag.
            viewHolder.getViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.getViewById(R.id.rl_first_step2).setVisibility(View.GONE);
                }
            });
        }
        //工人第一次进入 step 2 时显示提示
        if (model.getTaskDetail().getStep() == 2 && GlobalCache.getInstance().isFirstStep2(GlobalCache.getInstance().getUserInfo().workerId)) {
            viewHolder.getViewById(R.id.rl_first_step2).setVisibility(View.VISIBLE);
            GlobalCache.getInstance().setFirstStep2(GlobalCache.getInstance().getUserInfo().workerId);
        } else {
            viewHolder.getViewById(R.id.rl_first_step2).setVisibility(View.GONE);
        }

        //催促致电提示
        if ("TaskToDoActivity".equals(model.getSrcActivity()) && model.getTodoTaskType() == 1
                && model.getTaskDetail().getStatus() == TaskCode.TASK_STATUS_NORMAL) {
            // urgeTipAnchor is a provider field, so only the most recently bound qualifying row's phone
            // view anchors the urge tip.
            if (urgeTipAnchor != null && urgeAttachListener != null) {
                // Removing the callback from the old anchor stops a recycled view from showing or
                // dismissing the popup on behalf of another row.
                urgeTipAnchor.removeOnAttachStateChangeListener(urgeAttachListener);
            }
            urgeTipAnchor = null;
            urgeTipAnchor = viewHolder.getViewById(R.id.tv_phone);
            // Attaching shows the popup and detaching dismisses it, so the popup follows the row
            // as it scrolls into and out of the window.
            urgeTipAnchor.addOnAttachStateChangeListener(urgeAttachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    showUrgeTipWindow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    dismissurgeTipWindow();
                }
            });
            // A view that is already in a window gets no new attach callback, so the popup is
            // shown directly when a window token exists.
            if (urgeTipAnchor.getWindowToken() != null) {
                showUrgeTipWindow();
            }
        }
    }


    /**
     * At most one popup per provider, because showUrgeTipWindow dismisses the current one before
     * creating another.
     */
    PopupWindow urgeTipWindow;

    public void showUrgeTipWindow() {
        if (urgeTipAnchor == null) return;
        dismissurgeTipWindow();
        View urgeTipView = LayoutInflater.from(context).inflate(R.layout.popup_urge_call_tip, null);
        // Created not focusable and, on the next line, made not touchable, so taps reach the views
        // underneath.
        urgeTipWindow = new PopupWindow(urgeTipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        urgeTipWindow.setTouchable(false);
        // Places the popup 60dp right of and 10dp above the anchor's drop-down position, with both
        // offsets converted to pixels by CommonUtil.convertDipToPx.
        urgeTipWindow.showAsDropDown(urgeTipAnchor, CommonUtil.convertDipToPx(context,60), -CommonUtil.convertDipToPx
                (context,10));
    }

    public void dismissurgeTipWindow() {
        if (urgeTipAnchor == null) return;
        // The reference is cleared only after dismissing a popup that is showing. A popup that is
        // not showing keeps its reference until the next show replaces it.
        if (urgeTipWindow != null && urgeTipWindow.isShowing()) {
            urgeTipWindow.dismiss();
            urgeTipWindow = null;
        }
    }
}
