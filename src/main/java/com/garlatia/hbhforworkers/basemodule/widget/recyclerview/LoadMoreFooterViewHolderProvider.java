/*
 * Builds the footer row in code and passes each bind to the model. The model keeps the holder and
 * sets its look through FooterViewHolder.show. A click on the row reaches whichever model is bound
 * to the holder at that moment, so a recycled view does not act on an old model. show makes the
 * row clickable only in the idle load-more state, and loadMore itself also rejects any other
 * state.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * <p><b>「加载更多」底部的 ViewHolder 提供者</b></p>
 * 底部由代码生成（一个小进度圈加一行文字），不需要布局文件；点击可加载状态的底部也会触发加载更多。
 */
public class LoadMoreFooterViewHolderProvider extends ViewHolderProvider<LoadMoreFooterModel, LoadMoreFooterViewHolderProvider.FooterViewHolder> {

    @Override
    public FooterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                               @NonNull OnClickByViewIdListener listener,
                                               @NonNull OnLongClickByViewIdListener longClickListener) {
        // Keeps the adapter's dispatchers in the inherited fields. The footer's own click does not
        // use them; it goes straight to the model.
        this.mOnClickByViewIdListener = listener;
        this.mOnLongClickByViewListener = longClickListener;
        Context context = parent.getContext();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // A 48dp minimum height keeps a reasonable tap target even when the text is short.
        layout.setMinimumHeight(dp(context, 48));
        int padding = dp(context, 12);
        layout.setPadding(padding, padding, padding, padding);
        // The view is not inflated against the parent, so RecyclerView layout params are set by
        // hand. MATCH_PARENT width lets the centered content sit in the middle of the list.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20));
        progressParams.rightMargin = dp(context, 8);
        layout.addView(progressBar, progressParams);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF999999);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final FooterViewHolder holder = new FooterViewHolder(layout, progressBar, textView);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBoundItem is read at click time. The adapter sets it on every bind, so a reused
                // holder targets its current model.
                if (holder.mBoundItem instanceof LoadMoreFooterModel) {
                    ((LoadMoreFooterModel) holder.mBoundItem).loadMore();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LoadMoreFooterModel data, FooterViewHolder holder, int position) {
        // The model remembers this holder and redraws it at once, so a rebound row shows the
        // current state, not the state of the row it replaced.
        data.bindHolder(holder);
    }

    /**
     * Converts dp to pixels with the display metrics. For example, 48dp at density 2.0 is 96px;
     * the int cast drops any fraction.
     */
    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 底部的 ViewHolder：按状态切换进度圈、文字和可否点击。
     */
    public static class FooterViewHolder extends RecyclerViewHolder {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;

        FooterViewHolder(View itemView, ProgressBar progressBar, TextView textView) {
            super(itemView);
            mProgressBar = progressBar;
            mTextView = textView;
        }

        void show(int state, boolean loading) {
            // No-more is checked first, so that state always wins. noMoreData also clears the
            // loading flag.
            if (state == FooterState.STATE_NO_MORE) {
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText("没有更多了");
                itemView.setClickable(false);
            } else if (loading) {
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setText("正在加载…");
                itemView.setClickable(false);
            } else {
                // In the idle state the row is clickable. This lets the user retry when the footer
                // is already on screen and so will not attach again to trigger a load.
                mProgressBar.setVisibility(View.GONE);
                mTextView.setText("点击加载更多");
                itemView.setClickable(true);
            }
        }
    }
}
