/*
 * Draws 27 index labels in equal rows inside the vertical padding and maps the touch position to a
 * row. dispatchTouchEvent takes each touch, updates choose and showBackground, and requests a
 * redraw. onDraw reads those two fields to tint the view and highlight the chosen label. The
 * listener fires only when the finger enters a different valid row.
 */
package com.garlatia.hbhforworkers.usermodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of the city list: "#" and A to Z drawn top to bottom. Touching or sliding over it
 * reports the letter under the finger to the OnTouchingLetterChangedListener, once per change.
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row of the highlighted label, or -1 when no touch is in progress.
     */
    private int choose = -1;
    private boolean showBackground = false;

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBackground) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows share the padded height evenly; a 540 px inner height gives 20 px per row.
        float singleHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text's ascent-to-descent box in its row; ascent is negative, so subtracting
        // it moves from the box top down to the baseline.
        float baselineOffset = (singleHeight - (metrics.descent - metrics.ascent)) / 2f - metrics.ascent;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + singleHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Row under the finger: 45 px below the top padding in a 540 px inner height gives 45 /
        // 540 * 27 = 2.25, so row 2, "B". Points outside the rows can give an index below 0 or of
        // 27 and up, which chooseLetter rejects; a zero height gives -1.
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showBackground = true;
                chooseLetter(index);
                break;
            case MotionEvent.ACTION_MOVE:
                chooseLetter(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBackground = false;
                choose = -1;
                invalidate();
                break;
        }
        // Claiming every event keeps the whole gesture coming here, including moves that leave the
        // view.
        return true;
    }

    private void chooseLetter(int index) {
        // Moves within the same row do not notify the listener again.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Redraws even when the row is unchanged, so the background set on ACTION_DOWN appears at
        // once.
        invalidate();
    }
}
