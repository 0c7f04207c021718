/*
 * Draws one dot per page of a bound ViewPager in a centred row, with a filled dot over the current
 * page. It registers itself as the pager's page-change listener. onPageScrolled stores the page
 * and its fractional offset, onPageSelected stores the settled page, and onPageScrollStateChanged
 * stores the scroll state. Each of them then forwards the event to the listener from
 * setOnPageChangeListener. onDraw reads these fields to place the filled dot, which either follows
 * the scroll offset or, in snap mode, sits on the last settled page. The page count is read from
 * the pager's adapter on every measure and draw, so notifyDataSetChanged only has to request
 * layout and a redraw.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p><b>ViewPager 的圆点指示器</b></p>
 * 每页一个圆点横排居中，当前页的圆点实心；setSnap(false) 时实心点随滑动平滑移动，true 时翻页完成才跳过去。
 * 页面事件会转给 {@link #setOnPageChangeListener} 设置的监听者。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, fixed in the constructor; both onMeasure and onDraw derive every size
     * and spacing from it.
     */
    private final float mRadius;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Page to the left of the visible position, as last reported by onPageScrolled or set by
     * setViewPager, setCurrentItem or onPageSelected.
     */
    private int mCurrentPage;
    /**
     * Page the filled dot uses in snap mode; it moves only through setViewPager, setCurrentItem or
     * onPageSelected.
     */
    private int mSnapPage;
    /**
     * Fraction (0 to 1) scrolled past mCurrentPage; added to it in non-snap drawing.
     */
    private float mPageOffset;
    private int mScrollState;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp, e.g. 6 px at density 2.
        mRadius = 3 * density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(0x88FFFFFF);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // Half a dp but never thinner than 1 px, e.g. 1.5 px at density 3.
        mStrokePaint.setStrokeWidth(Math.max(1f, density / 2));
        mStrokePaint.setColor(0x33000000);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    /**
     * true：实心点在翻页完成后才移到新页；false：随手指滑动平滑移动。
     */
    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // 重复绑定（如换了 adapter 后再绑一次）时先去掉旧的监听，免得收到两次事件
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Both positions start at the pager's current item with zero offset, so the first draw is
        // correct before any scroll callback arrives.
        mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Runs after binding, because setCurrentItem throws while no pager is bound.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Set directly instead of waiting for callbacks, so the filled dot moves to item at once,
        // in snap mode too.
        mCurrentPage = mSnapPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In non-snap mode during a drag or settle, the new page is left to onPageScrolled, so the
        // dot keeps following the scroll instead of jumping ahead.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mSnapPage = position;
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Returns 0 without a pager or adapter, so onMeasure reserves only padding plus one dot's
     * height and onDraw draws nothing.
     */
    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Count diameters plus count-1 gaps of one diameter, plus 1 against truncation; radius 6
        // and 4 pages give 48 + 36 + 1 = 85 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Pulls the page back when the adapter now has fewer pages than the last reported
        // position.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        // 圆心间距为 4 倍半径（圆点直径加一个直径的空隙），整排水平居中
        float step = mRadius * 4;
        // Distance from the first to the last centre; with radius 6 and 4 pages, step 24 gives 72.
        float rowWidth = (count - 1) * step;
        // x of the first centre; a 100 px wide view with no padding gives left 14 and centres 14,
        // 38, 62, 86.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            // Fill and outline are drawn with separate paints on the same circle.
            canvas.drawCircle(cx, cy, mRadius, mPagePaint);
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
        }
        // The sum binds before ?:, so non-snap mode uses page plus offset; page 1 at offset 0.5
        // lands halfway between the second and third dots.
        float fillX = left + (mSnap ? mSnapPage : mCurrentPage + mPageOffset) * step;
        canvas.drawCircle(fillX, cy, mRadius, mFillPaint);
    }
}
