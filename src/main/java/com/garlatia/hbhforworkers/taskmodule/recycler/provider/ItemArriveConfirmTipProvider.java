/*
 * Shows a fixed two-line tip about confirming tomorrow's visit, and reads nothing from the model.
 * StringUtils builds each line from text pieces that each carry their own style, and the Context
 * given to the constructor is what those styles are resolved with. onCreateViewHolder stores the
 * click listeners, but this row registers no handlers.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemArriveConfirmTipModel;

public class ItemArriveConfirmTipProvider extends ViewHolderProvider<ItemArriveConfirmTipModel, RecyclerViewHolder> {
    /**
     * Set once at construction and used only to resolve the text styles in onBindViewHolder.
     */
    private Context context;

    public ItemArriveConfirmTipProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_arrive_confirm_tip, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ItemArriveConfirmTipModel model, RecyclerViewHolder holder, final int position) {
        // Three pieces: "电话确认" uses Large_Yellow_Bold between two Large_White_Bold pieces, so the
        // middle phrase stands out.
        holder.setTVText(R.id.tip1,StringUtils.get3SpanText(context, R.style.Large_White_Bold, "与客户",
                                                            R.style.Large_Yellow_Bold, "电话确认",
                                                            R.style.Large_White_Bold, "明天可上门的订单"));

        // Two pieces: the sentence in Small_White, then "变更时间" in Small_White_Bold.
        holder.setTVText(R.id.tip2,StringUtils.get2SpanText(context,R.style.Small_White,
                                                            "可上门请点击“确认明天上门”，若无法上门，务必在今日",
                                                            R.style.Small_White_Bold, "变更时间"));
    }
}
