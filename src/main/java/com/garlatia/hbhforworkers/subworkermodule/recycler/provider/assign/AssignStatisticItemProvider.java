/*
 * Binds one row of the assignment statistics list by filling three text views from an
 * AssignStatisticItemModel: the count with a 单 suffix, the date with a 截止到 prefix and the month
 * with a 月派单量 suffix.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.assign;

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
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign.AssignStatisticItemModel;

public class AssignStatisticItemProvider extends ViewHolderProvider<AssignStatisticItemModel,RecyclerViewHolder> {

    private Context mContext;

    public AssignStatisticItemProvider(Context context ){
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // rows itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_assign_statistics_item,parent,false));
    }

    @Override
    public void onBindViewHolder(AssignStatisticItemModel model, RecyclerViewHolder holder, int position) {

        // Each value is joined to its fixed word before it is passed to
        // StringUtils.getStringWithWord. Java string joining turns a null getter result into the
        // text null, so a null month gives "null月派单量", while a month of 3 gives "3月派单量".
        holder.setTVText(R.id.tv_assign_num, StringUtils.getStringWithWord(model.getAssingNum()+"单",""));
        holder.setTVText(R.id.tv_date, StringUtils.getStringWithWord("截止到"+model.getDate(),""));
        holder.setTVText(R.id.tv_month,StringUtils.getStringWithWord(model.getMonth()+"月派单量",""));
    }

}
