package com.garlatia.hbhforworkers.taskmodule;

import android.Manifest;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static org.robolectric.Shadows.shadowOf;

/** The order money, review, reward and signature screens reached as a user does. */
public final class MoneyScreens {

    private MoneyScreens() {
    }

    /** Logs in and opens the detail of the home page's order of the customer. */
    static TaskDetailActivity detail(AppHarness app, String phone, String password, String customer) throws Exception {
        return ActionScreens.detail(app, OrderScreens.logIn(app, phone, password), customer);
    }

    /**
     * Adds a photo the way the user does: the add tile, the album, and the system's picker hands back a
     * picture of the colour the run made.
     */
    public static void pickPhoto(AppHarness app, View addTile, int color) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        tap(addTile);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album));
        AccountSteps.pickFromGallery(app, color);
    }
}
