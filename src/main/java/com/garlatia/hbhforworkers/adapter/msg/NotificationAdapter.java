/*
 * Renders HBHMessage entries into item_notifaction rows the same way as the message list, but with
 * no image: a read-state icon, an HTML title and body parsed with MxgsaTagHandler, and the date.
 * Taps on the row background reach the inherited click listener with the message.
 */
package com.garlatia.hbhforworkers.adapter.msg;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.utils.common.MxgsaTagHandler;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class NotificationAdapter extends CommonAdapter<HBHMessage> {
    public NotificationAdapter(Context mContext, List<HBHMessage> mData) {
        super(mContext, mData, R.layout.item_notifaction);
    }

    @Override
    public void convert(ViewHolder holder, final HBHMessage hbhMessage) {
        // Exactly 1 selects icon_msg_un_read; every other value selects icon_msg_read.
        if(hbhMessage.getIsGet()==1) {
            holder.setImgResouce(R.id.msg_iv_isRead, R.drawable.icon_msg_un_read);
        }else{
            holder.setImgResouce(R.id.msg_iv_isRead, R.drawable.icon_msg_read);
        }

        TextView tvTitle=(TextView) holder.getViewById(R.id.msg_tv_title);
        // The third argument of Html.fromHtml is a tag handler called for tags the framework does
        // not recognise; a new one is made for each field.
        tvTitle.setText(Html.fromHtml(hbhMessage.getMsgTitle(),null,new MxgsaTagHandler(mContext)));
        holder.setTVText(R.id.msg_tv_date,hbhMessage.getUpDate());
        TextView tvContent=(TextView) holder.getViewById(R.id.msg_tv_content);
        tvContent.setText(Html.fromHtml(hbhMessage.getMsgContent(), null, new MxgsaTagHandler(mContext)));

        holder.getViewById(R.id.msg_rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the msg_rl_bg view, so the id sent is msg_rl_bg.
                mOnClickResultListener.clickBtn(v.getId(),hbhMessage);
            }
        });
    }
}
