/*
 * Shows the back camera's preview on a SurfaceView under a drawn scan box and, while spotting,
 * asks the camera for one preview frame at a time through a one-shot callback. Each frame's
 * luminance is cropped to the box, turned upright on a background HandlerThread and passed to
 * processData. A null result asks for the next frame through the main thread; a found text stops
 * spotting and goes with a colour picture of the box to the Delegate on the main thread. Preview
 * starts only once the camera is open and the surface exists, whichever comes last, and stopCamera
 * releases both the camera and the decode thread.
 */
package com.garlatia.hbhforworkers.widget.scan.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Camera scanning view: shows the back camera's preview (android.hardware.Camera) with a scan
 * box, and while spotting hands the part of each preview frame inside the box, turned upright,
 * to processData of the subclass (the decoder). The first code found stops spotting and goes to
 * the Delegate with a picture of the box area.
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final SurfaceView mSurfaceView;
    private final ScanBoxView mScanBoxView;
    /**
     * Results from the decode thread come back through this handler, so camera calls, view changes
     * and Delegate calls run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;
    private Camera mCamera;
    /**
     * Set in startPreview and read by bestPreviewSize and boxInFrame; onPreviewFrame copies it per
     * frame so the decode thread uses the value the frame was cropped with.
     */
    private int mDisplayOrientation;
    /**
     * Tells startCamera whether it can start the preview at once or must leave it to
     * surfaceCreated.
     */
    private boolean mSurfaceReady;
    /**
     * Keeps startPreview from running twice and keeps requestFrame from asking for frames before
     * the preview runs.
     */
    private boolean mPreviewing;
    /**
     * Written on the main thread and read on the decode thread, so it is volatile; every stage of
     * a frame checks it again.
     */
    private volatile boolean mSpotting;
    /**
     * A new thread is made for each opened camera and quit in stopCamera.
     */
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The surface is added first and the box second, so the box is drawn above the preview.
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes an upright grey-scale (luminance) picture of width x height; returns the text of
     * the code found, or null.
     */
    protected abstract String processData(byte[] data, int width, int height);

    /**
     * Who hears the scan results.
     */
    public void setResultHandler(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the camera if needed, shows the scan box and starts looking for a code.
     */
    public void startSpotAndShowRect() {
        // Returns at once if the camera is already open; if opening failed, the Delegate has
        // already been told and mCamera is null.
        startCamera();
        if (mCamera == null) {
            return;
        }
        mScanBoxView.setVisibility(VISIBLE);
        mScanBoxView.startAnimation();
        mSpotting = true;
        // Does nothing while the preview is not yet running; startPreview asks for the frame
        // itself once it starts.
        requestFrame();
    }

    /**
     * Stops looking for codes and hides the scan box; the preview stays.
     */
    public void stopSpotAndHiddenRect() {
        mSpotting = false;
        mScanBoxView.stopAnimation();
        mScanBoxView.setVisibility(GONE);
        if (mCamera != null) {
            // Drops a pending one-shot request; a frame already handed to the decode thread is
            // dropped by its own mSpotting checks.
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    /**
     * Stops spotting and the preview, and releases the camera.
     */
    public void stopCamera() {
        // Clears mSpotting first, so a decode still running when the thread is quit has its result
        // dropped.
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            try {
                // Exceptions from stopPreview are ignored so that release still runs.
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
        if (mDecodeThread != null) {
            // Nulling the handler makes onPreviewFrame return early for any frame still on its
            // way.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecodeHandler = null;
        }
    }

    private void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Both a null return and a thrown RuntimeException end in the same error callback
            // below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mDecodeThread = new HandlerThread("QRCodeDecode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        // Without a surface the preview waits for surfaceCreated.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            // Worked out before the size, because bestPreviewSize reads mDisplayOrientation to
            // decide whether to swap the view's sides.
            mDisplayOrientation = displayOrientation();
            mCamera.setDisplayOrientation(mDisplayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it; otherwise the camera's
            // default mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
            // Covers a start of spotting that came before the preview was running.
            if (mSpotting) {
                requestFrame();
            }
        } catch (IOException | RuntimeException e) {
            stopCamera();
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /**
     * Degrees the back camera's picture is turned to stand upright on this display.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        // Example: a sensor mounted at 90 gives 90 on an unturned display, 0 at ROTATION_90 and
        // (90 - 270 + 360) % 360 = 180 at ROTATION_270; adding 360 keeps the result from going
        // negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size closest to the view's shape, preferring larger ones.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int w = getWidth(), h = getHeight();
        // The view has no size before layout, so the first supported size is taken.
        if (w == 0 || h == 0) {
            return sizes.get(0);
        }
        boolean turned = mDisplayOrientation % 180 != 0;
        // At 90 or 270 the frame's width runs along the view's height. Example: a 1080x1920
        // portrait view at 90 gives a ratio of 1920/1080 ≈ 1.78.
        float viewRatio = turned ? (float) h / w : (float) w / h;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sizes with more pixels than 1920x1080 are skipped.
            if (size.width * size.height > 1920 * 1080) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - viewRatio);
            // A size replaces the best when its ratio is more than 0.01 closer, or equally close
            // within 0.01 and larger. With the ratio 1.78 from the example above, 1280x720 and
            // 1920x1080 tie, and 1920x1080 wins by area.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // If every size was over the pixel limit, the first listed size is used.
        return best != null ? best : sizes.get(0);
    }

    private void requestFrame() {
        if (mCamera != null && mPreviewing && mSpotting) {
            // A one-shot callback delivers a single frame, so at most one frame is asked for at a
            // time; the next is requested only after a miss.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames arriving after a stop, or after the decode thread was quit, are ignored.
        if (!mSpotting || mDecodeHandler == null) {
            return;
        }
        final Camera.Size size;
        try {
            // The frame data is NV21 at the preview size; getParameters throws once the camera is
            // released, and then the frame is dropped.
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        final int width = size.width, height = size.height;
        // The box is mapped here from the view's current size, so the decode thread never reads
        // view state.
        final Rect frameRect = boxInFrame(width, height);
        final int orientation = mDisplayOrientation;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                byte[] upright = uprightLuminance(data, width, frameRect, orientation);
                boolean turned = orientation % 180 != 0;
                // A turned picture swaps sides. Example: a rect 600 wide and 400 tall at 90
                // decodes as 400 x 600.
                int w = turned ? frameRect.height() : frameRect.width();
                int h = turned ? frameRect.width() : frameRect.height();
                // mSpotting is checked again because a stop may come while this task waits in the
                // queue.
                final String result = mSpotting ? processData(upright, w, h) : null;
                if (result == null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestFrame();
                        }
                    });
                    return;
                }
                // The colour picture is built only when a code was found.
                final Bitmap picture = boxPicture(data, width, height, frameRect, orientation);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop between the decode and this post drops the result.
                        if (!mSpotting) {
                            return;
                        }
                        stopSpotAndHiddenRect();
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result, picture);
                        }
                    }
                });
            }
        });
    }

    /**
     * The scan box, mapped from view coordinates into the (unturned) preview frame.
     */
    private Rect boxInFrame(int frameWidth, int frameHeight) {
        // Maps the box from view coordinates into the unturned frame. At 90 the frame's x axis
        // runs down the view and its y axis runs from the view's right edge to its left. Example:
        // a 1080x1920 view, a 1920x1080 frame and a box of 162,502 to 918,1258 map to 502,162 to
        // 1258,918.
        Rect box = mScanBoxView.getBoxRect(getWidth(), getHeight());
        // Clamping to at least 1 keeps the division from failing before layout.
        float vw = Math.max(1, getWidth()), vh = Math.max(1, getHeight());
        Rect r = new Rect();
        switch (mDisplayOrientation) {
            case 90:
                r.set((int) (box.top / vh * frameWidth), (int) ((vw - box.right) / vw * frameHeight),
                        (int) (box.bottom / vh * frameWidth), (int) ((vw - box.left) / vw * frameHeight));
                break;
            case 180:
                r.set((int) ((vw - box.right) / vw * frameWidth), (int) ((vh - box.bottom) / vh * frameHeight),
                        (int) ((vw - box.left) / vw * frameWidth), (int) ((vh - box.top) / vh * frameHeight));
                break;
            case 270:
                r.set((int) ((vh - box.bottom) / vh * frameWidth), (int) (box.left / vw * frameHeight),
                        (int) ((vh - box.top) / vh * frameWidth), (int) (box.right / vw * frameHeight));
                break;
            default:
                r.set((int) (box.left / vw * frameWidth), (int) (box.top / vh * frameHeight),
                        (int) (box.right / vw * frameWidth), (int) (box.bottom / vh * frameHeight));
                break;
        }
        // Even edges keep the YUV 4:2:0 chroma aligned for the picture.
        r.left = Math.max(0, r.left & ~1);
        r.top = Math.max(0, r.top & ~1);
        r.right = Math.min(frameWidth, r.right & ~1);
        r.bottom = Math.min(frameHeight, r.bottom & ~1);
        // If clamping leaves nothing, the whole frame is decoded.
        if (r.width() <= 0 || r.height() <= 0) {
            r.set(0, 0, frameWidth, frameHeight);
        }
        return r;
    }

    /**
     * The luminance (Y plane) of the NV21 frame inside rect, turned clockwise by orientation.
     */
    private static byte[] uprightLuminance(byte[] data, int frameWidth, Rect rect, int orientation) {
        // The NV21 Y plane comes first, one byte per pixel in rows of frameWidth, so the frame
        // height is not needed here.
        int w = rect.width(), h = rect.height();
        byte[] out = new byte[w * h];
        for (int y = 0; y < h; y++) {
            int src = (rect.top + y) * frameWidth + rect.left;
            for (int x = 0; x < w; x++) {
                byte value = data[src + x];
                int index;
                switch (orientation) {
                    case 90:
                        // A clockwise quarter turn sends source (x, y) to row x and column h-1-y
                        // of an output h wide. Example: with w=4 and h=2, pixel (0,0) lands at
                        // index 1, the top-right corner.
                        index = x * h + (h - 1 - y);
                        break;
                    case 180:
                        index = (h - 1 - y) * w + (w - 1 - x);
                        break;
                    case 270:
                        index = (w - 1 - x) * h + y;
                        break;
                    default:
                        index = y * w + x;
                        break;
                }
                out[index] = value;
            }
        }
        return out;
    }

    /**
     * A colour picture of the box area, upright.
     */
    private static Bitmap boxPicture(byte[] data, int frameWidth, int frameHeight, Rect rect, int orientation) {
        try {
            // The whole frame is wrapped, compressToJpeg crops it to rect at quality 90, and the
            // JPEG is decoded back into a Bitmap.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, frameWidth, frameHeight, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(rect, 90, out);
            byte[] jpeg = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // A positive postRotate turns clockwise on screen, matching uprightLuminance; a failed
            // decode leaves the bitmap null and skips the turn.
            if (bitmap != null && orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (RuntimeException e) {
            // On failure the Delegate gets the text with a null picture.
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // startPreview returns at once if the camera is not open yet.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Restarting makes startPreview work out the orientation and preview size again for the
        // new surface.
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mPreviewing = false;
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; the next surfaceCreated starts the preview again.
        mSurfaceReady = false;
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mPreviewing = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching releases the camera and the decode thread, so a later start opens them again.
        stopCamera();
        super.onDetachedFromWindow();
    }

    /**
     * What the screen hears from the scanner.
     */
    public interface Delegate {
        /**
         * A code was read; bitmapInCutRect is the box area of the frame it was read from.
         */
        void onScanQRCodeSuccess(String result, Bitmap bitmapInCutRect);

        /**
         * Called both when opening fails and when setting up the preview throws.
         */
        void onScanQRCodeOpenCameraError();
    }

    /**
     * Darkens around a centred square box, draws its corners and a moving scan line.
     */
    private static class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * getBoxRect writes this rect for onDraw and hands callers a copy, so they cannot change
         * what is drawn.
         */
        private final Rect box = new Rect();
        private final float density;
        /**
         * Offset of the scan line below the box top, in pixels.
         */
        private float linePosition;
        private boolean animating;

        ScanBoxView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
        }

        /**
         * A square of 70% of the shorter side, centred, a little above the middle.
         */
        Rect getBoxRect(int width, int height) {
            // Example: a 1080x1920 view at density 2 gives side 756, left 162 and top (1920 - 756)
            // / 2 - 80 = 502.
            int side = (int) (Math.min(width, height) * 0.7f);
            int left = (width - side) / 2;
            // On a short view the upward shift is clamped so the box does not leave the top.
            int top = Math.max(0, (height - side) / 2 - (int) (40 * density));
            box.set(left, top, left + side, top + side);
            return new Rect(box);
        }

        void startAnimation() {
            animating = true;
            invalidate();
        }

        void stopAnimation() {
            animating = false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Recomputes the box from the current size on each draw, so it follows layout changes.
            getBoxRect(getWidth(), getHeight());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            // These four rectangles cover everything outside the box without overlapping.
            canvas.drawRect(0, 0, getWidth(), box.top, paint);
            canvas.drawRect(0, box.top, box.left, box.bottom, paint);
            canvas.drawRect(box.right, box.top, getWidth(), box.bottom, paint);
            canvas.drawRect(0, box.bottom, getWidth(), getHeight(), paint);

            paint.setColor(Color.parseColor("#3F8EF7"));
            float len = 20 * density, thick = 3 * density;
            canvas.drawRect(box.left, box.top, box.left + len, box.top + thick, paint);
            canvas.drawRect(box.left, box.top, box.left + thick, box.top + len, paint);
            canvas.drawRect(box.right - len, box.top, box.right, box.top + thick, paint);
            canvas.drawRect(box.right - thick, box.top, box.right, box.top + len, paint);
            canvas.drawRect(box.left, box.bottom - thick, box.left + len, box.bottom, paint);
            canvas.drawRect(box.left, box.bottom - len, box.left + thick, box.bottom, paint);
            canvas.drawRect(box.right - len, box.bottom - thick, box.right, box.bottom, paint);
            canvas.drawRect(box.right - thick, box.bottom - len, box.right, box.bottom, paint);

            if (animating) {
                float y = box.top + linePosition;
                canvas.drawRect(box.left + thick, y, box.right - thick, y + 2 * density, paint);
                // The line moves 4 dp a frame and goes back to the top before it would cross the
                // bottom edge.
                linePosition += 4 * density;
                if (linePosition > box.height() - 2 * density) {
                    linePosition = 0;
                }
                // Only the box area is redrawn, about every 16 ms; after stopAnimation the loop
                // ends at the next draw.
                postInvalidateDelayed(16, box.left, box.top, box.right, box.bottom);
            }
        }
    }
}
