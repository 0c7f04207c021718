/*
 * Scans the two product codes of an order through the camera on the scan screen, then checks that
 * both codes are listed. start registers a back-facing camera so that the scanner has one to open.
 * picture draws a CODE 128 image with zxing and writes it to a PNG file. showToCamera reads the
 * scanner's camera by reflection and passes a luminance frame, built from that PNG, to the shadow
 * camera's preview callback. The test calls surfaceCreated on the fake surface holder itself
 * before it shows any frame, and it checks progress on the fake server's copy of the order as well
 * as on screen.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;
import com.garlatia.hbhforworkers.widget.scan.zxing.ZXingView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product bar codes scanned with the camera on the scan screen, then listed. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // Robolectric offers no cameras by default, so registering one back-facing camera under id
        // 0 gives the scanner a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActionScreens.allowPhotos();
    }

    @After
    public void stop() {
        app.close();
    }

    /** A picture of the code (CODE 128) drawn by zxing, in a file of the run. */
    private static File picture(String code) throws Exception {
        // The loops below use the matrix's own width and height rather than 240 and 60, so they
        // cover every cell that zxing returns.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 240, 60);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file is named after the code, so each of the test's two codes gets its own file in
        // the app's cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), code + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Plays the camera: the preview frame (NV21, the preview size) shows the picture in its middle
     * on white, and goes to the scanner's frame callback.
     */
    private static void showToCamera(ZXingView scanner, File file) throws Exception {
        // mCamera is declared on ZXingView's superclass, so the lookup starts from
        // getSuperclass(); getDeclaredField on ZXingView itself does not search inherited fields.
        Field field = scanner.getClass().getSuperclass().getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap picture;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            picture = BitmapFactory.decodeStream(in);
        }
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes; for
        // example, a 640x480 preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the trailing chroma half carries no colour; every luminance
        // byte is overwritten below.
        java.util.Arrays.fill(frame, (byte) 128);
        // Offsets that centre the picture; for example, a preview 640 wide and a picture 240 wide
        // give left = (640 - 240) / 2 = 200.
        int left = (size.width - picture.getWidth()) / 2;
        int top = (size.height - picture.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean inside = x >= left && x < left + picture.getWidth() && y >= top && y < top + picture.getHeight();
                // The red channel serves as luminance, which is exact here because every pixel is
                // pure black or pure white; outside the picture the frame is white (255), leaving
                // a blank margin around the bars.
                frame[y * size.width + x] = (byte) (inside ? Color.red(picture.getPixel(x - left, y - top)) : 255);
            }
        }
        // Hands the finished frame to the preview callback that the scanner registered on this
        // camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void twoProductsAreScannedPhotographedAndListed() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000004", "222222");
        TaskDetailActivity detail = ActionScreens.detail(app, main, "褚女士");
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The order line that still has two products to scan carries the button that opens the
        // scan screen.
        AppHarness.submit(OrderScreens.row(rows, "剩余2个商品需要扫码").findViewById(R.id.iv_shaoma));
        ScanActivity scan = app.next(ScanActivity.class);
        ZXingView scanner = scan.findViewById(R.id.zxingview);
        // The preview SurfaceView is the scanner's first child, and its fake holder does not
        // create a surface by itself, so each registered callback is sent surfaceCreated here.
        SurfaceView preview = (SurfaceView) scanner.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        showToCamera(scanner, picture("6901234567892"));
        // The first decode is confirmed on the server: the order's mainOrderList holds the code
        // once the scan has been sent.
        waitFor("the first code stored", () -> app.server.orderField("T0011", "mainOrderList").contains("6901234567892"));
        // Showing "完成1" in the remaining-product text means the screen has moved on to the second
        // product.
        waitFor("scanning again for the second product", () -> String.join("|",
                AppHarness.visibleTexts(scan.findViewById(R.id.tv_left_product))).contains("完成1"));
        // Twenty seconds of main-looper time with no frame shown must bring up tv_touch_restart,
        // as the assertion message describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("no code of the second product within 20 s: retry or take a photo instead",
                View.VISIBLE, scan.findViewById(R.id.tv_touch_restart).getVisibility());
        // The second code is shown only after the restart tap, and the screen then finishes once
        // nothing is left to scan.
        AppHarness.tap(scan.findViewById(R.id.tv_touch_restart));
        showToCamera(scanner, picture("6901234567908"));
        waitFor("the scan screen closed", scan::isFinishing);
        // noScanCodeNum of 0 in the stored order line means no product is left unscanned.
        assertTrue(app.server.orderField("T0011", "mainOrderList").contains("\"noScanCodeNum\":0"));

        // The detail row offers the view-codes action only after it refreshes, so the test waits
        // for that text before tapping.
        waitFor("the detail refreshed", () -> OrderScreens.texts(rows).contains("查看条码"));
        AppHarness.tap(OrderScreens.row(rows, "查看条码").findViewById(R.id.tv_shaoma_view));
        RecyclerView codes = app.next(BarCodeListActivity.class).findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(codes);
        String listed = OrderScreens.texts(codes);
        // Exactly two entries, one for each scanned code.
        assertEquals(2, codes.getAdapter().getItemCount());
        assertTrue(listed, listed.contains("6901234567892") && listed.contains("6901234567908"));
    }
}
