/*
 * Binds each MineItem to an item_mine_item row: a name, an icon looked up by its resource name
 * through Tools, and a right-hand icon chosen by authorization state. Taps on the row go to the
 * inherited click listener with the item attached.
 */
package com.garlatia.hbhforworkers.adapter.main;

import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.mian.MineItem;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

public class MineItemAdapter extends CommonAdapter<MineItem> {


    public MineItemAdapter(Context mContext, List<MineItem> mData) {
        super(mContext, mData, R.layout.item_mine_item);
    }

    @Override
    public void convert(ViewHolder holder, final MineItem mineItem) {
        holder.setTVText(R.id.item_tv_itemName,mineItem.getItemName());
        holder.setImgResouce(R.id.item_iv_icon, Tools.getDrawableWithResName(mContext,mineItem.getItemIcon()));
        // Only the values 0, 1 and 2 set the right-hand icon; any other value sets nothing, so the
        // view keeps whatever image it already held.
        switch (mineItem.getIsAuthorized()){
            case 0:
                holder.setImgResouce(R.id.item_iv_right_icon,R.drawable.mm_submenu);
                break;
            case 1:
                holder.setImgResouce(R.id.item_iv_right_icon,R.drawable.icon_item_authorizing);
                break;
            case 2:
                holder.setImgResouce(R.id.item_iv_right_icon,R.drawable.icon_item_authorized);
                break;
        }

        holder.getViewById(R.id.item_rl_item).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Sends the constant item_rl_item id rather than v.getId(), so the receiver can
               // match on that id.
               mOnClickResultListener.clickBtn(R.id.item_rl_item,mineItem);
            }
        });
    }
}
