package com.garlatia.hbhforworkers.taskmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        Robolectric.buildService(SubmitGpsService.class, OrderScreens.startedService(SubmitGpsService.class)).create().startCommand(0, 1);
        AppHarness.idle();
    }

    /**
     * The device has external storage, and the app may use the camera and the storage. A new
     * process builds its FileProvider's roots again (this run's storage is another folder).
     */
    static void allowPhotos() throws Exception {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        AccountSteps.allowPhotos();
    }

    /** Plays the camera app the screen just started (the next screen it started): a photo of the colour. */
    static void takePhoto(Activity screen, int color) throws Exception {
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        AccountSteps.takePhoto(screen, color);
    }
}
