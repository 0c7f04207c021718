/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase
 * (not served by any registry), written from the app's calls and kept simple: a vertical
 * LinearLayout holding a header label, the refreshable view and a footer label. A drag down
 * while the refreshable view is at its top (or up while at its bottom) shows the header (footer)
 * with the pull label, then the release label once the drag is far enough; letting go there
 * shows the refreshing label and calls the OnRefreshListener2. onRefreshComplete hides them.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls refresh. */
    public enum Mode {
        /** Pull down at the top and pull up at the bottom. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A drag moves the content by half the finger's travel. */
    private static final float FRICTION = 2f;
    private static final int NONE = 0, START = 1, END = 2;

    private final T refreshableView;
    /** Holds the refreshable view (and e.g. an empty view). */
    protected final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int refreshDistance;

    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> onRefreshListener;
    private float initialY;
    private int dragging = NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footerLayout = new LoadingLayout(context, "上拉加载", "松开加载", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that is pulled (attrs are the ones this view was inflated with). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** The stand-in draws no pull indicator arrows, so there is nothing to show or hide. */
    public void setShowIndicator(boolean showIndicator) {
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Shows the header in its refreshing state. The listener is not called: the caller starts
     * its own load.
     */
    public final void setRefreshing() {
        dragging = NONE;
        refreshing = true;
        footerLayout.hide();
        headerLayout.showRefreshing();
    }

    /** Ends a refresh: header and footer are hidden again. */
    public final void onRefreshComplete() {
        refreshing = false;
        dragging = NONE;
        headerLayout.hide();
        footerLayout.hide();
    }

    /** The labels of the header (includeStart), of the footer (includeEnd), or of both. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? headerLayout : null, includeEnd ? footerLayout : null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                break;
            default:
                break;
        }
        return dragging != NONE;
    }

    /** Also gets the touches no child takes (e.g. on an empty view). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                if (dragging != NONE) {
                    pullingLayout().showPulling(isFarEnough(event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging != NONE) {
                    int pull = dragging;
                    LoadingLayout layout = pullingLayout();
                    dragging = NONE;
                    if (isFarEnough(event.getY())) {
                        refreshing = true;
                        layout.showRefreshing();
                        if (pull == START) {
                            onRefreshListener.onPullDownToRefresh(this);
                        } else {
                            onRefreshListener.onPullUpToRefresh(this);
                        }
                    } else {
                        layout.hide();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging != NONE) {
                    pullingLayout().hide();
                    dragging = NONE;
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPull() {
        return mode != null && onRefreshListener != null && !refreshing;
    }

    private void startDragIfPulled(float y) {
        if (dragging == NONE) {
            float dy = y - initialY;
            if (dy > touchSlop && isReadyForPullStart()) {
                dragging = START;
            } else if (dy < -touchSlop && isReadyForPullEnd()) {
                dragging = END;
            }
        }
    }

    private boolean isFarEnough(float y) {
        return Math.abs(y - initialY) / FRICTION >= refreshDistance;
    }

    private LoadingLayout pullingLayout() {
        return dragging == START ? headerLayout : footerLayout;
    }

    /** Header or footer: one centred label. */
    private static final class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final TextView label;
        private CharSequence pullLabel, releaseLabel, refreshingLabel;
        private boolean showsRefreshing;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding, padding, padding);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setVisibility(GONE);
        }

        void showPulling(boolean farEnough) {
            showsRefreshing = false;
            label.setText(farEnough ? releaseLabel : pullLabel);
            setVisibility(VISIBLE);
        }

        void showRefreshing() {
            showsRefreshing = true;
            label.setText(refreshingLabel);
            setVisibility(VISIBLE);
        }

        void hide() {
            showsRefreshing = false;
            setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            if (showsRefreshing) {
                // a refresh already showing picks up the new text
                label.setText(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }
    }

    /** Passes label changes on to the header and/or footer. */
    private static final class LoadingLayoutProxy implements ILoadingLayout {
        private final LoadingLayout start, end;

        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            if (start != null) start.setPullLabel(pullLabel);
            if (end != null) end.setPullLabel(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            if (start != null) start.setRefreshingLabel(refreshingLabel);
            if (end != null) end.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            if (start != null) start.setReleaseLabel(releaseLabel);
            if (end != null) end.setReleaseLabel(releaseLabel);
        }
    }
}
