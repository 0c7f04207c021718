/*
 * Binds the top block of the reward/punish detail: a time text that depends on the source, a "view
 * task" link, the behavior and description, and a horizontal strip of complaint images. The
 * record's getSrcType decides the branch. A value of 2 hides the link and shows getTimes02. Any
 * other value shows getTimes01, and shows the link only when a task id exists. onCreateViewHolder
 * must run before binding, because it stores the click listener that both the link and the image
 * strip use. A link tap sends the whole model; an image tap sends the model's image bean list.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;

import java.util.ArrayList;
import java.util.List;

public class ItemRewardPunishDetailTopProvider extends ViewHolderProvider<ItemRewardPunishDetailTopModel, RecyclerViewHolder> {
    /**
     * Used to create the nested adapter and its layout manager.
     */
    private Context mContext;


    public ItemRewardPunishDetailTopProvider(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Keeps the listeners on the inherited fields for use in onBindViewHolder and initImgList.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_reward_punish_detail_top, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemRewardPunishDetailTopModel model, RecyclerViewHolder holder, final int position) {
        //判断查看详情
        if (2 == model.getRewardRecord().getSrcType()) { //非任务，不需要查看
            holder.getViewById(R.id.tv_viewTask).setVisibility(View.GONE);
            holder.setTVText(R.id.tv_times, model.getTimes02());
        } else { //任务
            // The link is hidden when the task id is empty, so no tap can be forwarded without an
            // id. Both branches set visibility because holders are recycled.
            if (CheckUtil.isEmpty(model.getTaskId())) { //无效跳转
                holder.getViewById(R.id.tv_viewTask).setVisibility(View.GONE);
            } else {
                holder.getViewById(R.id.tv_viewTask).setVisibility(View.VISIBLE);
            }
            holder.setTVText(R.id.tv_times, model.getTimes01());
        }
        holder.setTVText(R.id.tv_behavior, "奖惩说明:" + model.getBehavior());
        holder.setTVText(R.id.tv_desc, model.getDesc());
        //图片
        initImgList(model, holder);
        // The handler is attached whether or not the link is visible. It hands over the model
        // itself and the bind position.
        if (mOnClickByViewIdListener != null) {
            holder.getViewById(R.id.tv_viewTask).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

        }
    }

    /**
     * The image paths come from the record's getComplainImgs. Visibility is decided first, then a
     * new adapter is attached on every bind, so old images never linger in a recycled holder.
     */
    private void initImgList(final ItemRewardPunishDetailTopModel model, RecyclerViewHolder holder) {
        List<String> imgs = model.getRewardRecord().getComplainImgs();
        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.rcv_img);
        if (imgs != null && imgs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.register(ImgModel.class, new ImgProvider());
        // Remaps nested clicks: the outer listener receives the model's image bean list and the
        // index of the tapped image, ignoring the item's own data.
        if (mOnClickByViewIdListener != null) {
            recyclerAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
                @Override
                public void clickByViewId(View view, Object data, int position) {
                    mOnClickByViewIdListener.clickByViewId(view, model.getImgBeanList(), position);
                }
            });
        }
        // Unlike the appeal provider, addData runs even with no paths. For example, null imgs
        // leaves rcv_img GONE with a new adapter that holds zero items.
        List<ImgModel> imgModels = new ArrayList<>();
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.setLongPath(imgs.get(i));
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(imgBean);
                imgModels.add(imgModel);
            }
        }
        recyclerAdapter.addData(imgModels);
    }
}
