/*
 * Renders the header of the bill list, with a date, a total account and a total assigned amount,
 * plus left and right arrow images. onCreateViewHolder inflates item_sub_worker_month_pay_top and
 * stores the provider-wide listeners. onBindViewHolder fills the texts and gives both arrows the
 * same click forwarding. Any reaction to the arrows lies with the listener, not with this class.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWMonthPayTopModel;

/**
 * 功能：账单列表-日期、总账
 */

public class SWMonthPayTopProvider extends ViewHolderProvider<SWMonthPayTopModel, RecyclerViewHolder> {
    private Context mContext;

    public SWMonthPayTopProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater pLayoutInflater, @NonNull ViewGroup pViewGroup, @NonNull OnClickByViewIdListener pOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener pOnLongClickByViewListener) {
        mOnClickByViewIdListener = pOnClickByViewIdListener;
        mOnLongClickByViewListener = pOnLongClickByViewListener;
        return new RecyclerViewHolder(pLayoutInflater.inflate(R.layout.item_sub_worker_month_pay_top, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(SWMonthPayTopModel pItemModel, RecyclerViewHolder pRecyclerViewHolder, int pPosition) {
        pRecyclerViewHolder.setTVText(R.id.tv_date, StringUtils.getStringWithWord(pItemModel.getDate(), ""));
        // The two amounts go through StringUtils.getDecimalNum rather than getStringWithWord, so
        // their formatting is whatever that helper produces, unlike the date above.
        pRecyclerViewHolder.setTVText(R.id.tv_account, StringUtils.getDecimalNum(pItemModel.getAccount()));
        pRecyclerViewHolder.setTVText(R.id.tv_trancefer_account, StringUtils.getDecimalNum(pItemModel.getMonthAssignAccount()));
        // Both arrows forward the same model and position; the clicked View is the only thing that
        // differs, so the handler must tell left from right by its id, and a new arrow added to
        // the layout would need its own listener here.
        pRecyclerViewHolder.getViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });

        pRecyclerViewHolder.getViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });

    }


}
