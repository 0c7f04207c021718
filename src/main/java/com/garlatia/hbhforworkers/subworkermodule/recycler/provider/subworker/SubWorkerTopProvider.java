/*
 * Renders the search header of the sub-contracted worker list: a worker-count line, the current
 * filter key and three tappable areas. onCreateViewHolder inflates item_sub_worker_top and stores
 * the provider-wide listeners. onBindViewHolder writes the texts and points rl_search,
 * tv_filtrate_key and iv_arrow_down at the same click forwarding. What each tap does is decided by
 * the listener from the clicked view's id.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerTopModel;

/**
 * 功能：分包工人列表-搜索框
 */

public class SubWorkerTopProvider extends ViewHolderProvider<SubWorkerTopModel, RecyclerViewHolder> {
    private Context mContext;

    public SubWorkerTopProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater pLayoutInflater, @NonNull ViewGroup pViewGroup, @NonNull OnClickByViewIdListener pOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener pOnLongClickByViewListener) {
        mOnClickByViewIdListener = pOnClickByViewIdListener;
        mOnLongClickByViewListener = pOnLongClickByViewListener;
        return new RecyclerViewHolder(pLayoutInflater.inflate(R.layout.item_sub_worker_top, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(SubWorkerTopModel pItemModel, RecyclerViewHolder pRecyclerViewHolder, int pPosition) {
        // The count is wrapped between fixed Chinese text by concatenation, so a helper result of
        // 12 shows 共12个工人; the second arguments here, 0 and 全部, differ from the empty one used by
        // the other providers.
        pRecyclerViewHolder.setTVText(R.id.tv_filtrate_num, "共" + StringUtils.getStringWithWord(pItemModel.getWorkerNum(), "0") + "个工人");
        pRecyclerViewHolder.setTVText(R.id.tv_filtrate_key, StringUtils.getStringWithWord(pItemModel.getKey(), "全部"));
        pRecyclerViewHolder.getViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });
        // The key text and the arrow beside it forward clicks separately with identical model and
        // position, so the handler receives two different view ids and has to handle each of them.
        pRecyclerViewHolder.getViewById(R.id.tv_filtrate_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });
        pRecyclerViewHolder.getViewById(R.id.iv_arrow_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });

    }


}
