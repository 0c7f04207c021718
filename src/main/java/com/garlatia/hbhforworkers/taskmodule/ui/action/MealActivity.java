/*
 * Shows what a bundle sub-order contains, using the SubOrder passed as "taskSubOrder". It fills a
 * styled headline with the number of products and a list with one "name x quantity" line per
 * product. If there is no sub-order or its product list is null or empty, only the title is set
 * and both text views keep their layout defaults. It does not bind to the event bus, and its event
 * handler does nothing.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MealPresenter;

public class MealActivity extends BaseActivity<MealActivity, MealPresenter> {

    public TextView tvTitle;
    public TextView tvProductNum;
    public TextView tvProductList;
    private SubOrder subOrder;

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvProductList = (TextView) genericFindViewById(R.id.tv_productList);
        tvProductNum = (TextView) genericFindViewById(R.id.tv_productNum);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("套装");
        // Null when the extra is absent, which the guard below handles.
        subOrder = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
        // Covers a null order, a null list and an empty list alike, so the code below can index
        // the list safely.
        if(subOrder==null||subOrder.getMealProductList()==null||subOrder.getMealProductList().size()<=0){
            return;
        }

        // Joins three styled pieces. For example, three products give "套装有 3 件商品", with the 3 in
        // the larger blue style and the rest in small normal.
        SpannableStringBuilder spanStr = StringUtils.get3SpanText(this,
                R.style.Small_Normal, "套装有 ",
                R.style.Larger_Blue, String.valueOf(subOrder.getMealProductList().size()),
                R.style.Small_Normal, " 件商品");
        tvProductNum.setText(spanStr);

        // The newline is added only before items after the first. For example, products A×2 and
        // B×1 give "Ax2\nBx1", with no leading or trailing line break.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < subOrder.getMealProductList().size(); i++) {
            if (i == 0) {
                stringBuilder.append(subOrder.getMealProductList().get(i).getMealProductClassName() + "x" + subOrder.getMealProductList().get(i).getMealProductNum());
            } else {
                stringBuilder.append("\n");
                stringBuilder.append(subOrder.getMealProductList().get(i).getMealProductClassName() + "x" + subOrder.getMealProductList().get(i).getMealProductNum());
            }
        }
        tvProductList.setText(stringBuilder.toString());
    }

    @Override
    protected MealPresenter createPresenter() {
        return new MealPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onEventMainThread(EventCenter event) {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_meal;
    }
}
