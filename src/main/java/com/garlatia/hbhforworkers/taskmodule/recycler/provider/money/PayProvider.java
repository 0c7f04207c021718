/*
 * Binds the payable-amount card of the bill tab. The card shows the order amount with a styled
 * label, an optional assigned amount, an icon for changing the assigned price, and a commission
 * description view. StringUtils.get2SpanText builds the amount label with the context from the
 * constructor. Taps on the change icon go to the click listener stored by onCreateViewHolder,
 * along with the model and position, so creation must come before binding.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.money;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.PayModel;

/**
 * 工单详情->账单Tab->应付款
 */
public class PayProvider extends ViewHolderProvider<PayModel, RecyclerViewHolder> {
    /**
     * Needed only to resolve the text styles of the order-amount span.
     */
    private Context context;
    public PayProvider(Context context) {
        this.context = context;
    }

    @Override public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener=mOnClickByViewIdListener;
        this.mOnLongClickByViewListener=mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_money_pay,parent,false));
    }

    @Override
    public void onBindViewHolder(
            final PayModel model,
            RecyclerViewHolder holder,
            final int position) {

        // The order amount is appended to ￥ as whatever text getPay gives. The assigned amount
        // below goes through StringUtils.getDecimalNum instead.
        SpannableStringBuilder totalMoney=StringUtils.get2SpanText(context, R.style.Small_Normal,"订单金额  ", R.style.Larger_Black_Bold,"￥"+model.getPay());
        // Both branches set the icon's visibility so that a recycled holder shows this row's
        // state.
        if (model.isCanChangeAssignPrice()){
            holder.getViewById(R.id.iv_totalMoney_trance_change).setVisibility(View.VISIBLE);
        }else{
            holder.getViewById(R.id.iv_totalMoney_trance_change).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.tv_totalMoney,totalMoney);

        // An empty assign pay hides the assigned-amount line. Otherwise it reads 派单金额：￥ followed
        // by the formatted amount.
        if (!CheckUtil.isEmpty(model.getAssignPay())){
            holder.getViewById(R.id.tv_totalMoney_trance).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_totalMoney_trance,"派单金额："+"￥"+StringUtils.getDecimalNum(model.getAssignPay()));
        }else{
            holder.getViewById(R.id.tv_totalMoney_trance).setVisibility(View.GONE);
        }

        // The handler is attached even when the icon is GONE, and a GONE view receives no taps.
        holder.getViewById(R.id.iv_totalMoney_trance_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });

        //提成说明在各种情况下都被隐藏
        GlobalCache.getInstance().getUserInfo();
        // Normal users skip the description. For other users the text is written when it is
        // non-empty, but the view is set to GONE in that branch too.
        if (UserInfo.userType == UserInfo.USER_TYPE_NORMAL){
            holder.getViewById(R.id.tv_totalMoney_describe).setVisibility(View.GONE);
        }else{
            if (!CheckUtil.isEmpty(model.getWorkerCommissionDesc())){
                holder.getViewById(R.id.tv_totalMoney_describe).setVisibility(View.GONE);
                holder.setTVText(R.id.tv_totalMoney_describe,model.getWorkerCommissionDesc());
            }else{
                holder.getViewById(R.id.tv_totalMoney_describe).setVisibility(View.GONE);
            }
        }
    }

}
