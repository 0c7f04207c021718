/*
 * Binds a row in the signature order list. The order name is always shown. A signed model adds
 * "已签" with an envelope icon on the left and an arrow on the right, and an unsigned model clears
 * that text and both icons. The Context from the constructor loads the drawables and sizes the
 * icon padding. A tap on the layout view goes to the click listener that onCreateViewHolder stored
 * in the inherited field.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.SignatureOderCenterItemModel;

public class SignatureOderCenterItemProvider extends ViewHolderProvider<SignatureOderCenterItemModel, RecyclerViewHolder> {
    /**
     * Set once in the constructor; onBindViewHolder loads resources and converts dp through it.
     */
    Context context;
    public SignatureOderCenterItemProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_signature_oder_center, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final SignatureOderCenterItemModel model, RecyclerViewHolder holder, final int position) {
        // Kept so both branches can change its compound drawables after the holder sets its text.
        TextView tvIsSianed =  (TextView) holder.getViewById(R.id.tv_is_signa);

        holder.setTVText(R.id.tv_signature_order_type, model.getSignatureOderName());
        if (model.isSigna()){
            holder.setTVText(R.id.tv_is_signa,"已签");
            // The drawables are loaded on every signed bind rather than once per provider.
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ico_envelope_conform);
            Drawable drawableRight = context.getResources().getDrawable(R.drawable.ico_item_arrow);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each one is
            // sized to its minimum size. For example, a 24 by 24 icon gets bounds from (0,0) to
            // (24,24).
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tvIsSianed.setCompoundDrawables(drawableLeft, null, drawableRight, null);
            // The 12 dp gap between the text and each icon goes through CommonUtil.dip2px with
            // this Context, so it follows screen density.
            tvIsSianed.setCompoundDrawablePadding(CommonUtil.dip2px(context, 12));
        }else {
            // Clearing both the text and the drawables keeps a recycled row that showed a signed
            // item from keeping its icons.
            holder.setTVText(R.id.tv_is_signa,"");
            tvIsSianed.setCompoundDrawables(null, null, null, null);
        }

        // The listener is replaced on every bind so the captured model and position match the
        // current item.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
