/*
 * Crops any drawn image to the largest circle centered in the view. onSizeChanged builds a path
 * that covers the view minus that circle, using even-odd fill. onDraw draws the normal image into
 * an offscreen layer, paints that path with a CLEAR xfermode to erase the corners, then merges the
 * layer back.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p><b>圆形图片</b>（头像）</p>
 * 照常画出图片（任何 Drawable，包括 Glide 加载的），再把控件内切圆以外的部分擦掉（边缘抗锯齿）。
 */
public class RoundImageView extends ImageView {

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutsidePath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CLEAR erases the pixels under the path inside the layer, and the anti-alias flag softens
        // the circle's edge.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mOutsidePath.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 整个矩形加上内切圆，奇偶填充后就是圆以外的部分
        mOutsidePath.reset();
        mOutsidePath.addRect(0, 0, w, h, Path.Direction.CW);
        // The radius uses the shorter side, so non-square views still get a true circle. For
        // example, a 100x60 view gets radius 30 centered at (50,30).
        mOutsidePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-size view has nothing to show, so no layer is created.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The separate layer makes CLEAR erase only the image's own pixels, not the content
        // already drawn behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(mOutsidePath, mClearPaint);
        canvas.restoreToCount(layer);
    }
}
