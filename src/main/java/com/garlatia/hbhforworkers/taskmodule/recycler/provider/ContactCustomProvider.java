/*
 * Renders a row whose customer-service contact link is shown or hidden per model. When the model
 * allows contact, the ll_contact_custom_service block appears with underlined text, and a tap goes
 * to the click listener kept by onCreateViewHolder; otherwise the block is hidden and a split line
 * shows in its place. onCreateViewHolder must run before any tap, since the handler reads the
 * inherited mOnClickByViewIdListener field.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ContactCustomModel;

public class ContactCustomProvider extends ViewHolderProvider<ContactCustomModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_money_contact_custom_service, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ContactCustomModel model, RecyclerViewHolder holder, final int position) {
        // Each branch sets the visibility of both views, so a recycled holder never keeps the
        // state left by an earlier model.
        if (model.isCanContactCustomService()){
            holder.getViewById(R.id.ll_contact_custom_service).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.no_custom_service_split_line).setVisibility(View.GONE);
            TextView tvContactCustomService = (TextView) holder.getViewById(R.id.tv_contact_custom_service);
            // setFlags replaces all paint flags with the underline flag alone, which clears
            // anti-aliasing; the next line turns it back on.
            tvContactCustomService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tvContactCustomService.getPaint().setAntiAlias(true);//抗锯齿
            // A new listener replaces the old one on every bind, so the captured model and
            // position always match the item now shown.
            tvContactCustomService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

        }else {
            holder.getViewById(R.id.ll_contact_custom_service).setVisibility(View.GONE);
            holder.getViewById(R.id.no_custom_service_split_line).setVisibility(View.VISIBLE);
        }
    }
}
