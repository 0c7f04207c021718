/*
 * List adapter for invite entries, each with an avatar, a name, a phone number and a radio button.
 * The one selected row is tracked by the index selectID. getView binds each row and checks the
 * radio only on the row whose position equals selectID. A tap on a radio stores that position and
 * passes it to the registered OnMyCheckChangedListener. Other rows recompute their checked state
 * only when getView runs for them again.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.InviteData;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

import java.util.List;

public class InviteAdapter extends BaseAdapter {

    List<InviteData> lists;
    Context mContext;
    private OnMyCheckChangedListener mCheckChange;

    /**
     * Defaults to 0, so the first row shows as checked until setSelectID or a tap changes it.
     */
    private int selectID;

    public InviteAdapter(List<InviteData> lists, Context mContext) {
        this.lists = lists;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Logs the size, or 0 when the list is null, on every call.
        LogUtil.e("适配器大小 = ", (lists == null ? 0 : lists.size()) + "");
        // A null or empty list reports 0 rows, so the list shows nothing instead of calling size
        // on null.
        if (lists == null || lists.size() <= 0) {
            return 0;
        }
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InviteData item = lists.get(position);
        ViewHolder viewHolder = null;
        // A view is inflated and its child views are looked up only when no recycled view is
        // given. A recycled view brings its holder back through the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_invite, null, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.adapter_invite_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.adapter_invite_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.adapter_invite_phone);
            viewHolder.button = (RadioButton) convertView.findViewById(R.id.adapter_invite_radio_btn);
            viewHolder.septalLine = convertView.findViewById(R.id.septal_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The separator is hidden only on the last row, and only when the list has at least 3
        // rows. With 2 rows the last position is 1, which is below 2, so its line stays visible.
        // With 3 rows, position 2 hides it.
        if (position == lists.size() - 1) {
            if (position >= 2) {
                viewHolder.septalLine.setVisibility(View.GONE);
            }
        }

        //赋值
        GlideUtil.displayImageHead(mContext, item.image, R.drawable.login_head_default, viewHolder.image);
        // Concatenating with an empty string turns a null name or phone into the text "null"
        // instead of throwing.
        viewHolder.name.setText(item.name + "");
        viewHolder.phone.setText(item.phone + "");

        // The checked state is set in both branches because a recycled radio may still hold the
        // state of another row.
        if (selectID == position) {
            viewHolder.button.setChecked(true);
        } else {
            viewHolder.button.setChecked(false);
        }

        // A new listener is attached on every bind. It captures this call's final position, so a
        // recycled view reports its current row.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectID = position;
                if (mCheckChange != null) {
                    mCheckChange.setSelectID(selectID);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView phone;
        RadioButton button;
        View septalLine;
    }

    /**
     * Implemented by the owner to learn which row index was chosen.
     */
    public interface OnMyCheckChangedListener {
        void setSelectID(int selectID);
    }

    /**
     * Registers the callback that receives the position on each radio tap; a null value stops the
     * notifications.
     */
    public void setOncheckChanged(OnMyCheckChangedListener mCheckChange) {
        this.mCheckChange = mCheckChange;
    }

    /**
     * Sets the row that shows as checked. The change shows once rows are rebound.
     */
    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }
}
