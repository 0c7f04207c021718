/*
 * Binds a list of Child entries to grid cells and keeps the selected positions in a
 * SparseBooleanArray keyed by position. setChildren replaces the list and rebuilds that selection
 * from each child's isChecked. switchSelectedState, selectAllItems and clearSelectedState change
 * only the array and never the Child objects. A cell shows as selected only when select mode is on
 * and its position is in the array, so turning select mode off hides the marks without losing
 * them.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;

import java.util.ArrayList;

/**
 * Grid of one service-category group's children (picture and name). In select mode a tap is
 * reported to the ClickListener and the row shows its selected mark. The selection kept here is
 * the adapter's own view state, seeded from each child's checked flag; the parent adapter keeps
 * the children's flags.
 */
public class ChildRecyclerViewAdapter extends RecyclerView.Adapter<ChildRecyclerViewAdapter.ChildViewHolder> {

    /**
     * Receives positions, not Child objects; the receiver looks the child up itself.
     */
    public interface ClickListener {
        void onItemClicked(int position);

        /**
         * Its result is returned from the long-click handler, so returning true consumes the long
         * press.
         */
        boolean onItemLongClicked(int position);
    }

    private final Activity mActivity;
    private final ClickListener mClickListener;
    /**
     * Never null: it starts empty, and setChildren swaps a null argument for an empty list, so
     * getItemCount can always read its size.
     */
    private ArrayList<Child> mChildren = new ArrayList<>();
    /**
     * Keys are adapter positions. Entries are only ever stored as true, and an unselected position
     * has no entry.
     */
    private final SparseBooleanArray mSelected = new SparseBooleanArray();
    /**
     * Starts off, so a new adapter shows no marks until setOpenSelect(true) is called.
     */
    private boolean openSelect = false;

    public ChildRecyclerViewAdapter(Activity activity, ClickListener clickListener) {
        mActivity = activity;
        mClickListener = clickListener;
    }

    public void setChildren(ArrayList<Child> children) {
        mChildren = children == null ? new ArrayList<Child>() : children;
        // Cleared first so that selections from the previous list do not carry over by position.
        // For example, children [checked, unchecked, checked] leave the array as {0: true, 2:
        // true}.
        mSelected.clear();
        for (int i = 0; i < mChildren.size(); i++) {
            if (mChildren.get(i).isChecked()) {
                mSelected.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    public void setOpenSelect(boolean openSelect) {
        this.openSelect = openSelect;
        notifyDataSetChanged();
    }

    public void switchSelectedState(int position) {
        // Toggles the position: an entry that is present is deleted and a missing one is added,
        // then only that cell is rebound. Calling it twice on position 3 leaves the array as it
        // was.
        if (mSelected.get(position, false)) {
            mSelected.delete(position);
        } else {
            mSelected.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void selectAllItems() {
        // Selects every index from 0 to size-1; the children's checked flags stay as they were.
        for (int i = 0; i < mChildren.size(); i++) {
            mSelected.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void clearSelectedState() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is always 0 here.
        return new ChildViewHolder(mActivity, R.layout.item_serve_category_child, parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        holder.paddingData(mChildren, position);
    }

    @Override
    public int getItemCount() {
        return mChildren.size();
    }

    class ChildViewHolder extends BaseHolder<ArrayList<Child>> {
        private final ImageView ivImg;
        private final TextView tvName;
        private final ImageView ivChecked;

        ChildViewHolder(Activity activity, int layId, ViewGroup parent, int viewType) {
            super(activity, layId, parent, viewType);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_child_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_child_name);
            ivChecked = (ImageView) itemView.findViewById(R.id.iv_child_checked);
        }

        @Override
        public void paddingData(ArrayList<Child> children, final int position) {
            // BaseHolder's own binding runs first; this method then fills the cell's views.
            super.paddingData(children, position);
            Child child = children.get(position);
            tvName.setText(child.getFullname());
            GlideUtil.loadImage(child.getImg(), ivImg);
            // Outside select mode the grid only lists the worker's categories, without marks.
            boolean selected = openSelect && mSelected.get(position, false);
            // The row's selected state and the check icon follow the same value.
            itemView.setSelected(selected);
            ivChecked.setVisibility(selected ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position bound here. The adapter's selection does not change
                    // unless the listener calls switchSelectedState.
                    mClickListener.onItemClicked(position);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mClickListener.onItemLongClicked(position);
                }
            });
        }
    }
}
