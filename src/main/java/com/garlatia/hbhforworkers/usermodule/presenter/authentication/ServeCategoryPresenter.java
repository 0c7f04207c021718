/*
 * Drives a screen where a worker picks service categories. On initialize it wires a two-level list
 * adapter into the view's RecyclerView, reads earlier third-level choices from the launching
 * intent and requests the category tree. The model reports back through success or fail, keyed by
 * tag. The tree response rebuilds the groups, pre-checks the children that match earlier choices
 * and refreshes the selected-count label. Adapter selection changes come back through
 * OnChildIdsChange, and a submit response posts two events and closes the screen.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ChildProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServerCategoryResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeCategoryModel;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.ParentRecycleViewAdapter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryActivity;

import java.util.ArrayList;

public class ServeCategoryPresenter extends Presenter<ServeCategoryActivity, ServeCategoryModel> implements ModelCallBack, ParentRecycleViewAdapter.OnChildChangeListener {
    public ParentRecycleViewAdapter mParentAdapter;
    private LinearLayoutManager llm;
    /**
     * Top-level categories rebuilt from each tree response. The list is cleared only when the
     * response has at least one class, so an empty response leaves the previous content in place.
     */
    private ArrayList<Group> groups = new ArrayList<>();
    /**
     * Earlier choices passed in through the intent extra. It may be null, which the tree handler
     * treats as no earlier selection.
     */
    private ArrayList<ProductThreeResponse> three_data_serve;
    /**
     * Flat list of every second-level child across all groups, refilled together with groups.
     */
    ArrayList<Child> childs = new ArrayList<>();

    @Override
    public void success(String tag, Object data) {
        // Returning early when the view is gone keeps the handler from touching a missing
        // activity's dialogs or widgets.
        if (getView() == null) {
            return;
        }

        dismissProgressViewDialog();

        switch (tag) {
            case "sp/secondProductClass":
                ServerCategoryResponse response = GsonUtils.fromJson(data.toString(), ServerCategoryResponse.class);
                // Each class becomes a Group, and each entry of its childProductClassList becomes
                // a Child that is added both to the group and to childs. Numbers are turned into
                // strings with + "", so a child's number is a non-null string, which the equals
                // check further down relies on.
                if (response.productClass != null && (response.productClass.size() > 0)) {
                    groups.clear();
                    childs.clear();
                    //一级
                    for (int i = 0; i < response.productClass.size(); i++) {
                        ProductResponse productResponse = response.productClass.get(i);
                        Group group = new Group(productResponse.productClassNo + "",
                                productResponse.productClassName);
                        //二级
                        if (productResponse.childProductClassList != null && productResponse.childProductClassList.size() > 0) {
                            for (int j = 0; j < productResponse.childProductClassList.size(); j++) {
                                ChildProductResponse childProductResponse = productResponse.childProductClassList.get(j);
                                Child child = new Child(childProductResponse.productClassNo + "",
                                        childProductResponse.productClassName, childProductResponse.classImg);
                                group.addChildrenItem(child);
                                childs.add(child);
                            }
                        }
                        //更新数据源
                        groups.add(group);
                    }
                }
                // Converts the intent entries into checked Child objects keyed by productClassNo,
                // so they can be matched against the tree.
                ArrayList<Child> three_child_list = new ArrayList<>();
                three_child_list.clear();
                //获取3级参数
                if (three_data_serve != null && three_data_serve.size() > 0) {
                    for (int i = 0; i < three_data_serve.size(); i++) {
                        Child child = new Child();
                        child.setFullname(three_data_serve.get(i).productClassName);
                        child.setChecked(true);
                        child.setImg(three_data_serve.get(i).classImg);
                        child.setProductClassNo(three_data_serve.get(i).productClassNo);
                        three_child_list.add(child);
                    }
                }
                //设置选中的三级
                if (three_child_list.size() > 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        ArrayList<Child> children_main = groups.get(i).getChildren();
                        for (int j = 0; j < children_main.size(); j++) {
                            Child child_main = children_main.get(j);
                            for (int k = 0; k < three_child_list.size(); k++) {
                                if (child_main.getProductClassNo().equals(three_child_list.get(k).getProductClassNo()))
                                    children_main.get(j).setChecked(three_child_list.get(k).isChecked());
                            }
                        }
                    }
                }
                // The adapter gets this groups instance, then getContent reads the adapter's
                // selection to set the count label.
                mParentAdapter.setGroups(groups);
                getContent();
                break;
            // Submit succeeded: two events are posted for other screens (category submitted,
            // refresh user info), then this screen closes.
            case "sp/submitWorkerTypeServeCategoryActivity":
                postEvent("submit_serve_category_success");
                postEvent("refreshUserInfo");
                getView().finish();
                break;
        }
    }

    /**
     * Hides the progress dialog, shows the message and also broadcasts it as an Error event.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        postEvent("Error", msg);
    }

    @Override
    protected ServeCategoryModel createModel() {
        return new ServeCategoryModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initData();
    }

    /**
     * Must run while the view is attached, since it reads serveCategoryList and the intent through
     * getView(). The adapter has selection enabled and this presenter as its change listener, so
     * ticks in the list reach OnChildIdsChange.
     */
    private void initData() {
        mParentAdapter = new ParentRecycleViewAdapter(getView());
        mParentAdapter.setOpenSelect(true);
        mParentAdapter.setmOnChildChangeListener(this);
        llm = new LinearLayoutManager(getView());
        getView().serveCategoryList.setLayoutManager(llm);
        getView().serveCategoryList.setAdapter(mParentAdapter);

        three_data_serve = getView().getIntent().getParcelableArrayListExtra("three_data_serve");

        getServeCategory("sp/secondProductClass");

    }

    public void getServeCategory(String ACTION) {
        showProgressViewDialog();
        model.getServeCategory(ACTION);
    }

    public void submitServeCategory(String tag, String json) {
        showProgressViewDialog();
        model.submitServeCategory(tag, json);
    }

    /**
     * Called by the adapter when a child's selection changes; it flags the view as changed before
     * recounting.
     */
    @Override
    public void OnChildIdsChange() {
        getView().isChange = true;
        getContent();
    }

    /**
     * Copies the adapter's selected ids into the view's idList and builds the label "已选中 N 个品类"
     * with the number in red. The span starts at index 3, the space after the three-character
     * prefix, and ends at digits+4 exclusive. For 12 selected: count = 3 and total_count = 6, so
     * indices 3 to 5 (space, '1', '2') turn red.
     */
    public void getContent() {
        getView().idList.clear();
        getView().idList.addAll(mParentAdapter.getSelectedChildIdLists());
        int id_num = getView().idList.size();
        String id_str = id_num + "";
        int count = id_str.length() + 1;
        int total_count = count + 3;
        String id_str_total = "已选中 " + id_num + " 个品类";
        SpannableString ss = new SpannableString(id_str_total);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 3, total_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getView().num.setText(ss);
    }

}
