/*
 * This adapter shows one row per Group: a title, a nested grid of that group's Child items, and a
 * group checkbox that appears only in selection mode. Selection lives in three places that the
 * code keeps in step by hand: each Child's checked flag, each Group's checked flag, and mIdLists
 * of selected product class numbers. setGroups seeds mIdLists from the children that are already
 * checked. A child click toggles the child adapter, the Child flag and the id, and a group
 * checkbox click selects or clears all of that group's children; both then notify the listener.
 * The listener is called without a null check, so setmOnChildChangeListener must run before any
 * click in selection mode.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ParentRecycleViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    private Activity mActivity;
    /**
     * This starts empty so counting and binding work before setGroups. setGroups replaces the
     * reference, so the caller's list is the one shared and mutated here.
     */
    private ArrayList<Group> groups=new ArrayList<>();
    private OnChildChangeListener mOnChildChangeListener;

    /**
     * Product class numbers of the selected children, in the order they were added. Single child
     * clicks toggle them, and group clicks add or remove a whole group.
     */
    private List<String> mIdLists=new ArrayList<>();
    /**
     * 默认没有选择的时候
     */
    private boolean openSelect =false;

    public boolean isOpenSelect() {
        return openSelect;
    }

    public void setOpenSelect(boolean openSelect) {
        this.openSelect = openSelect;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    /**
     * This appends every already-checked child's id to whatever mIdLists already holds; it never
     * clears the list first.
     */
    public void setGroups(ArrayList<Group> groups) {
        this.groups=groups;
        for(int i=0;i<groups.size();i++){
            ArrayList<Child> children=groups.get(i).getChildren();
            for(int j=0;j<children.size();j++){
                Child child=children.get(j);
                if(child.isChecked()){
                    mIdLists.add(child.getProductClassNo());
                }
            }
        }
        notifyDataSetChanged();
    }

    public ParentRecycleViewAdapter(Activity activity){
        mActivity=activity;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(mActivity,R.layout.item_serve_category_parent,parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if(groups!=null && groups.size()>0){
            // The whole list is passed so the holder can look up its own group by position.
            holder.paddingData(groups,position);
        }
    }

    @Override
    public int getItemCount() {
        if(groups!=null && groups.size()>0) {
            return groups.size();
        }
        return 0;
    }

    public class ParentViewHolder extends BaseHolder<ArrayList<Group>> {
        /**
         * Columns per grid row, and also the divisor used to count rows for the grid height.
         */
        public static final int ONE_LINE_SHOW_NUMBER=4;
        public ChildRecyclerViewAdapter childAdapter;
        private RecyclerView rcyChild;
        private TextView parentTittle;
        private int screenWidth;
        private CheckBox checkBox;


        public ParentViewHolder(Activity activity,int layId, ViewGroup view,int viewType) {
            super(activity,layId,view,viewType);
            rcyChild= (RecyclerView) itemView.findViewById(R.id.rcv_child);
            parentTittle= (TextView) itemView.findViewById(R.id.tv_parent_product_name);
            checkBox= (CheckBox) itemView.findViewById(R.id.chbGroup);
        }

        @Override
        public void paddingData(ArrayList<Group> list, final int parentPosition) {
            super.paddingData(list, parentPosition);
            screenWidth= CommonUtil.getScreenSize(mActivity)[0];
            rcyChild.setLayoutManager(new GridLayoutManager(mActivity,ONE_LINE_SHOW_NUMBER,GridLayoutManager.VERTICAL,false));
            int h = 0;
            // 获取放的行数
            if (list.get(parentPosition).getChildrenCount() % ONE_LINE_SHOW_NUMBER == 0) {
                h = list.get(parentPosition).getChildrenCount() / ONE_LINE_SHOW_NUMBER;
            } else {
                h = (list.get(parentPosition).getChildrenCount() / ONE_LINE_SHOW_NUMBER) + 1;
            }
            // Each row is 115 dp in pixels, so 3 rows give a 345 dp grid. The explicit height is
            // sized to fit every row.
            int rowHeight= CommonUtil.dip2px(mActivity,115);
            // 根据行数相乘每行的高度
            h*=rowHeight;
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth, h);
            rcyChild.setLayoutParams(params);

            // The group counts as checked only if every child is checked. An empty group comes out
            // checked because the loop never clears the flag.
            boolean checked = true;
            Group group=list.get(parentPosition);
            for(int i=0; i<group.getChildren().size(); i++){
                if(!group.getChildren().get(i).isChecked()){
                    checked = false;
                    break;
                }
            }
            group.setChecked(checked);
            final ArrayList<Child> children=group.getChildren();
            // A new child adapter is built on every bind. Its listener captures this bind's
            // children list and parentPosition.
            childAdapter=new ChildRecyclerViewAdapter(mActivity, new ChildRecyclerViewAdapter.ClickListener() {
                @Override
                public void onItemClicked(int childPosition) {
                    if(openSelect) {
                        Child child = children.get(childPosition);
                        //代表选择得父类和子类都要刷新
                        childAdapter.switchSelectedState(childPosition);
                        refreshGroups(parentPosition, childPosition);
                        switchIdSelectedState(child.getProductClassNo());
                        mOnChildChangeListener.OnChildIdsChange();
                    }
                }
                @Override
                public boolean onItemLongClicked(int position) {
                    return false;
                }
            });
            rcyChild.setAdapter(childAdapter);
            childAdapter.setChildren(children);
            parentTittle.setText(list.get(parentPosition).getTitle());
            if(openSelect){
                childAdapter.setOpenSelect(true);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(group.isChecked());
                // A new click handler is attached on each bind, bound to this row's position and
                // child adapter.
                checkBox.setOnClickListener(new Group_CheckBox_Click(parentPosition,childAdapter,checkBox));
            }else {
                childAdapter.setOpenSelect(false);
                checkBox.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The CheckBox toggles itself before calling onClick, so isChecked here already gives the new
     * state.
     */
    class Group_CheckBox_Click implements View.OnClickListener {
        private int groupPosition;
        private CheckBox checkBox;
        private ChildRecyclerViewAdapter childRecyclerViewAdapter;

        Group_CheckBox_Click(int groupPosition, ChildRecyclerViewAdapter childRecyclerViewAdapter, CheckBox
                checkBox) {
            this.groupPosition = groupPosition;
            this.childRecyclerViewAdapter = childRecyclerViewAdapter;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            if (checkBox.isChecked()) {
                childRecyclerViewAdapter.selectAllItems();
                groups.get(groupPosition).setChecked(true);
            } else {
                childRecyclerViewAdapter.clearSelectedState();
                groups.get(groupPosition).setChecked(false);
            }
            /*
             * 按group的选择状态同步其下所有child的选择状态和id列表
             */
            int childCount = groups.get(groupPosition).getChildrenCount();
            if (groups.get(groupPosition).isChecked()) {
                for (int j = 0; j < childCount; j++) {
                    // A child whose id is already listed is skipped, so its id is not added twice.
                    // Its checked flag is set only when its id is added.
                    if(!mIdLists.contains(groups.get(groupPosition).getChildItem(j).getProductClassNo())) {
                        mIdLists.add(groups.get(groupPosition).getChildItem(j).getProductClassNo());
                        groups.get(groupPosition).getChildItem(j).setChecked(true);
                    }
                }
            } else {
                for (int j = 0; j < childCount; j++) {
                    // remove(Object) drops only the first matching occurrence of the id.
                    mIdLists.remove(groups.get(groupPosition).getChildItem(j).getProductClassNo());
                    groups.get(groupPosition).getChildItem(j).setChecked(false);
                }
            }
            mOnChildChangeListener.OnChildIdsChange();
        }
    }

    /**
     * This flips one child's checked flag and rebinds its parent row so the group checkbox is
     * recomputed. It does nothing outside selection mode or when groupPosition is too large; if
     * only childPosition is too large, the row is still rebound.
     */
    public void refreshGroups(int groupPosition,int childPosition){
        if(openSelect && groups!=null && groups.size()>groupPosition){
            ArrayList<Child> children=groups.get(groupPosition).getChildren();
            if(children!=null && children.size()>childPosition){
                if(children.get(childPosition).isChecked()){
                    groups.get(groupPosition).getChildren().get(childPosition).setChecked(false);
                }else{
                    groups.get(groupPosition).getChildren().get(childPosition).setChecked(true);
                }
            }
            notifyItemChanged(groupPosition);
        }
    }


    /**
     * This returns the live list rather than a copy, so caller edits change the adapter's
     * selection.
     */
    public List<String> getSelectedChildIdLists(){
        return mIdLists;
    }

    /**
     * Outside selection mode this does nothing. Otherwise it adds the id if it is absent, and
     * removes one occurrence if it is present.
     */
    public void switchIdSelectedState(String childId){
        if(openSelect){
            if(!mIdLists.contains(childId)){
                mIdLists.add(childId);
            }else {
                mIdLists.remove(childId);
            }
        }
    }

    public void setmOnChildChangeListener(OnChildChangeListener onChildChangeListener){
        mOnChildChangeListener=onChildChangeListener;
    }

    public  interface OnChildChangeListener{
        /**
         * Called after each child click and each group checkbox click in selection mode, once
         * mIdLists is updated.
         */
        void OnChildIdsChange();
    }
}
