package com.garlatia.hbhforworkers.taskmodule;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import cn.finalteam.rxgalleryfinal.GalleryPickActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaching an order's detail from the home list, answering the dialogs the order actions show, and
 * the device's camera.
 */
final class ActionScreens {

    private ActionScreens() {
    }

    /** Taps the customer's row of the home list and waits for the detail's rows. */
    static TaskDetailActivity detail(AppHarness app, MainActivity main, String customer) throws Exception {
        return detail(app, (RecyclerView) main.findViewById(R.id.recyclerView), customer);
    }

    /** Taps the customer's row of an order list and waits for the detail's rows. */
    static TaskDetailActivity detail(AppHarness app, RecyclerView list, String customer) throws Exception {
        AppHarness.tap(OrderScreens.row(list, customer).findViewById(R.id.layout));
        TaskDetailActivity detail = app.next(TaskDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        AppHarness.waitFor("the detail's rows", () -> rows.getAdapter().getItemCount() >= 3 && rows.getChildCount() >= 3);
        return detail;
    }

    /** Waits for a dialog on screen that shows the text, and taps its view. */
    static Dialog tapInDialog(String text, int viewId) {
        Dialog dialog = waitForDialog(text);
        AppHarness.tap(dialog.findViewById(viewId));
        return dialog;
    }

    static Dialog waitForDialog(String text) {
        AppHarness.waitFor("a dialog showing " + text, () -> dialog(text) != null);
        return dialog(text);
    }

    private static Dialog dialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && String.join("|", AppHarness.visibleTexts(dialog.getWindow().getDecorView())).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Runs the location service the main screen started, so the app keeps the device's fix (TaskCache). */
    static void runLocationService() {
        Application application = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            if (SubmitGpsService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(SubmitGpsService.class, intent).create().startCommand(0, 1);
                AppHarness.idle();
                return;
            }
        }
        throw new AssertionError("the app did not start SubmitGpsService");
    }

    /**
     * The device has external storage, and the app may use the camera and the storage. A new
     * process builds its FileProvider's roots again (this run's storage is another folder).
     */
    static void allowPhotos() throws Exception {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A JPEG photo of one colour, in a file of the device. */
    private static void photo(File file, int color) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Plays the system picker the gallery screen opens: the user picks a photo of the colour from the device. */
    static void pickPhoto(AppHarness app, int color) throws Exception {
        GalleryPickActivity gallery = app.next(GalleryPickActivity.class);
        Intent picker = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + Integer.toHexString(color) + ".jpg");
        photo(file, color);
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.waitFor("the picked photo", gallery::isFinishing);
    }

    /**
     * Plays the camera app the screen started: writes a photo of the colour to the file its
     * FileProvider URI names (root "external"), and hands the screen the result.
     */
    static void takePhoto(Activity screen, int color) throws Exception {
        Intent camera = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())), color);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        AppHarness.idle();
    }
}
