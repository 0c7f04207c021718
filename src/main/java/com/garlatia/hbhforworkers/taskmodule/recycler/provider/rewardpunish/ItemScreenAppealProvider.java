/*
 * Binds one row that shows the model's screen text and, when a click listener was supplied,
 * reports taps on the row layout with the view, model and position. onCreateViewHolder stores the
 * listeners on the provider, so it has to run before binding.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemScreenAppealModel;

public class ItemScreenAppealProvider extends ViewHolderProvider<ItemScreenAppealModel,
        RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull
            OnLongClickByViewIdListener onLongClickByViewListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_screen_appeal, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final ItemScreenAppealModel model, RecyclerViewHolder viewHolder,
                                 final int position) {
        // This bind sets text only and changes no visibility, so a reused holder has nothing else
        // to reset.
        viewHolder.setTVText(R.id.tv_string, model.getScreen());

        // The handler is set only when a listener exists. It reports the row container view, so
        // the receiver sees the id rl_screenLayout.
        if (mOnClickByViewIdListener != null) {
            viewHolder.getViewById(R.id.rl_screenLayout)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickByViewIdListener.clickByViewId(v, model, position);
                        }
                    });
        }
    }
}
