/*
 * Renders HBHMessage entries into item_msg rows: a read-state icon, an HTML-formatted title and
 * body, a date, and an optional image loaded through HBHImageLoader. Title and body are each
 * parsed with Html.fromHtml and a fresh MxgsaTagHandler, which receives any tags the framework
 * does not handle itself. Taps on the row background go to the inherited click listener with the
 * message.
 */
package com.garlatia.hbhforworkers.adapter.msg;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.utils.common.MxgsaTagHandler;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;

import java.util.List;

public class MsgAdapter extends CommonAdapter<HBHMessage> {
    public MsgAdapter(Context mContext, List<HBHMessage> mData) {
        super(mContext, mData, R.layout.item_msg);
    }

    @Override
    public void convert(ViewHolder holder, final HBHMessage hbhMessage) {
        // An isGet of exactly 1 picks icon_msg_un_read; any other value picks icon_msg_read.
        if(hbhMessage.getIsGet()==1) {
            holder.setImgResouce(R.id.msg_iv_isRead, R.drawable.icon_msg_un_read);
        }else{
            holder.setImgResouce(R.id.msg_iv_isRead, R.drawable.icon_msg_read);
        }

        TextView tvTitle=(TextView) holder.getViewById(R.id.msg_tv_title);
        tvTitle.setText(Html.fromHtml(hbhMessage.getMsgTitle(),null,new MxgsaTagHandler(mContext)));
        holder.setTVText(R.id.msg_tv_date,hbhMessage.getUpDate());
        TextView tvContent=(TextView) holder.getViewById(R.id.msg_tv_content);
        tvContent.setText(Html.fromHtml(hbhMessage.getMsgContent(), null, new MxgsaTagHandler(mContext)));

        // Visibility is set in both branches so that a holder hidden for an earlier message with
        // no icon shows again when it is bound to a message that has one.
        if(JsonUtil.isEmpty(hbhMessage.getIcon())){
            holder.getViewById(R.id.msg_iv_icon).setVisibility(View.GONE);
        }else{
            holder.getViewById(R.id.msg_iv_icon).setVisibility(View.VISIBLE);
            HBHImageLoader.getInstance().displayOrderImg(hbhMessage.getIcon(), (RoundImageView) holder.getViewById(R.id.msg_iv_icon));
        }

        holder.getViewById(R.id.msg_rl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickResultListener.clickBtn(v.getId(),hbhMessage);
            }
        });
    }
}
