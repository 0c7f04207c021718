/*
 * Lets the worker confirm a set of service sub-category ids and submit them. The header shows a
 * selected-count text with the number highlighted in red. Nothing here adds to idList or map.
 * Confirm only reads idList, rejects it when empty, and otherwise wraps it with the logged-in
 * user's id and token in a request that the presenter sends as JSON. The on-screen back button and
 * the hardware back key both go through isChange, calling doFinish when it is set and finish
 * otherwise. The event bus is bound, but the handler ignores every event.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.SearchData;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request.ServeCategorySubmitRequest;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeCategoryPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务品类页面
 */

public class ServeCategoryActivity extends BaseActivity<ServeCategoryActivity, ServeCategoryPresenter> implements View.OnClickListener {


    public ImageView mBtnBack;
    public RecyclerView serveCategoryList;
    public TextView mTvTitle;
    public TextView search;
    public TextView num;
    public TextView btnConfirm;
    private static final String TAG = "ServeCategoryActivity";
    /**
     * 每一次选中的小组的集合
     */
    public Map<Group, Boolean> map = new HashMap<>();
    public List<String> idList = new ArrayList<>();      //每一次选中的小类id集合
    /**
     * Rebuilt from idList's size and contents on each accepted confirm.
     */
    private SearchData mSearchData;      //检索需要传递的实体类

    /**
     * Chooses between doFinish and finish in both back paths. Nothing in this class sets it to
     * true.
     */
    public boolean isChange = false;   //是否修改品类的标记

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        serveCategoryList = (RecyclerView) genericFindViewById(R.id.serve_category_list);
        search = (TextView) genericFindViewById(R.id.serve_category_search);
        num = (TextView) genericFindViewById(R.id.serve_category_num);
        btnConfirm = (TextView) genericFindViewById(R.id.serve_category_ok);

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        search.setOnClickListener(this);      //搜索
        btnConfirm.setOnClickListener(this);    //确认提交
    }

    @Override
    protected void initData() {
        //计算已选中品类的个数
        SpannableString string = new SpannableString("已选中 0 个品类");
        // The span covers characters [3, 5) of "已选中 0 个品类", which are the space and the digit 0,
        // so only the count is painted red.
        string.setSpan(new ForegroundColorSpan(Color.RED), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        num.setText(string);
        mTvTitle.setText("服务品类");
    }


    @Override
    protected ServeCategoryPresenter createPresenter() {
        return new ServeCategoryPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_serve_category;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onClick(View v) {

        // Repeated taps reported by isDoubleClick return before analytics and any action.
        if (isDoubleClick(v.getId())) {
            return;
        }

        UmengUtil.onEvent(ServeCategoryActivity.this, "ServeCategoryActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                if (isChange) {
                    doFinish();
                } else {
                    finish();
                }
                break;
            case R.id.serve_category_search:
                // A search tap does nothing beyond the analytics event logged above.
                break;
            case R.id.serve_category_ok:
                // An empty selection stops here with a toast, so no request is built or sent.
                if (CheckUtil.isEmpty(idList)) {
                    ToastUtils.showShort("您没有选择任何品类");
                    return;
                }
                mSearchData = new SearchData(idList.size(), idList);
                // Both values come from the cached login info, so a logged-in session is required
                // before confirming.
                String userid = GlobalCache.getInstance().getLoginInfo().userid;
                String token = GlobalCache.getInstance().getLoginInfo().token;
                ServeCategorySubmitRequest request = new ServeCategorySubmitRequest(userid, token, idList);
                // The presenter gets the endpoint path and the serialized request. Result handling
                // happens there, not in this method.
                presenter.submitServeCategory("sp/submitWorkerTypeServeCategoryActivity", GsonUtils.toJson(request));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key takes the same isChange path as the back button. Returning true consumes
        // the event, so the default back handling does not also run. All other keys go to the
        // superclass.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (isChange) {
                doFinish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
