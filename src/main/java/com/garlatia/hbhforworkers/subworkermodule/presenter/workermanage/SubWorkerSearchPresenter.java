/*
 * Drives a search screen for sub-workers by wiring a RecyclerAdapter into the activity's list and
 * listening on the search field, search button, clear button and pull-to-refresh. Every search
 * path stores the trimmed query in the view's key field. searchSubWorker then shows a progress
 * dialog and, one second later, clears the adapter and asks SubWorkerSearchModel for that key. The
 * reply reaches requestCallBack, is parsed from JSON into subWorkerList, and updateData fills the
 * adapter with one row per worker or a single no-data row. Tapping a worker row opens the detail
 * screen with that worker attached.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerSearchModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SubWorkerProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;

public class SubWorkerSearchPresenter extends SPresenter<SubWorkerSearchActivity, SubWorkerSearchModel>
        implements OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private TNoDataModel mNoDataModel;
    /**
     * Latest parsed search reply, replaced on each callback; it is null before the first reply
     * arrives.
     */
    private SubWorkerList subWorkerList;

    /**
     * Bound to the looper of the thread that builds the presenter, so the delayed keyboard and
     * search tasks run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected SubWorkerSearchModel createModel() {
        return new SubWorkerSearchModel();
    }

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    public void initialize() {
        // initViews must come first because registerModel and initEvent both use the adapter it
        // creates.
        initViews();
        registerModel();
        initEvent();
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

    }

    private void registerModel() {
        mAdapter.register(SubWorkerModel.class, new SubWorkerProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
    }

    private void initEvent() {
        mNoDataModel = new TNoDataModel();
        mNoDataModel.setIconSrc(R.drawable.pic_sub_worker_search_no_data);
        // Shared no-data row, added whenever a search yields no workers.
        mNoDataModel.setMessage("无结果~");
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button tracks the field's content: typing "a" shows it, and deleting
                // back to empty hides it.
                if (s != null && s.length() > 0) {
                    getView().ibCancel.setVisibility(View.VISIBLE);
                } else if (s != null && s.length() <= 0) {
                    getView().ibCancel.setVisibility(View.GONE);
                }
            }
        });
        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query and returns true to consume it.
                // Other actions return false so the default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    getView().key = getView().etSearch.getText().toString().trim();
                    searchSubWorker();
                    return true;
                } else {
                    return false;
                }
            }
        });
        getView().ibCancel.setOnClickListener(this);
        getView().tvSearch.setOnClickListener(this);
        // Opens the soft keyboard on the search field one second after setup. The null check skips
        // this if the view has gone by then.
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }

    /**
     * Appends rows without clearing first, so it relies on searchSubWorker having emptied the
     * adapter before the request. A null reply or an empty worker list gives exactly one no-data
     * row.
     */
    private void updateData() {
        if (subWorkerList != null && subWorkerList.getWorkers().size() > 0) {
            for (SubWorker subWorker : subWorkerList.getWorkers()) {
                SubWorkerModel subWorkerModel = new SubWorkerModel();
                subWorkerModel.setSubWorker(subWorker);
                mAdapter.addData(subWorkerModel);
            }
        } else {
            mAdapter.addData(mNoDataModel);
        }
    }

    @Override
    public void requestCallBack(String requestTag, Object object) {
        switch (requestTag) {
            // Only the search reply tag is handled; replies with any other tag are ignored.
            case "SubWorkerSearchModelsearchSubWorker":
                subWorkerList = null;
                subWorkerList = GsonUtils.fromJson((String) object, SubWorkerList.class);
                updateData();
                break;
            default:
                break;
        }
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Repeat taps on the same view id are dropped here without any message, unlike onClick,
        // which reports them.
        if (isDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_bg:
                // The tapped worker travels to the detail screen as the "subWorker" extra.
                SubWorker subWorker = ((SubWorkerModel) object).getSubWorker();
                LaunchUtil.getInstance(getView()).
                        putExtra("subWorker", subWorker).
                        startActivity(SubWorkerDetailActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once and the progress dialog is shown instead. The
        // search reruns with the stored key, so a refresh repeats the last submitted query even if
        // the field has since been edited.
        showProgressViewDialog();
        getView().srlSwipeRefreshLayout.setRefreshing(false);
        searchSubWorker();
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), getView().VIEW_TAG, view);
        switch (view.getId()) {
            case R.id.tv_search:
                // Same path as the keyboard search action: trim the field, store it as the key,
                // then search.
                getView().key = getView().etSearch.getText().toString().trim();
                searchSubWorker();
                break;
            case R.id.ib_cancel:
                // Emptying the field also fires afterTextChanged, which hides the button too. The
                // selection becomes 0 and the current results stay on screen.
                getView().etSearch.setText("");
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The list is cleared inside the delayed task, right before the request, so old results stay
     * visible for that second. The null check drops the request if the view is gone. Two searches
     * within a second each post a task, and each task clears the list and requests.
     */
    private void searchSubWorker() {
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                mAdapter.clearData();
                model.searchSubWorker(getView().key);
            }
        }, 1000);


    }
}
