/*
 * Renders the appointment-delay row of a task detail list. onCreateViewHolder inflates its layout
 * and stores the listeners, and onBindViewHolder writes the model's last appointment date string
 * into a single text view.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailAppoDaleyModel;

/**
 * 操作：预约延期
 */

public class TDetailAppoDaleyProvider extends ViewHolderProvider<TDetailAppoDaleyModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_appo_daley, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailAppoDaleyModel model, RecyclerViewHolder holder, int position) {
        // The date arrives from the model already formatted as a string, so no conversion happens
        // here.
        holder.setTVText(R.id.tv_lastAppoDate, model.getLastAppoDateStr());
    }
}
