/*
 * Subclasses FragmentHome to inflate its layout, bind its views and click handlers, and run
 * several of its methods on the UI thread. During onCreate the fragment registers itself with its
 * own OnViewChangedNotifier. onViewCreated fires that notifier, which calls onViewChanged to look
 * up each view in contentView_, attach listeners and then call afterViews. onDestroyView drops the
 * view references so the next view creation binds them again. The static builder() returns a
 * FragmentBuilder_ whose build() creates the fragment and applies the collected arguments.
 */
package com.garlatia.hbhforworkers.fragement.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.wheel.NewsAutoWheelView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHome_
    extends FragmentHome
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView; findViewById searches only this, so it is null before
     * the view exists and again after onDestroyView.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while onCreate runs; fired once per view creation from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returning null when there is no view makes every lookup in onViewChanged yield null, and
        // the null checks there then skip attaching listeners.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's own view takes priority; fragment_home is inflated only when it returns
        // null, with attachToRoot false because the fragment framework attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding a destroyed view hierarchy;
        // onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        llNews = null;
        newsAutoWheelView = null;
        etSearch = null;
        ibCancel = null;
        tvTodayMessage = null;
        tvTomorrowMessage = null;
        tvOrderRate = null;
        tvFinishingRate = null;
        tvFeedbackRate = null;
        mPullRefreshListView = null;
        mPullRefreshListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view is already stored in contentView_ when onViewChanged looks
        // views up through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentHome_ .FragmentBuilder_ builder() {
        return new FragmentHome_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current view; a missing id leaves that field null.
        llNews = ((LinearLayout) hasViews.findViewById(R.id.home_ll_news));
        newsAutoWheelView = ((NewsAutoWheelView) hasViews.findViewById(R.id.home_nawv_news));
        etSearch = ((EditText) hasViews.findViewById(R.id.order_et_search));
        ibCancel = ((ImageButton) hasViews.findViewById(R.id.order_ib_cancel));
        tvTodayMessage = ((TextView) hasViews.findViewById(R.id.home_tv_today_message));
        tvTomorrowMessage = ((TextView) hasViews.findViewById(R.id.home_tv_tomorrow_message));
        tvOrderRate = ((TextView) hasViews.findViewById(R.id.home_tv_order_rate));
        tvFinishingRate = ((TextView) hasViews.findViewById(R.id.home_tv_finishing_rate));
        tvFeedbackRate = ((TextView) hasViews.findViewById(R.id.home_tv_feedback_rate));
        mPullRefreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.pull_refresh_list));
        View view_order_search = hasViews.findViewById(R.id.order_btn_search);
        View view_rate = hasViews.findViewById(R.id.home_ll_rate);
        // Passes the list view to the superclass, even when the lookup returned null.
        setPullRefreshListView(mPullRefreshListView);
        // Each click listener below is attached only if its view was found, and each one forwards
        // to the matching FragmentHome method.
        if (ibCancel!= null) {
            ibCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHome_ .this.clearKey();
                }

            }
            );
        }
        if (view_order_search!= null) {
            view_order_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHome_ .this.btnSearchClick();
                }

            }
            );
        }
        if (tvTodayMessage!= null) {
            tvTodayMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHome_ .this.todayMessage();
                }

            }
            );
        }
        if (tvTomorrowMessage!= null) {
            tvTomorrowMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHome_ .this.tomorrowMessage();
                }

            }
            );
        }
        if (view_rate!= null) {
            view_rate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentHome_ .this.rateClick();
                }

            }
            );
        }
        // Called last, so afterViews sees every field bound and every listener attached.
        afterViews();
    }

    @Override
    void initViewPager() {
        // Posts the superclass method to the UI thread with no delay, so callers on any thread
        // reach views safely.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.initViewPager();
            }

        }
        , 0);
    }

    @Override
    void autoShowNews() {
        // The superclass method runs on the UI thread 5000 ms after this call; each call posts one
        // more delayed run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.autoShowNews();
            }

        }
        , 5000);
    }

    @Override
    void autoShowImage() {
        // Same as autoShowNews: posted to the UI thread with a 5000 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.autoShowImage();
            }

        }
        , 5000);
    }

    @Override
    void loadingSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.loadingSuccess();
            }

        }
        , 0);
    }

    @Override
    void loadingError(final String msg) {
        // msg is final so the posted runnable can capture it and hand it to the superclass on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.loadingError(msg);
            }

        }
        , 0);
    }

    @Override
    void noMoreData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.noMoreData();
            }

        }
        , 0);
    }

    @Override
    void getLocation() {
        // The superclass getLocation runs on the UI thread after a 1000 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentHome_ .super.getLocation();
            }

        }
        , 1000);
    }

    /**
     * Arguments are collected in the inherited args bundle and attached in build(); the result is
     * the concrete subclass, typed as FragmentHome.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentHome>
    {


        @Override
        public FragmentHome build() {
            FragmentHome_ fragment_ = new FragmentHome_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
