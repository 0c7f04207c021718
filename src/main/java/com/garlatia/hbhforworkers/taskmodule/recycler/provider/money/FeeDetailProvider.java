/*
 * Binds one fee-detail card in the bill tab of a work order. The card has a title, a price-change
 * icon, an assigned-pay line that depends on the user type, and a nested list of fee rows.
 * onCreateViewHolder stores the click listeners in the base provider's fields, and
 * onBindViewHolder later uses them when the icon is tapped, so creation must run before binding.
 * On every bind the nested list gets a fresh RecyclerAdapter with FeeProvider registered for
 * FeeModel items. Each Fee of the model becomes one row, and a non-empty description is appended
 * as a last row.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.money;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.Fee;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.FeeDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.FeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情->账单Tab->费用明细
 */
public class FeeDetailProvider extends ViewHolderProvider<FeeDetailModel, RecyclerViewHolder> {
    /**
     * Used only to build the nested adapter and its LinearLayoutManager in initFeeList.
     */
    private Context context;
    public FeeDetailProvider(Context context) {
        this.context = context;
    }

    @Override public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Kept in the inherited fields so the click handler set in onBindViewHolder can forward
        // taps with the bound model and position.
        this.mOnClickByViewIdListener=mOnClickByViewIdListener;
        this.mOnLongClickByViewListener=mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_money_detail,parent,false));
    }

    @Override public void onBindViewHolder(
            final FeeDetailModel model,
            RecyclerViewHolder holder,
            final int position) {
        ImageView pricechanges=(ImageView) holder.getViewById(R.id.iv_price_changes);
        // Both branches set the visibility because holders are recycled, so every bind overwrites
        // the icon state of an earlier row.
        if (model.getNewFee().isCanPriceChange()) {
            pricechanges.setVisibility(View.VISIBLE);
        }else{
            pricechanges.setVisibility(View.GONE);
        }
        // A new listener replaces the one from the previous bind and captures this row's model and
        // position. A GONE icon receives no taps.
        pricechanges.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });

        holder.setTVText(R.id.tv_money_title,model.getFeeTitle());
        // The assigned-pay line shows only when assign pay is non-empty and the user is a headman
        // or an auxiliary. A headman sees it prefixed with 派￥, an auxiliary with just ￥, and every
        // other user type gets it hidden. For example, a headman sees 派￥ followed by what
        // StringUtils.getDecimalNum returns for the assign pay.
        if (!CheckUtil.isEmpty(model.getAssignPay())){
            holder.getViewById(R.id.tv_money_trance).setVisibility(View.VISIBLE);
            // The returned user info is not kept, and the check reads the static
            // UserInfo.userType.
            GlobalCache.getInstance().getUserInfo();
            if (UserInfo.USER_TYPE_HEADMAN == UserInfo.userType) {
                holder.setTVText(R.id.tv_money_trance,"派￥"+ StringUtils.getDecimalNum(model.getAssignPay()));
            }else {
                GlobalCache.getInstance().getUserInfo();
                if (UserInfo.USER_TYPE_AUXILIARY == UserInfo.userType){
                    holder.setTVText(R.id.tv_money_trance,"￥"+StringUtils.getDecimalNum(model.getAssignPay()));
                }else {
                    holder.getViewById(R.id.tv_money_trance).setVisibility(View.GONE);
                }
            }
        }else{
            holder.getViewById(R.id.tv_money_trance).setVisibility(View.GONE);
        }

        //费用明细list
        initFeeList(model,holder);
    }

    /**
     * Rebuilds the nested list from scratch. A new adapter and layout manager replace whatever a
     * recycled holder carried, so no rows from a previous card remain.
     */
    private void initFeeList(
            final FeeDetailModel model,
            RecyclerViewHolder holder) {
        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.recyclerView_money_detail);
        RecyclerAdapter recyclerAdapter=new RecyclerAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyclerAdapter);
        // Registration maps FeeModel items to FeeProvider rows, and addData at the end then hands
        // over the finished list.
        recyclerAdapter.register(FeeModel.class,new FeeProvider());

        List<Fee> feeList=model.getFeeList();
        List list=new ArrayList<>();
        // Makes one FeeModel per Fee, in list order. getFeeList must not return null, or size()
        // throws NullPointerException.
        for (int i = 0; i < feeList.size() ; i++) {
            Fee fee=feeList.get(i);
            FeeModel feeModel=new FeeModel();
            feeModel.setFee(fee);
            list.add(feeModel);
        }

        // The description becomes an extra last row, built with an empty second argument and 2. 2
        // is the type value that FeeProvider's check lists as an order note.
        if (!CheckUtil.isEmpty(model.getDesc())) {
            Fee fee = new Fee(model.getDesc(), "", 2);
            FeeModel feeModel = new FeeModel();
            feeModel.setFee(fee);
            list.add(feeModel);
        }

        recyclerAdapter.addData(list);
    }

}
