/*
 * Shows three lists, headers, data and footers, as one flat adapter sequence and maps each item to
 * a provider by its class. View types are indexes into the registered class list, so the type
 * lookup, holder creation and binding all select the same provider by that index. A class must be
 * registered before any item of it is shown, or the type lookup throws. Binding records the item
 * on the holder, which lets the click handlers and the load-more footer find their model. The
 * change methods work out adapter positions from the section sizes and send the matching notify
 * calls.
 */
package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>多类型 RecyclerView 适配器</b></p>
 * 每种数据类（Model）用 {@link #register(Class, ViewHolderProvider)} 绑定一个 {@link ViewHolderProvider}，
 * 条目按「头部 + 数据 + 底部」的顺序排列。Provider 收到的 position 是条目在它所在那一段里的下标
 * （数据条目就是它在 {@link #getData()} 里的下标）。条目里控件的点击由 Provider 交给
 * {@link OnClickByViewIdListener}，由 {@link #setOnClickByViewIdListener} 设置的监听者处理。
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final LayoutInflater mInflater;

    /** 已注册的数据类，下标就是 viewType */
    private final List<Class<?>> mModelClasses = new ArrayList<>();
    /** 与 mModelClasses 同下标的 Provider */
    private final List<ViewHolderProvider> mProviders = new ArrayList<>();

    private final List<Object> mHeaders = new ArrayList<>();
    private final List<Object> mData = new ArrayList<>();
    private final List<Object> mFooters = new ArrayList<>();

    private OnClickByViewIdListener mOnClickByViewIdListener;

    /**
     * 交给 Provider 的点击监听：转给当前设置的监听者，所以监听者在 Provider 建好 ViewHolder 之后再设也有效。
     */
    private final OnClickByViewIdListener mClickDispatcher = new OnClickByViewIdListener() {
        @Override
        public void clickByViewId(View view, Object data, int position) {
            if (mOnClickByViewIdListener != null) {
                mOnClickByViewIdListener.clickByViewId(view, data, position);
            }
        }
    };

    /**
     * 交给 Provider 的长按监听：本适配器不对外提供长按监听，长按不做处理。
     */
    private final OnLongClickByViewIdListener mLongClickDispatcher = new OnLongClickByViewIdListener() {
        @Override
        public void longClickByViewId(View view, Object data, int position) {
        }
    };

    public RecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 为一种数据类注册 Provider；同一个类再注册时替换原来的 Provider。
     */
    public void register(Class<?> modelClass, ViewHolderProvider provider) {
        // indexOf compares classes by equality. Registering a subclass adds a new view type rather
        // than replacing its parent's provider.
        int index = mModelClasses.indexOf(modelClass);
        if (CheckUtil.checkExits(index)) {
            // Replacing a provider keeps its index, so any view type already handed out still
            // points at the same slot.
            mProviders.set(index, provider);
        } else {
            mModelClasses.add(modelClass);
            mProviders.add(provider);
        }
    }

    public void setOnClickByViewIdListener(OnClickByViewIdListener listener) {
        mOnClickByViewIdListener = listener;
    }

    // ---------------- 头部 ----------------

    public void addHeader(Object header) {
        mHeaders.add(header);
        // Headers come first, so a new header's adapter position equals its index in the header
        // list.
        notifyInserted(mHeaders.size() - 1, 1);
    }

    public void removeHeader(Object header) {
        int index = mHeaders.indexOf(header);
        if (!CheckUtil.checkExits(index)) {
            return;
        }
        mHeaders.remove(index);
        notifyItemRemoved(index);
        // 后面的头部下标变了，重新绑定让它们拿到新的 position
        notifyItemRangeChanged(index, mHeaders.size() - index);
    }

    /**
     * 替换第 index 个头部并刷新它；下标不在范围内时不做任何事。
     */
    public void updateHeader(int index, Object header) {
        if (!CheckUtil.checkInRange(mHeaders.size(), index)) {
            return;
        }
        mHeaders.set(index, header);
        notifyItemChanged(index);
    }

    public List<Object> getHeaders() {
        return mHeaders;
    }

    public void clearHeaders() {
        int count = mHeaders.size();
        if (count == 0) {
            return;
        }
        mHeaders.clear();
        // Headers fill positions 0 to count-1, so the whole block is removed starting at 0.
        notifyItemRangeRemoved(0, count);
    }

    // ---------------- 数据 ----------------

    /**
     * 在数据末尾（底部之前）加一条。
     */
    public void addData(Object item) {
        mData.add(item);
        // The position is just after all headers and the existing data. For example, 2 headers
        // plus 3 data items after the add gives 2+3-1 = 4.
        notifyInserted(mHeaders.size() + mData.size() - 1, 1);
    }

    /**
     * 在数据末尾（底部之前）加一组。
     */
    public void addData(List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // start is taken before addAll, so it points at the first new item. With 2 headers and 3
        // data items, start is 5.
        int start = mHeaders.size() + mData.size();
        mData.addAll(items);
        notifyInserted(start, items.size());
    }

    /**
     * 用 items 替换全部数据（头部和底部不变）。
     */
    public void setData(List<?> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        // Old and new sizes can differ, so the whole list is refreshed instead of notifying by
        // range.
        notifyDataSetChanged();
    }

    /**
     * 数据列表本身（不含头部和底部），下标与 Provider 收到的 position 一致。
     */
    public List<Object> getData() {
        return mData;
    }

    /**
     * 删除数据中下标为 position 的一条；下标不在范围内时不做任何事。
     */
    public void removeData(int position) {
        if (!CheckUtil.checkInRange(mData.size(), position)) {
            return;
        }
        mData.remove(position);
        // Converts the data index to an adapter position. With 2 headers, data index 0 is position
        // 2.
        int adapterPosition = mHeaders.size() + position;
        notifyItemRemoved(adapterPosition);
        // 后面的条目下标都减了一，重新绑定让点击回调拿到新的 position
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    public void clearData() {
        int count = mData.size();
        if (count == 0) {
            return;
        }
        mData.clear();
        // The data block begins right after the headers.
        notifyItemRangeRemoved(mHeaders.size(), count);
    }

    /**
     * 插在最前面、而列表里已有条目（如底部）时整体刷新：逐条插入会让列表停在原来的第一条（底部）上，新条目都在屏幕上方。
     */
    private void notifyInserted(int start, int count) {
        // start is 0 only for the first header, or for the first data item when there are no
        // headers. getItemCount already counts the new rows, so a larger total means other rows
        // were present. Example: no headers or data and one footer; adding one item gives start 0,
        // count 1 and total 2, so the whole list refreshes.
        if (start == 0 && getItemCount() > count) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, count);
        }
    }

    // ---------------- 底部 ----------------

    public void addFooter(Object footer) {
        mFooters.add(footer);
        // After the add, the last position is the footer just appended.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(Object footer) {
        int index = mFooters.indexOf(footer);
        if (!CheckUtil.checkExits(index)) {
            return;
        }
        mFooters.remove(index);
        // Footers come after the headers and data, so the footer index is offset by both section
        // sizes.
        notifyItemRemoved(mHeaders.size() + mData.size() + index);
    }

    // ---------------- RecyclerView.Adapter ----------------

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        int viewType = viewTypeOf(item);
        // An unregistered or null item fails here with its class name, before onCreateViewHolder
        // could use a bad index into the provider list.
        if (CheckUtil.isUnregistered(viewType)) {
            throw new IllegalStateException("No ViewHolderProvider registered for "
                    + (item == null ? "null" : item.getClass().getName()) + "; call register(...) first");
        }
        return viewType;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the index returned by getItemViewType, so it picks the provider registered
        // for that class.
        return mProviders.get(viewType).onCreateViewHolder(mInflater, parent, mClickDispatcher, mLongClickDispatcher);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Object item = getItem(position);
        // The item is stored before the provider binds. The footer's click handler and the model's
        // identity check in refreshView then see the new item.
        holder.mBoundItem = item;
        // holder.getItemViewType gives the type the holder was created with, so the provider that
        // built the holder is the one that binds it.
        mProviders.get(holder.getItemViewType()).onBindViewHolder(item, holder, positionInSection(position));
    }

    /**
     * 加载更多的底部出现在列表里时，让它开始加载。
     */
    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs on every attach, including when the footer scrolls back on screen. The model's
        // own guard stops a duplicate load while one is pending.
        if (holder.mBoundItem instanceof LoadMoreFooterModel) {
            ((LoadMoreFooterModel) holder.mBoundItem).onFooterShown();
        }
    }

    /**
     * Walks the sections in order. For example, with 2 headers and 3 data items, position 6
     * becomes 6-2 = 4, then 4-3 = 1, so the item is footer 1.
     */
    private Object getItem(int position) {
        int headerCount = mHeaders.size();
        if (position < headerCount) {
            return mHeaders.get(position);
        }
        position -= headerCount;
        if (position < mData.size()) {
            return mData.get(position);
        }
        return mFooters.get(position - mData.size());
    }

    /** 条目在头部、数据或底部这一段里的下标 */
    private int positionInSection(int position) {
        int headerCount = mHeaders.size();
        if (position < headerCount) {
            return position;
        }
        position -= headerCount;
        if (position < mData.size()) {
            return position;
        }
        return position - mData.size();
    }

    /** 数据类（或它的父类）注册时的下标，未注册时为 STATE_INVALID */
    private int viewTypeOf(Object item) {
        if (item == null) {
            // A null item gets the same result as an unregistered class, so getItemViewType throws
            // for it.
            return FooterState.STATE_INVALID;
        }
        // Walks up the superclass chain, so an unregistered subclass uses its nearest registered
        // ancestor's provider. The item's own class is checked first, so an exact registration
        // wins.
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            int index = mModelClasses.indexOf(c);
            if (CheckUtil.checkExits(index)) {
                return index;
            }
        }
        return FooterState.STATE_INVALID;
    }
}
