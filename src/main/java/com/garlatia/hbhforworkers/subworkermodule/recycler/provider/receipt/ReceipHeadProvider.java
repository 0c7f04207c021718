/*
 * Binds the header row of the receipt list, which has three tappable areas. None of them acts on
 * its own: each forwards the tapped view, the head model and the row position to the click
 * listener that the adapter supplied at holder creation, so the receiver tells the actions apart
 * by the view's id.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.receipt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptHeadModel;

public class ReceipHeadProvider extends ViewHolderProvider<ReceiptHeadModel,RecyclerViewHolder> {

    private Context mContext;

    public ReceipHeadProvider(Context context ){
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // These inherited fields are read later inside the click handlers, so onCreateViewHolder
        // must run before any bind for a tap to reach a listener.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_receipt_list_head,parent,false));
    }

    @Override
    public void onBindViewHolder(final ReceiptHeadModel model, final RecyclerViewHolder holder, final int position) {
        // The handlers are attached again on every bind so that, when a holder is reused, the
        // captured model and position match the row shown now and not an earlier one.
        holder.getViewById(R.id.ll_other_write_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model,position);
            }
        });

        holder.getViewById(R.id.ll_mySelf_write_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model,position);
            }
        });

        holder.getViewById(R.id.ll_look_receipt_example).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model,position);
            }
        });
    }

}
