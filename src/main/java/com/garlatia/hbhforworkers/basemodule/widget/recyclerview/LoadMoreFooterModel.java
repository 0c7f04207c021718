/*
 * Holds the state of the load-more footer: a FooterState value plus a flag for a pending load. The
 * adapter calls loadMore when the footer attaches, and the provider calls it on a click. loadMore
 * fires the listener once and blocks repeats until the page answers with canLoadMore or
 * noMoreData. Each change is pushed to the last bound holder through refreshView.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

/**
 * <p><b>列表底部「加载更多」条目的数据</b></p>
 * 作为 footer 加进 {@link RecyclerAdapter}（配合 {@link LoadMoreFooterViewHolderProvider}）。
 * 处于可加载状态时，底部一出现在列表里或被点击，就显示「正在加载」并回调一次 {@link LoadMoreListener#onLoadMore()}；
 * 之后由页面调用 {@link #canLoadMore()}（恢复可加载、可点击）或 {@link #noMoreData()}（没有更多，不可点击）。
 */
public class LoadMoreFooterModel {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * The footer starts ready to load, so the first time it appears in the list it requests a
     * page.
     */
    private int mState = FooterState.STATE_LOAD_MORE;
    /** 已回调 onLoadMore，还在等页面给出结果 */
    private boolean mLoading;
    private LoadMoreListener mLoadMoreListener;
    /** 最近显示这个底部的 ViewHolder */
    private LoadMoreFooterViewHolderProvider.FooterViewHolder mHolder;

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 还能加载更多：回到可点击的「加载更多」状态，下次出现或点击时再回调 onLoadMore。
     */
    public void canLoadMore() {
        mState = FooterState.STATE_LOAD_MORE;
        mLoading = false;
        refreshView();
    }

    /**
     * 没有更多数据：显示「没有更多了」，不再回调 onLoadMore。
     */
    public void noMoreData() {
        mState = FooterState.STATE_NO_MORE;
        mLoading = false;
        refreshView();
    }

    /** Provider 绑定时调用，记下显示自己的 ViewHolder 并刷新它 */
    void bindHolder(LoadMoreFooterViewHolderProvider.FooterViewHolder holder) {
        mHolder = holder;
        refreshView();
    }

    /** 底部出现在列表里（由 RecyclerAdapter 调用） */
    void onFooterShown() {
        loadMore();
    }

    /** 可加载且未在加载时，进入加载中并回调 onLoadMore */
    void loadMore() {
        // This guard blocks a second request while one is pending, for example a footer that
        // scrolls off and back on before the page answers. It also blocks a no-more state and a
        // missing listener.
        if (mState != FooterState.STATE_LOAD_MORE || mLoading || mLoadMoreListener == null) {
            return;
        }
        // The flag is set before the callback. A listener that answers synchronously with
        // canLoadMore or noMoreData therefore ends in that answer's state and not stuck in
        // loading.
        mLoading = true;
        refreshView();
        mLoadMoreListener.onLoadMore();
    }

    private void refreshView() {
        // ViewHolder 可能已被复用给别的条目，只刷新仍显示自己的那个
        if (mHolder != null && mHolder.mBoundItem == this) {
            mHolder.show(mState, mLoading);
        }
    }
}
