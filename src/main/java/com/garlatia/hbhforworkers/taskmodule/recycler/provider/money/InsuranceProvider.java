/*
 * Binds the insurance-fee card of the bill tab, and its only bound behaviour is forwarding taps on
 * the warning icon. onCreateViewHolder stores the listeners in the base provider's fields and
 * inflates the card layout. onBindViewHolder then attaches a click handler that passes the tapped
 * view, the model and the position to the stored click listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.money;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.InsuranceModel;

/**
 * 工单详情->账单Tab-> 保费明细
 */
public class InsuranceProvider extends ViewHolderProvider<InsuranceModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener=mOnClickByViewIdListener;
        this.mOnLongClickByViewListener=mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_money_insurance,parent,false));
    }

    @Override
    public void onBindViewHolder(final InsuranceModel model,
                                 RecyclerViewHolder holder,
                                 final int position) {
        // The field is set only by onCreateViewHolder, so the handler is attached only after that
        // has run on this provider. Otherwise the icon keeps whatever handler it had before.
        if (mOnClickByViewIdListener!=null){
            holder.getViewById(R.id.iv_warn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Model and position are captured as final values, so each tap reports the row
                    // as it was at bind time.
                    mOnClickByViewIdListener.clickByViewId(v,model,position);
                }
            });
        }
    }

}
