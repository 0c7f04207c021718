/*
 * An image view that can be dragged with a finger and still act as a button. Each move event
 * shifts the view by the raw pointer change since the previous event. Lifting the finger counts as
 * a click only if no move changed the pointer position after the press.
 */
package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends AppCompatImageView {
    /**
     * Reset on every press and set by any move with a non-zero change, even a single pixel.
     */
    boolean isMoved;

    float downX;
    float downY;
    float moveX;
    float moveY;

    private View.OnClickListener mClickListener;

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("touch", "ACTION_DOWN isMoved="+isMoved);
            downX = event.getRawX();
            downY = event.getRawY();
            isMoved = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.i("touch", "ACTION_MOVE isMoved="+isMoved);
            moveX = event.getRawX();
            moveY = event.getRawY();
            Log.i("touch","moveX - downX:"+(moveX-downX)+",moveY - downY:"+(moveY-downY));
            if (Math.abs(moveX - downX) > 0 ||
                    Math.abs(moveY - downY) > 0) {
                isMoved = true;
            }
            // Raw screen coordinates keep the change independent of the view's own movement. downX
            // and downY then advance to the latest point, so each step adds only its own change.
            setX(getX() + (moveX - downX));
            setY(getY() + (moveY - downY));
            downX = moveX;
            downY = moveY;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("touch", "ACTION_UP isMoved="+isMoved);
           if (!isMoved) {
                Log.i("touch", "touchView Clicked");
                if (mClickListener != null) {
                    mClickListener.onClick(this);
                }
            }
        }
        // Every event is consumed, so parent views never receive this touch stream.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

}
