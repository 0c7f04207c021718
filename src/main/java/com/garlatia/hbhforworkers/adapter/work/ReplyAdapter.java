/*
 * Binds each Reply to an item_reply row: the replier's name and date, the content, a row of
 * thumbnails and a colour for who spoke. Images go in order into the pre-built children of
 * workDetail_ll_relaImg, each child caching an ImageHolder in its tag, and children past the
 * reply's image count are hidden. Tapping an image passes the reply's whole image list and that
 * image's index to the OnClickImageListener given through setOnClickImageListener.
 */
package com.garlatia.hbhforworkers.adapter.work;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.Reply;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

/**
 * @ClassName: ReplyAdapter
 * @Description: 工单回复adapter
 */
public class ReplyAdapter extends CommonAdapter<Reply> {

    /**
     * 监听点击图片
     */
    public interface OnClickImageListener {
        /**
         * 监听图片点击
         */
        public void clickImage(List<String> imgs, int pos);
    }

    /**
     * The image click handler calls this without a null check, so it has to be set before any
     * image can be tapped.
     */
    protected OnClickImageListener mOnClickImageListener;

    public void setOnClickImageListener(OnClickImageListener listener) {
        this.mOnClickImageListener = listener;
    }

    /**
     * Caches the delete and image views of one thumbnail child so findViewById runs only the first
     * time that child is bound.
     */
    private static class ImageHolder {
        public ImageView delete;
        public ImageView image;

        public static ImageHolder findAndCacheViews(View v) {
            ImageHolder gridItemHolder = new ImageHolder();
            gridItemHolder.delete = (ImageView) v.findViewById(R.id.image_delete);
            gridItemHolder.image = (ImageView) v.findViewById(R.id.image);
            // Storing the holder as the view's tag is what lets convert reuse it on later binds
            // instead of creating a new one.
            v.setTag(gridItemHolder);

            return gridItemHolder;
        }
    }

    public ReplyAdapter(Context context, List<Reply> list) {
        super(context, list, R.layout.item_reply);
    }

    @Override
    public void convert(ViewHolder holder, final Reply reply) {
        // 维修工名字
        holder.setTVText(R.id.reply_tv_replyUserName, reply.getReplyUserName());
        // 回复日期
        holder.setTVText(R.id.reply_tv_replyDate, reply.getReplyDate());
        // 关联的照片
        ImageHolder imageHolder;
        LinearLayout relaImg = (LinearLayout) holder.getViewById(R.id.workDetail_ll_relaImg);
        // 判断有无照片
        if (reply.getImgList() != null
                && reply.getImgList().size() > 0) {
            // 存在照片的情况，展示可能存在的照片
            relaImg.setVisibility(View.VISIBLE);
            View item;
            int i;
            for (i = 0; i < reply.getImgList().size(); i++) {
                // Child i shows image i, so the container needs at least as many children as the
                // reply has images; getChildAt returns null past the last child.
                item = relaImg.getChildAt(i);
                if (i < reply.getImgList().size()) {
                    item.setVisibility(View.VISIBLE);
                    imageHolder = item.getTag() == null ?
                            ImageHolder.findAndCacheViews(item) :
                            (ImageHolder) item.getTag();
                    // 加载图片
                    HBHImageLoader.getInstance()
                            .displayRelaWorkImg(reply.getImgList().get(i), imageHolder.image);
                    // Copied into a final local so the anonymous listener keeps this index, e.g.
                    // tapping the third image reports 2.
                    final int finalI = i;
                    imageHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 监听图片点击
                            mOnClickImageListener.clickImage(reply.getImgList(), finalI);
                        }
                    });
                } else {
                    item.setVisibility(View.GONE);
                }
            }
            // 隐藏多余的图片控件
            int extraViewCount = relaImg.getChildCount() - i;
            for (; extraViewCount > 0; extraViewCount--) {
                relaImg.getChildAt(reply.getImgList().size() + extraViewCount - 1)
                        .setVisibility(View.GONE);
            }
        } else {
            // 不存在照片
            relaImg.setVisibility(View.GONE);
        }
        // 回复的内容
        holder.setTVText(R.id.reply_tv_replyContent, reply.getReplyContent());
        // 回复的内容需要颜色显示，是谁发回复的
        TextView tvReplyUserName = (TextView) holder.getViewById(R.id.reply_tv_replyUserName);
        TextView tvReplyLabel = (TextView) holder.getViewById(R.id.reply_tv_replyLabel);
        // A getWhoSpeak of 0 colours both the name and the label red; any other value colours them
        // green.
        if (reply.getWhoSpeak() == 0) {
            tvReplyUserName.setTextColor(mContext.getResources().getColor(R.color.red));
            tvReplyLabel.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tvReplyUserName.setTextColor(mContext.getResources().getColor(R.color.green));
            tvReplyLabel.setTextColor(mContext.getResources().getColor(R.color.green));
        }
    }

}
