/*
 * Binds each Reply to an item_work_reply row. Each image URL fills the next child view of the
 * image container, and Glide loads the URL into that child's image view. The speaker line is
 * coloured and labelled by whoSpeak. A thumbnail click passes the reply's full ImgBean list and
 * the clicked index to the listener from setOnClickImageListener, which must be set before any
 * image is clicked.
 */
package com.garlatia.hbhforworkers.workmodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.Reply;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.workmodule.viewholder.SelectPictureHolder;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends CommonAdapter<Reply> {

    public interface OnClickImageListener {

        /**
         * Receives the reply's whole image list, the clicked ImageView and that image's index in
         * the list.
         */
        void clickImage(List<ImgBean> imgList, ImageView mImageView, int position);
    }

    protected OnClickImageListener mOnClickImageListener;

    public void setOnClickImageListener(OnClickImageListener onClickImageListener) {
        mOnClickImageListener = onClickImageListener;
    }

    public ReplyAdapter(Context context, List<Reply> mDatas) {
        super(context, mDatas, R.layout.item_work_reply);
    }

    @Override
    public void convert(ViewHolder holder, Reply reply) {
        LinearLayout ll_relaImg;
        ll_relaImg = holder.getView(R.id.workDetail_ll_relaImg);
        if (reply.getImgList() != null && reply.getImgList().size() > 0) {
            // All click listeners in this row share this list. It is complete once the loop ends,
            // so a later click sees every image of the reply, not only those bound before it.
            final List<ImgBean> imgBeanList = new ArrayList<>();
            ll_relaImg.setVisibility(View.VISIBLE);
            for (int i = 0; i < reply.getImgList().size(); i++) {
                ImgBean imgBean = new ImgBean();
                imgBean.setLongPath(reply.getImgList().get(i));
                imgBeanList.add(imgBean);
                final View view = ll_relaImg.getChildAt(i);
                if (i < reply.getImgList().size()) {
                    view.setVisibility(View.VISIBLE);
                    // Copied into a final local so that the anonymous listener captures this
                    // iteration's index.
                    final int finalI = i;
                    final SelectPictureHolder finalImageHolder;
                    // Reuses the holder stored in the child's tag when one is present; otherwise
                    // the holder is built from the view with findAndCacheViews.
                    if (view.getTag() == null) {
                        finalImageHolder = SelectPictureHolder.findAndCacheViews(view);
                    } else {
                        finalImageHolder = (SelectPictureHolder) view.getTag();
                    }
                    GlideUtil.loadImage(reply.getImgList().get(i), finalImageHolder.image);
                    finalImageHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickImageListener.clickImage(imgBeanList, finalImageHolder.image, finalI);
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            //隐藏多余的
            for (int i = ll_relaImg.getChildCount() - reply.getImgList().size(); i > 0; i--) {
                ll_relaImg.getChildAt(reply.getImgList().size() + i - 1).setVisibility(View.GONE);
            }
        } else {
            // A null or empty image list hides the whole container.
            ll_relaImg.setVisibility(View.GONE);
        }
        holder.setText(R.id.reply_tv_replyContent, reply.getReplyContent());
        TextView tv = holder.getView(R.id.reply_tv_replyUserName);
        // WorkDetailModel sets whoSpeak to 0 when the reply author's name matches the logged-in
        // user. Those entries show in blue with the supplementary-question label and time, and all
        // others show in red with the reply-time label.
        if (reply.getWhoSpeak() == 0) {
            tv.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
            tv.setText("补充问题");
            holder.setText(R.id.reply_tv_replyDate, "补充时间：" + reply.getReplyDate());
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            tv.setText("户帮户客服");
            holder.setText(R.id.reply_tv_replyDate, "回复时间：" + reply.getReplyDate());
        }
    }
}
