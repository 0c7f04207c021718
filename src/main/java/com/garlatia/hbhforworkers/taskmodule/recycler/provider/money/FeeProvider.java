/*
 * Binds one row of the nested fee list that FeeDetailProvider fills, and picks how to show it from
 * the model's type. Type 0 shows the fee text as is, and type 1 appends the signed amount in
 * brackets and colors it orange. Type 2 shows an orange name that auxiliary users don't see. In
 * these three branches the fee text view is hidden when the fee description is empty. Any other
 * type leaves the fee view's visibility and text as the holder last had them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.money;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.FeeModel;

/**
 * 工单详情->账单Tab->费用明细-> 费用列表
 */
public class FeeProvider extends ViewHolderProvider<FeeModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener=mOnClickByViewIdListener;
        this.mOnLongClickByViewListener=mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_money_detail_item,parent,false));
    }

    @Override
    public void onBindViewHolder(FeeModel model,
                                 RecyclerViewHolder holder,
                                 int position) {
        // Both views are looked up on each bind, so a recycled holder is simply overwritten.
        TextView tvFeeName=(TextView) holder.getViewById(R.id.tv_feeName);
        TextView tvfee=(TextView) holder.getViewById(R.id.tv_fee);
        // The name is set before the type check, so it is written for every type, even when type 2
        // hides it.
        tvFeeName.setText(model.getNameDesc());

        if (model.getType()==0){//0：平台 1：师傅 2：订单备注
            if (!CheckUtil.isEmpty(model.getFeeDesc())){
                tvfee.setVisibility(View.VISIBLE);
                tvfee.setText(model.getFeeDesc());
            }else{
                tvfee.setVisibility(View.GONE);
            }
        }else if (1==model.getType()){
            if (!CheckUtil.isEmpty(model.getFeeDesc())){
                //取出￥之后的金额
                String fee;
                String percentage=model.getFeeDesc();
                // Only the part after the first ￥ is taken as the amount; for example, A￥30 gives
                // 30. Text with no ￥ is used whole.
                if(percentage.contains("￥")){
                    fee=percentage.substring(percentage.indexOf("￥")+1);
                }else{
                    fee=percentage;
                }

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FBA256"));
                String feeDescription="";
                // The amount must parse as a double, or parseDouble throws NumberFormatException.
                // Zero and positive amounts get a plus sign, so ￥30 becomes ￥30(+30), while ￥-5
                // becomes ￥-5(-5).
                if (Double.parseDouble(fee)>=0){//正
                    feeDescription=model.getFeeDesc()+"(+"+fee+")";
                }else{
                    feeDescription=model.getFeeDesc()+"("+fee+")";
                }
                SpannableString spannableString = new SpannableString(feeDescription);
                // The span indexes come from the first ( and the first ) in the whole string. For
                // ￥30(+30) the span runs from index 4 to index 7 and colors +30.
                spannableString.setSpan(foregroundColorSpan,feeDescription.indexOf("(")+1,feeDescription.indexOf(")"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tvfee.setVisibility(View.VISIBLE);
                tvfee.setText(spannableString);
            }else{
                tvfee.setVisibility(View.GONE);
            }
        }else if (2==model.getType()){
            // This branch is for the order-note row. The name is orange, and it is hidden only
            // when the static UserInfo.userType is the auxiliary type.
            tvFeeName.setTextColor(Color.parseColor("#FBA256"));
            GlobalCache.getInstance().getUserInfo();
            if (UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY) {
                tvFeeName.setVisibility(View.GONE);
            } else {
                tvFeeName.setVisibility(View.VISIBLE);
            }
            if (CheckUtil.isEmpty(model.getFeeDesc())) {
                tvfee.setVisibility(View.GONE);
            } else {
                tvfee.setVisibility(View.VISIBLE);
                tvfee.setText(model.getFeeDesc());
            }
        }
    }

}
