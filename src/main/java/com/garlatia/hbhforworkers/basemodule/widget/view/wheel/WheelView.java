/*
 * Drives everything from a single scroll position mScrollY in pixels. Row i is drawn at centerY +
 * i × itemHeight - mScrollY, and the current item is mScrollY rounded to whole rows. Drags move
 * mScrollY directly, while flings and animated selections run a Scroller that computeScroll
 * applies each frame. When the finger lifts or the Scroller ends, justify snaps to the nearest
 * row. Moves made by touch, Scroller and setCurrentItem go through updateCurrentItem, which fires
 * change listeners. startScrolling and finishScrolling bracket each scroll with one start and one
 * finish callback. Row height comes from the text size, so setAdapter and setTextSize recompute
 * mScrollY directly.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>竖向滚轮选择器</b></p>
 * 画出 {@link WheelAdapter} 的各项文字，选中项停在中间两条线之间；可拖动、惯性滑动、点击某项滚到该项，
 * 停下时对齐到最近的一项。选中项变化时通知 {@link OnWheelChangedListener}，开始/停止滚动时通知
 * {@link OnWheelScrollListener}，点击某项时通知 {@link OnWheelClickedListener}。
 * 可在布局里用 android:textSize / android:textColor 设置文字大小和选中项颜色。
 */
public class WheelView extends View {

    /**
     * Duration in ms of an animated selection; the snap to the nearest row uses half of it.
     */
    private static final int SCROLL_DURATION = 400;

    private WheelAdapter mAdapter;
    /** 显示的行数：选中项加上下各 offset 行 */
    private int mVisibleItems = 5;
    /** 选中项；没有数据时保存调用者要的下标，等有数据时再用 */
    private int mCurrentItem = 0;
    /** 滚动位置（像素），等于「中间那一项的下标 × 行高」 */
    private float mScrollY;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedTextColor = 0xFF333333;
    private int mNormalTextColor = 0xFF999999;
    private boolean mTextAlignLeft;

    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private boolean mScrolling;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            // 两个属性 id 按升序排列（textSize 在 textColor 之前），obtainStyledAttributes 要求如此
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor});
            textSize = a.getDimension(0, textSize);
            // android:textColor sets only the selected-item color; the normal color keeps its
            // default.
            mSelectedTextColor = a.getColor(1, mSelectedTextColor);
            a.recycle();
        }
        mTextPaint.setTextSize(textSize);
        mLinePaint.setColor(0xFFDDDDDD);
        // One dp, never thinner than 1 px.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a fling or animation where it is, so the user can grab a moving wheel.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up, which scrolls toward higher
                // indices; moveTo clamps and updates the selection.
                moveTo(mScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // Velocity is negated because a downward swipe has positive velocityY but should
                // lower mScrollY; the end need not be on a row, and computeScroll justifies when
                // it finishes.
                mScroller.fling(0, Math.round(mScrollY), 0, (int) -velocityY, 0, 0, 0, maxScroll());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap scrolls to the row under the finger, then notifies click listeners with
                // that index even if it was already selected, then calls performClick.
                int index = indexAt(e.getY());
                if (index >= 0) {
                    if (index != mCurrentItem) {
                        setCurrentItem(index, true);
                    }
                    // Iterates over a copy, so a listener can add listeners without a
                    // ConcurrentModificationException.
                    for (OnWheelClickedListener listener : new ArrayList<>(mClickingListeners)) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                    performClick();
                }
                return true;
            }
        });
    }

    // ---------------- 数据与选中项 ----------------

    public void setAdapter(WheelAdapter adapter) {
        // Stops any running scroll, so the Scroller cannot keep moving over the new data.
        mScroller.forceFinished(true);
        mAdapter = adapter;
        int count = getItemsCount();
        if (count > 0) {
            // Keeps the pending or previous index, clamped to the new count, e.g. 10 becomes 4 for
            // five items; no change listener fires here.
            mCurrentItem = clamp(mCurrentItem, count);
            mScrollY = mCurrentItem * getItemHeight();
        } else {
            mScrollY = 0;
        }
        // Ends a scroll state left open by the animation just stopped.
        finishScrolling();
        requestLayout();
        invalidate();
    }

    /**
     * 选中项的下标；没有数据时为 -1。
     */
    public int getCurrentItem() {
        return getItemsCount() > 0 ? mCurrentItem : -1;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 选中第 index 项（超出范围时取最近的一项）；animated 为 true 时滚动过去。
     * 还没有数据时先记下，设置数据后生效。
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            // Stores the pending index with negatives as 0; it takes effect in setAdapter.
            mCurrentItem = Math.max(0, index);
            return;
        }
        index = clamp(index, count);
        // e.g. row height 40 and index 3 give 120.
        int target = index * getItemHeight();
        if (animated) {
            startScrolling();
            mScroller.forceFinished(true);
            // Starts from the current rounded position; computeScroll applies the frames, change
            // listeners fire as rows pass the centre, and justify ends the scroll.
            mScroller.startScroll(0, Math.round(mScrollY), 0, target - Math.round(mScrollY), SCROLL_DURATION);
        } else {
            mScroller.forceFinished(true);
            // Jumps at once; updateCurrentItem fires listeners once if the index changed.
            mScrollY = target;
            updateCurrentItem();
            finishScrolling();
        }
        invalidate();
    }

    /**
     * 选中项上下各显示 offset 行（共 2 × offset + 1 行）。
     */
    public void setOffset(int offset) {
        // Offset 2 gives 5 rows; a negative offset gives 1 row, and onDraw then skips the lines.
        mVisibleItems = Math.max(0, offset) * 2 + 1;
        requestLayout();
        invalidate();
    }

    // ---------------- 外观 ----------------

    /**
     * 文字大小（像素）。
     */
    public void setTextSize(float px) {
        mTextPaint.setTextSize(px);
        if (getItemsCount() > 0) {
            // Row height follows the text size, so the scroll is recomputed to keep the current
            // item centred.
            mScrollY = mCurrentItem * getItemHeight();
        }
        requestLayout();
        invalidate();
    }

    public void setTextColor(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        invalidate();
    }

    /**
     * 选中行上下两条线的颜色。
     */
    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    /**
     * 文字靠左（默认居中）。
     */
    protected void setTextAlignLeft(boolean alignLeft) {
        mTextAlignLeft = alignLeft;
        invalidate();
    }

    // ---------------- 监听 ----------------

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    /**
     * 子类用：把一组文字包成 WheelAdapter。
     */
    protected static WheelAdapter listAdapter(final List<String> items) {
        return new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                return items.get(index);
            }

            @Override
            public int getMaximumLength() {
                int max = 0;
                for (String item : items) {
                    if (item != null) {
                        max = Math.max(max, item.length());
                    }
                }
                return max;
            }
        };
    }

    // ---------------- 测量与绘制 ----------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getItemsCount();
        float maxWidth = 0;
        for (int i = 0; i < count; i++) {
            String text = mAdapter.getItem(i);
            if (text != null) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText(text));
            }
        }
        // Widest text plus padding plus one row height of margin.
        int desiredWidth = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight()
                + getItemHeight();
        // e.g. row height 40 and 5 rows give 200 px plus padding.
        int desiredHeight = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerY = (top + bottom) / 2f;

        // The selection lines are drawn only when more than one row shows, even without data.
        if (mVisibleItems > 1) {
            canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, mLinePaint);
            canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, mLinePaint);
        }
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // Rows that can appear above or below the centre, plus 1 for part-visible edge rows;
        // height 200 and row 40 give 200/40/2 + 1 = 3.
        int half = (bottom - top) / itemHeight / 2 + 1;
        int center = Math.round(mScrollY / itemHeight);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float available = right - left;
        mTextPaint.setTextAlign(mTextAlignLeft ? Paint.Align.LEFT : Paint.Align.CENTER);
        float x = mTextAlignLeft ? left : (left + right) / 2f;
        for (int i = center - half; i <= center + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            String item = mAdapter.getItem(i);
            if (item == null) {
                continue;
            }
            // e.g. mScrollY 120, row 40 and i = 3 put the row exactly at centerY.
            float y = centerY + i * itemHeight - mScrollY;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Within half a row of the centre counts as selected.
            mTextPaint.setColor(distance < 0.5f ? mSelectedTextColor : mNormalTextColor);
            // 离中间越远越淡
            float fade = Math.max(0.3f, 1f - distance / (half + 1));
            // Applied after setColor, scaling the color's own alpha.
            mTextPaint.setAlpha((int) (Color.alpha(mTextPaint.getColor()) * fade));
            CharSequence text = TextUtils.ellipsize(item, mTextPaint, available, TextUtils.TruncateAt.END);
            // Puts the middle of the glyph box on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, 0, text.length(), x, baseline, mTextPaint);
        }
        canvas.restore();
    }

    // ---------------- 触摸与滚动 ----------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed while disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag that ended without a fling is snapped here; after a fling, computeScroll snaps
        // when the Scroller finishes.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Requests frames until the Scroller finishes; justify may then start a short snap scroll,
        // which runs through here again.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                justify();
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /** 滚到新位置（限制在首项与末项之间）并更新选中项 */
    private void moveTo(float scrollY) {
        mScrollY = Math.max(0, Math.min(scrollY, maxScroll()));
        updateCurrentItem();
    }

    /** 没对齐就滚到最近的一项，对齐了就结束滚动 */
    private void justify() {
        int itemHeight = getItemHeight();
        // e.g. mScrollY 130 and row 40 round to row 3, target 120; 10 px off starts a 200 ms snap.
        int target = Math.round(mScrollY / itemHeight) * itemHeight;
        // Within 1 px counts as aligned; the exact position is set, listeners fire and scrolling
        // finishes.
        if (Math.abs(target - mScrollY) >= 1f) {
            mScroller.startScroll(0, Math.round(mScrollY), 0, target - Math.round(mScrollY), SCROLL_DURATION / 2);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mScrollY = target;
            updateCurrentItem();
            finishScrolling();
            invalidate();
        }
    }

    private void updateCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamped so rounding can never select past the last item.
        int index = clamp(Math.round(mScrollY / getItemHeight()), count);
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        // The flag gives one start callback per scroll, however many drag or fling events arrive.
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** 触点 y 所在那一项的下标，不在任何一项上时为 -1 */
    private int indexAt(float y) {
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerY = (top + bottom) / 2f;
        // Inverse of onDraw's row formula; centerY 100, mScrollY 120, row 40 and tap y 140 give
        // (140 - 100 + 120) / 40 = 4.
        int index = Math.round((y - centerY + mScrollY) / getItemHeight());
        return index >= 0 && index < getItemsCount() ? index : -1;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        if (fontHeight <= 0) {
            // 取不到字体度量时按字号估算
            fontHeight = mTextPaint.getTextSize() * 1.2f;
        }
        // Twice the font height, at least 1, so divisions by it never divide by zero; font height
        // 20.3 gives ceil 21 and a row of 42.
        return Math.max(1, (int) Math.ceil(fontHeight) * 2);
    }

    private int maxScroll() {
        // Scroll of the last item; 0 when empty.
        return Math.max(0, getItemsCount() - 1) * getItemHeight();
    }

    private static int clamp(int index, int count) {
        // Clamps to 0..count-1; with count 0 the result is 0.
        return Math.max(0, Math.min(index, count - 1));
    }
}
