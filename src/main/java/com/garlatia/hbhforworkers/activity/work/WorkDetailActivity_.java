/*
 * Extends WorkDetailActivity to inject the work item extra, bind views and click handlers, and
 * move some parent methods onto the main thread. onCreate reads the "workInList" extra before the
 * parent's onCreate runs. It then sets the layout, which fires the notifier into onViewChanged;
 * that method looks up every view field, attaches listeners and finally calls AfterViews().
 * initData, workReply, commitSuccess and commitComplete re-post the parent implementation to the
 * UI thread, after 0 or 500 ms. IntentBuilder_ builds launch intents that carry a WorkInList and
 * starts them from a context, a framework fragment or a support fragment.
 */
package com.garlatia.hbhforworkers.activity.work;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.work.WorkInList;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.workmodule.widget.WorkStepBar;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkDetailActivity_
    extends WorkDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the literal key read in injectExtras_ and the key WorkListActivity puts in its
     * launch bundle, or the work item arrives as null.
     */
    public final static String WORK_IN_LIST_EXTRA = "workInList";
    /**
     * Per-instance notifier; onViewChanged only runs when one of the setContentView overloads
     * below notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration inside init_
        // attaches this activity to it; the previous notifier is put back once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so workInList is already populated when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; notifyViewChanged then drives onViewChanged and
        // so binds all views.
        setContentView(R.layout.activity_work_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which the order in onCreate makes
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three overloads notify after inflating, so views are re-bound whichever form of
     * setContentView is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkDetailActivity_.IntentBuilder_ intent(Context context) {
        return new WorkDetailActivity_.IntentBuilder_(context);
    }

    public static WorkDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WorkDetailActivity_.IntentBuilder_(fragment);
    }

    public static WorkDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WorkDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * findViewById returns null for an id missing from the layout. Listeners are only attached to
     * non-null views, but the title and back views are passed to their setters without a check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        final View view_tv_titlename = hasViews.findViewById(R.id.tv_titlename);
        final View view_btn_back = hasViews.findViewById(R.id.btn_back);
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeLayout));
        scroll = ((ScrollView) hasViews.findViewById(R.id.pull_refresh_scrollview));
        workStepBar = ((WorkStepBar) hasViews.findViewById(R.id.workDetail_wsb_workStepBar));
        headView = ((RoundImageView) hasViews.findViewById(R.id.workDetail_riv_head));
        workerName = ((TextView) hasViews.findViewById(R.id.work_tv_workerName));
        workDate = ((TextView) hasViews.findViewById(R.id.work_tv_workDate));
        workNo = ((TextView) hasViews.findViewById(R.id.work_tv_workNo));
        workTitle = ((TextView) hasViews.findViewById(R.id.workDetail_tv_workTitle));
        workContent = ((TextView) hasViews.findViewById(R.id.workDetail_tv_workContent));
        relaNo = ((TextView) hasViews.findViewById(R.id.workDetail_tv_relaNo));
        llRelaImg = ((LinearLayout) hasViews.findViewById(R.id.workDetail_ll_relaImg));
        appList = ((ProductList) hasViews.findViewById(R.id.workDetail_lv_appList));
        llBtns = ((LinearLayout) hasViews.findViewById(R.id.workDetail_ll_btns));
        space1 = hasViews.findViewById(R.id.workDetail_v_space1);
        space2 = hasViews.findViewById(R.id.workDetail_v_space2);
        addContent = ((Button) hasViews.findViewById(R.id.workDetail_btn_addContent));
        llAddContent = ((LinearLayout) hasViews.findViewById(R.id.workDetail_ll_addContent));
        etContent = ((EditText) hasViews.findViewById(R.id.workDetail_et_content));
        llNewImg = ((LinearLayout) hasViews.findViewById(R.id.workDetail_ll_newImg));
        addView = ((ImageView) hasViews.findViewById(R.id.workDetail_imgAdd));
        btnCommit = ((Button) hasViews.findViewById(R.id.workDetail_btn_commit));
        // Kept in a local because only its click listener is needed.
        View view_workDetail_btn_finish = hasViews.findViewById(R.id.workDetail_btn_finish);
        {
            TextView view = ((TextView) view_tv_titlename);
            setTitleName(view);
        }
        {
            Button view = ((Button) view_btn_back);
            setBtnBank(view);
        }
        if (view_workDetail_btn_finish!= null) {
            view_workDetail_btn_finish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnFinishClick();
                }

            }
            );
        }
        if (addContent!= null) {
            addContent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addContentClick(((Button) view));
                }

            }
            );
        }
        if (addView!= null) {
            addView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addImgClick();
                }

            }
            );
        }
        if (btnCommit!= null) {
            btnCommit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    commitClick();
                }

            }
            );
        }
        // Runs last, so every view field and listener is in place before the parent's setup code
        // uses them.
        AfterViews();
    }

    private void injectExtras_() {
        // With no extras, or no "workInList" key, workInList keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("workInList")) {
                workInList = ((WorkInList) extras_.getSerializable("workInList"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent's work item overrides the old one.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is routed to imageRequest and 1 to cameraRequest; any other code only
        // reaches the parent handler.
        switch (requestCode) {
            case  0 :
                imageRequest(resultCode, data);
                break;
            case  1 :
                cameraRequest(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Empty id and zero delay: the parent body is posted to the main thread, so callers may
        // invoke this from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WorkDetailActivity_.super.initData();
            }
        }
        , 0);
    }

    @Override
    void workReply(final String replyContent, final List<String> uploadImgList) {
        // The parent reply runs on the main thread 500 ms after the call, and the arguments are
        // captured as finals.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WorkDetailActivity_.super.workReply(replyContent, uploadImgList);
            }
        }
        , 500);
    }

    @Override
    void commitSuccess(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WorkDetailActivity_.super.commitSuccess(msg);
            }
        }
        , 500);
    }

    @Override
    void commitComplete(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WorkDetailActivity_.super.commitComplete(msg);
            }
        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WorkDetailActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        /**
         * Plain-context form; results can only come back if the context is an Activity.
         */
        public IntentBuilder_(Context context) {
            super(context, WorkDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so startForResult
            // can deliver the result to it.
            super(fragment.getActivity(), WorkDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WorkDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then framework fragment, then an Activity
            // context. Any other context uses startActivity, so no result is returned. lastOptions
            // is dropped below API 16 (JELLY_BEAN).
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the item under WORK_IN_LIST_EXTRA, the key injectExtras_ reads on the receiving
         * side.
         */
        public WorkDetailActivity_.IntentBuilder_ workInList(WorkInList workInList) {
            return super.extra(WorkDetailActivity_.WORK_IN_LIST_EXTRA, workInList);
        }

    }

}
