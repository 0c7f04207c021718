/*
 * Shows sub-workers as "name(distance km)" labels. Selected ones are drawn in blue, and an extra
 * image is shown for beans whose isOld() is true. Selection is kept in a SparseBooleanArray keyed
 * by position. initSelectedState loads it from the beans' isChecked flags, and switchSelectedState
 * replaces it with one position. Clicks and long clicks on the name pass the adapter position to
 * ClickListener; the adapter itself does not change selection on a click. Rows are bound through
 * BaseHolder.paddingData, which asks isSelected to pick the colours.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkerRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Replaced by reference in setSubWorkerItemBeans, so later changes to the caller's list show
     * up here.
     */
    private List<SubAssignInfo.SubWorkerListBean> subWorkerItemBeans = new ArrayList<>();//每一项item的数据
    /**
     * Entries are only ever put as true, so having a key is what isSelected treats as selected.
     */
    protected SparseBooleanArray selectedItems;//选择的位置
    protected Activity mActivity;//内容显示上下文

    private ClickListener clickListener;//点击监听接口

    public WorkerRecyclerViewAdapter(Activity activity, ClickListener clickListener) {
        this.mActivity = activity;
        this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();
    }


    /**
     * Swaps the list without any notify call; the caller has to refresh the view and rerun
     * initSelectedState if needed.
     */
    public void setSubWorkerItemBeans(List<SubAssignInfo.SubWorkerListBean> subWorkerItemBeans) {
        this.subWorkerItemBeans = subWorkerItemBeans;
    }

    /**
     * Builds the full key list on each call and searches it, so the cost grows with the number of
     * selected positions.
     */
    public boolean isSelected(int position) {
        return getSelectedItems().contains(position);
    }

    /**
     * 更新选中项的状态信息
     */
    public void switchSelectedState(int position) {
        if (!selectedItems.get(position, false)) {
            clearSelectedState();
            selectedItems.put(position, true);
            notifyItemChanged(position);
        }
    }

    /**
     * 根据选择的情况初始化item的选中情况
     */
    public void initSelectedState() {
        if (subWorkerItemBeans != null && subWorkerItemBeans.size() > 0) {
            for (int i = 0; i < subWorkerItemBeans.size(); i++) {
                if (subWorkerItemBeans.get(i).isChecked()) {
                    selectedItems.put(i, true);
                }
            }
        }
    }

    /**
     * 清除选中项
     */
    public void clearSelectedState() {
        // The old keys are read before clear() so those rows can be redrawn as unselected.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }

    }

    /**
     * getSelectedItems() 方法返回一个带有全部选中项的 List<Integer>.
     */

    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the list comes back in ascending position
        // order.
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubWorkerViewHolder(mActivity, R.layout.item_sub_worker_paidan, parent, 1002, clickListener);
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // An empty list binds nothing.
        if (subWorkerItemBeans != null && subWorkerItemBeans.size() > 0) {
            holder.paddingData(subWorkerItemBeans, position);
        }
    }


    @Override
    public int getItemCount() {
        return subWorkerItemBeans.size();
    }

    /**
     * 点击接口
     */
    public interface ClickListener {
        /**
         * 点击每一项的操作
         */
        void onItemClicked(int position);

        /**
         * 长按每一项的操作
         */
        boolean onItemLongClicked(int position);
    }

    /**
     * Holds the name label and the old-marker image for one row, and forwards taps on the name to
     * the adapter's ClickListener.
     */
    public class SubWorkerViewHolder extends BaseHolder<ArrayList<SubAssignInfo.SubWorkerListBean>> implements
            View.OnClickListener, View.OnLongClickListener {
        private ImageView iv_old;
        public TextView workerName;
        private ClickListener listener;

        public SubWorkerViewHolder(Activity activity, int layoutId, ViewGroup parent, int type, ClickListener listener) {
            super(activity, layoutId, parent, type);
            this.listener = listener;
            workerName = (TextView) itemView.findViewById(R.id.tv_worker_name);
            iv_old = (ImageView) itemView.findViewById(R.id.iv_old);
            // Only the name label takes clicks, not the whole row.
            workerName.setOnClickListener(this);
            workerName.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while an update is pending,
                // and that value is passed on unchanged.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long click counts as handled only if a listener exists and returns true.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        @Override
        public void paddingData(ArrayList<SubAssignInfo.SubWorkerListBean> list, int position) {
            SubAssignInfo.SubWorkerListBean bean = list.get(position);
            // Example: distance 3.5 gives "Worker(3.5km)".
            workerName.setText(bean.getWorkerName() + "(" + bean.getDistance() + "km)");
            if (bean.isOld()) {
                iv_old.setVisibility(View.VISIBLE);
            } else {
                iv_old.setVisibility(View.GONE);
            }
            // Both the text colour and the background follow isSelected(position); any exception
            // here is swallowed and the view keeps its previous styling.
            try {
                workerName.setTextColor(isSelected(position) ? mActivity.getResources().getColor(R.color.text_color_blue) : mActivity.getResources().getColor(R.color.text_color_gray));
                workerName.setBackgroundResource(isSelected(position) ? R.drawable.bg_light_blue_corner : R.drawable.bg_gray_corner);
            } catch (Exception e) {

            }
        }
    }
}
