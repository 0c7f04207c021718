/*
 * Binds a task card with a confirm button and a booked time from a TArriveConfirmModel. It fills
 * the remark, reminder icon, source tags, product, distance, customer, address, appointment time,
 * money and remaining time. Every toggled view is set both ways so recycled holders start clean.
 * Whether money shows depends on the logged-in user, not the model. The card, the phone icon and
 * the confirm button report to the listener stored by onCreateViewHolder, each with
 * model.getTaskInfo() and the bind-time position.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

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
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveConfirmModel;

public class TArriveConfirmProvider extends ViewHolderProvider<TArriveConfirmModel,RecyclerViewHolder>{
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull
            OnLongClickByViewIdListener onLongClickByViewListener) {
        // Stored before any bind, because the handlers attached in onBindViewHolder call this
        // listener when tapped.
        mOnClickByViewIdListener=onClickByViewIdListener;
        mOnLongClickByViewListener=onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_arrive_confirm,parent,false));
    }

    @Override
    public void onBindViewHolder(final TArriveConfirmModel model, RecyclerViewHolder viewHolder, final int position) {
        // getTaskInfo() is dereferenced here. The inherited helper gets the worker remark along
        // with the remark container and text view.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(),viewHolder.getViewById(R.id.ll_layout_remark),(TextView)viewHolder.getViewById(R.id.tv_remark));
        if (model.isRemindTime()){
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        }else{
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }
        // Tag views are set both ways so a reused holder never shows a previous task's tags.
        if (model.isTmall()){
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }
        if (model.isJXS()){
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }
        if (model.isService()){
            viewHolder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }

        if (model.isPackage()) {
            viewHolder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }
        viewHolder.setTVText(R.id.tv_product,model.getProducts());
        viewHolder.setTVText(R.id.tv_distance,model.getDistance());
        viewHolder.setTVText(R.id.tv_custName,model.getCustomerNameAndPhone());
        viewHolder.setTVText(R.id.tv_custAddr,model.getAddress());
        viewHolder.setTVText(R.id.tv_appo_time,"预约时间:"+model.getAppoTime());
        // Money is blanked only when both conditions hold: the static user type is auxiliary, and
        // the cached user info marks sub-workers as unable to see money. The && short-circuits, so
        // GlobalCache is read only for auxiliary users. Any other user type always sees
        // model.getMoney(), whatever the flag says.
        if (UserInfo.USER_TYPE_AUXILIARY==UserInfo.userType&&UserInfo.SUB_CAN_NOT_SEE_MONEY==GlobalCache.getInstance().getUserInfo().subWorkerCanViewMoney){
            viewHolder.setTVText(R.id.tv_money,"");
        }else{
            viewHolder.setTVText(R.id.tv_money,model.getMoney());
        }
        // Empty gives blank text, text containing 已超时 shows unchanged in red, and anything else is
        // prefixed with 剩 in grey. Both non-empty branches set the colour because a recycled
        // TextView keeps its previous one.
        if (CheckUtil.isEmpty(model.getLeaveTime())){
            viewHolder.setTVText(R.id.tv_leave_time,"");
        }else {
            if (model.getLeaveTime().contains("已超时")){
                viewHolder.setTVText(R.id.tv_leave_time,model.getLeaveTime());
                ((TextView)viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
            }else{
                viewHolder.setTVText(R.id.tv_leave_time,"剩"+model.getLeaveTime());
                ((TextView)viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
            }
        }

        // All three handlers send the same arguments, so the receiver tells card, phone and
        // confirm taps apart by v's id.
        viewHolder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
        viewHolder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
        viewHolder.getViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
    }
}
