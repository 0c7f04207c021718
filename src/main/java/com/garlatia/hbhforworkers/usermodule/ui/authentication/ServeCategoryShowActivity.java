/*
 * Displays a worker's certified service categories without allowing selection. A two-level
 * ProductResponse list from the intent is converted into Group objects, each holding Child items,
 * and a flat list of every child is collected whose size becomes the displayed count. The groups
 * go to a ParentRecycleViewAdapter on a vertical LinearLayoutManager. The three-level list from
 * the intent is only passed on, under the same key, to ServeCategoryActivity when changes are
 * allowed. The screen finishes when the category-submit success event arrives.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ChildProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeCategoryShowPresenter;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.ParentRecycleViewAdapter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务品类显示页面
 */

public class ServeCategoryShowActivity extends BaseActivity<ServeCategoryShowActivity, ServeCategoryShowPresenter> implements View.OnClickListener {

    public ImageView mBtnBack;
    public TextView btnChange;
    public TextView title;
    public ArrayList<ProductThreeResponse> list;     //服务品类三级列表，用于修改页面使用
    public RecyclerView mRecyclerView;
    private ParentRecycleViewAdapter mAdapter;
    public TextView num;
    /**
     * There is one Group per second-level entry. childs flattens the children of all groups, and
     * its size is the number shown.
     */
    private ArrayList<Group> groups = new ArrayList<>();
    private ArrayList<Child> childs = new ArrayList<>();
    public RelativeLayout rl;
    public ArrayList<ProductResponse> secondList = new ArrayList<>();     //二级列表展示使用
    /**
     * Defaults to true when the intent lacks the extra. When false, the change button shows a
     * toast instead of opening the edit screen.
     */
    private boolean canModifyType;

    @Override
    protected void initView() {
        rl = (RelativeLayout) genericFindViewById(R.id.activity_serve_category_show);
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        title = (TextView) genericFindViewById(R.id.tv_titlename);
        num = (TextView) genericFindViewById(R.id.serve_category_show_text);
        mRecyclerView = (RecyclerView) genericFindViewById(R.id.serve_category_show_list);
        btnChange = (TextView) genericFindViewById(R.id.btn_change);
        btnChange.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        /**获取服务品类二级品类集合，用于展示使用*/
        secondList = getIntent().getParcelableArrayListExtra("server_show");
        /**获取服务品类三级集合，用于用于修改时跳转页面使用*/
        list = getIntent().getParcelableArrayListExtra("three_data_serve");
        // A missing extra means changes are allowed.
        canModifyType = getIntent().getBooleanExtra("canModifyType", true);
        // A null or empty list leaves groups and childs empty, so the adapter gets no groups and
        // the text reads "已认证0个服务品类".
        if (secondList != null && secondList.size() > 0) {
            // Both lists are fields, so they are cleared before refilling; the result then
            // reflects only the current intent data.
            groups.clear();
            childs.clear();
            for (int i = 0; i < secondList.size(); i++) {
                ProductResponse response = secondList.get(i);
                // The numeric class number becomes a string through concatenation, for example 12
                // becomes "12".
                Group group = new Group(response.productClassNo + "", response.productClassName);
                // An entry with a null or empty child list still becomes a group, but it adds
                // nothing to the count.
                if (response.childProductClassList != null && response.childProductClassList.size() > 0) {
                    for (int j = 0; j < response.childProductClassList.size(); j++) {
                        ChildProductResponse childResponse = response.childProductClassList.get(j);
                        Child child =new Child(childResponse.productClassNo + "", childResponse.productClassName, childResponse.classImg);
                        // Each child goes both into its group, for the adapter, and into the flat
                        // list used for the count.
                        group.addChildrenItem(child);
                        childs.add(child);
                    }
                }
                groups.add(group);
            }
        }
        title.setText("服务品类");
        mAdapter = new ParentRecycleViewAdapter(ServeCategoryShowActivity.this);
        mAdapter.setOpenSelect(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The groups are supplied and the layout manager is set before the adapter is attached to
        // the RecyclerView.
        mAdapter.setGroups(groups);
        mRecyclerView.setAdapter(mAdapter);
        // childs is created at declaration and only cleared, so it is never null here. For
        // example, groups with 3 and 1 children show "已认证4个服务品类".
        if (childs != null) {
            num.setText("已认证" + childs.size() + "个服务品类");
        }
    }

    @Override
    protected ServeCategoryShowPresenter createPresenter() {
        return new ServeCategoryShowPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_serve_category_show;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        String code = eventCenter.getEventCode();
        switch (code) {
            // Finishes this screen when the category submission succeeds; any other code is
            // ignored.
            case "submit_serve_category_success":
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps reported by isDoubleClick return before analytics and navigation.
        if (isDoubleClick(id)) {
            return;
        }
        UmengUtil.onEvent(ServeCategoryShowActivity.this, "ServeCategoryShowActivity", v);

        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_change:
                if (canModifyType) {
                    Intent intent = new Intent(getApplicationContext(), ServeCategoryActivity.class);
                    // The three-level list is attached only when it has entries, using the same
                    // key that initData read. Otherwise the edit screen starts without that extra.
                    if (list != null && list.size() > 0) {
                        intent.putParcelableArrayListExtra("three_data_serve", list);
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("您无法修改服务品类，如需修改请联系区管");
                }
                break;
        }
    }
}
