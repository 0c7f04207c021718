package com.garlatia.hbhforworkers.taskmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.rxgalleryfinal.GalleryPickActivity;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The order money, review, reward and signature screens reached as a user does. */
final class MoneyScreens {

    private MoneyScreens() {
    }

    /** Logs in and opens the detail of the home page's order of the customer. */
    static TaskDetailActivity detail(AppHarness app, String phone, String password, String customer) throws Exception {
        return ActionScreens.detail(app, OrderScreens.logIn(app, phone, password), customer);
    }

    /**
     * Adds a photo the way the user does: the add tile, the album, and the system's picker hands back a
     * picture the run made.
     */
    static void pickPhoto(AppHarness app, View addTile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        tap(addTile);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album));
        GalleryPickActivity gallery = app.next(GalleryPickActivity.class);
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the picker to hand the photo back", gallery::isFinishing);
    }
}
