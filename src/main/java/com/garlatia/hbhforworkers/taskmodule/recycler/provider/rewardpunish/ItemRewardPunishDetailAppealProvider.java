/*
 * Binds the appeal section of a reward/punish detail screen. getRewardPunishFlag picks the
 * content. For 1, only a status of exactly "已通过" is shown, as a revocation with its time and
 * cancel reason; any other status hides the whole ll_layout container. For 2, the appeal reason,
 * the time and a status badge are shown, with the badge red if refused and blue otherwise. Other
 * flag values set none of these fields. After the switch, every flag gets the same handling:
 * initImgList fills a nested horizontal image strip from the model's paths, and the remark is
 * shown or hidden depending on whether it is empty.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;

import java.util.ArrayList;
import java.util.List;

public class ItemRewardPunishDetailAppealProvider extends ViewHolderProvider<ItemRewardPunishDetailAppealModel, RecyclerViewHolder> {
    /**
     * Used to build the styled spans, to resolve colors and to create the nested adapter.
     */
    private Context mContext;


    public ItemRewardPunishDetailAppealProvider(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Stores the listeners on the inherited fields. initImgList reads the click listener when it
     * wires the nested list, so this must run before binding.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_reward_punish_detail_appeal, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemRewardPunishDetailAppealModel model, RecyclerViewHolder holder, int position) {
        switch (model.getRewardPunishFlag()) {
            case 1: //奖励
                // Calling equals on the literal makes a null status simply fail the test instead
                // of throwing.
                if ("已通过".equals(model.getAppealStatus())) {//被成功撤销
                    holder.setTVText(R.id.tv_appealTime, "撤销时间:" + model.getAppealTime());
                    holder.getViewById(R.id.tv_appealStatus).setVisibility(View.GONE);
                    // get2SpanText styles the label as Small_Blue and the value as Small_Normal.
                    // The break inside the if skips the hide below, so only a passed revocation
                    // stays visible.
                    holder.setTVText(R.id.tv_appealReason, StringUtils.get2SpanText(mContext, R.style.Small_Blue, "撤销原因:", R.style.Small_Normal, StringUtils.getStringWithWord(model.getRewardCancelReason(), "")));
                    break;
                }
                // Reached for the reward flag whenever the status is not "已通过", null included, and
                // hides the whole appeal container.
                holder.getViewById(R.id.ll_layout).setVisibility(View.GONE);
                break;
            case 2: //惩罚
                holder.setTVText(R.id.tv_appealReason, StringUtils.get2SpanText(mContext, R.style.Small_Blue, "申诉原因:", R.style.Small_Normal, StringUtils.getStringWithWord(model.getAppealReason(), "")));
                holder.setTVText(R.id.tv_appealTime, "申诉时间:" + model.getAppealTime());
                TextView tvAppealStatus = (TextView) holder.getViewById(R.id.tv_appealStatus);
                holder.setTVText(R.id.tv_appealStatus, model.getAppealStatus());
                // The badge gets both a background and a text color in each branch, so the refused
                // and default looks never mix.
                if (model.isRefused()) { //被拒绝
                    tvAppealStatus.setBackgroundResource(R.drawable.bg_red_corner);
                    tvAppealStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
                } else { //默认
                    tvAppealStatus.setBackgroundResource(R.drawable.bg_blue_corner);
                    tvAppealStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
                }
                break;
            default:
                break;
        }
        //图片区域
        initImgList(model, holder);
        // CheckUtil decides emptiness. The remark text and its divider line_appealRemark are
        // hidden together.
        if (CheckUtil.isEmpty(model.getRemark())) { //申述描述为空
            holder.getViewById(R.id.tv_appealRemark).setVisibility(View.GONE);
            holder.getViewById(R.id.line_appealRemark).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_appealRemark).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_appealRemark, model.getRemark());
        }
    }

    /**
     * Creates a new RecyclerAdapter on every bind and attaches it with a horizontal
     * LinearLayoutManager, so a recycled holder never shows the images of a previous row.
     * ImgProvider is registered for ImgModel so the adapter can render those items.
     */
    private void initImgList(final ItemRewardPunishDetailAppealModel model, RecyclerViewHolder holder) {
        RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.recyclerView);
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.register(ImgModel.class, new ImgProvider());
        // Nested clicks are remapped: the data the image item passes is dropped. The outer
        // listener gets the model's whole image bean list plus the tapped index; for example,
        // tapping the second of three thumbnails reports position 1.
        if (mOnClickByViewIdListener != null) {
            recyclerAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
                @Override
                public void clickByViewId(View view, Object data, int position) {
                    mOnClickByViewIdListener.clickByViewId(view, model.getImgBeanList(), position);
                }
            });
        }
        List<String> imgList = model.getImgList();
        List<ImgModel> models = new ArrayList<>();
        // Each path becomes an ImgBean via setLongPath, wrapped in an ImgModel. For example, two
        // paths give two models added in one addData call. A null or empty list hides the strip
        // and its divider line_recyclerView instead.
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.setLongPath(imgList.get(i));
                ImgModel imgModel = new ImgModel();
                imgModel.setImgBean(imgBean);
                models.add(imgModel);
            }
            recyclerAdapter.addData(models);
        } else {
            recyclerView.setVisibility(View.GONE);
            holder.getViewById(R.id.line_recyclerView).setVisibility(View.GONE);
        }
    }
}
