/*
 * Renders one received-message row: its time, its text, an unread marker and an underlined detail
 * link whose taps go to the adapter's click listener. onCreateViewHolder stores the listeners and
 * inflates item_msg_list. onBindViewHolder then decides which text and which views to show, using
 * the model's read state and the embedded message's msgType, relaType and relaNo. When the link is
 * tapped, the underlying message object is passed to the listener.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.presenter.msg.NetworkImageGetter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.RcvMsgModel;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgListActivity;

public class RcvMsgListProvider
        extends ViewHolderProvider<RcvMsgModel, RecyclerViewHolder> {

    NetworkImageGetter mImageGetter;

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        View root = inflater.inflate(R.layout.item_msg_list, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RcvMsgModel msgModel, RecyclerViewHolder viewHolder, int position) {
        viewHolder.setTVText(R.id.tv_time_receipt_msglist_item, msgModel.getUpDate());
        TextView tvContent = (TextView) viewHolder.getViewById(R.id.tv_msg_content_msglist_item);
        // Content is set first and then replaced by the title for event messages, so event rows
        // show their title instead of their body.
        tvContent.setText(msgModel.getMsgContent());
        if (MsgListActivity.MSG_EVENT.equals(msgModel.getHbhMessage().msgType)) {
            tvContent.setText(msgModel.getTitle());
        }
        // Only a read state of exactly 1 shows the read-status icon; any other value, including 0,
        // hides it, which also resets a recycled row.
        if (msgModel.getReadState()==1){
            viewHolder.getViewById(R.id.iv_read_status).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.iv_read_status).setVisibility(View.GONE);
        }
        TextView tvLook_detailed = (TextView) viewHolder.getViewById(R.id.tv_look_detailed);
        String relaType = msgModel.getHbhMessage().relaType;
        String relaNo = msgModel.getHbhMessage().relaNo;
        // The link is hidden when the message has no related type or number, or when relaType is
        // one of the listed codes; otherwise it is shown underlined. Example: relaType "2" with a
        // non-empty relaNo shows the link, while relaType "5" hides it.
        if (CheckUtil.isEmpty(relaType) || CheckUtil.isEmpty(relaNo) || "3".equals(relaType) || "5".equals(relaType) || "8".equals(relaType)) {
            tvLook_detailed.setVisibility(View.GONE);
        } else {
            tvLook_detailed.setVisibility(View.VISIBLE);
            tvLook_detailed.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvLook_detailed.getPaint().setAntiAlias(true);// 抗锯齿
        }
        // This runs after the relaType check, so event messages always show the underlined link
        // even when that check hid it.
        if (MsgListActivity.MSG_EVENT.equals(msgModel.getHbhMessage().msgType)) {
            tvLook_detailed.setVisibility(View.VISIBLE);
            tvLook_detailed.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvLook_detailed.getPaint().setAntiAlias(true);// 抗锯齿
        }

        viewHolder.getViewById(R.id.tv_look_detailed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the embedded message object rather than the row model,
                // together with the bound position.
                mOnClickByViewIdListener.clickByViewId(v, msgModel.getHbhMessage(), position);
            }
        });
    }

}
