package com.garlatia.hbhforworkers.usermodule;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.walletmodule.WalletScreens;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;

import cn.finalteam.rxgalleryfinal.GalleryPickActivity;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the settings jobs as a user takes them. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Logs in from the app's start and opens the settings screen from the Mine tab. */
    static AppSettingActivity settingsOf(AppHarness app, String phone, String password) throws Exception {
        tap(mineTab(app, phone, password).findViewById(R.id.rl_setting));
        return app.next(AppSettingActivity.class);
    }

    /** Logs in from the app's start and shows the Mine tab. */
    public static MainActivity mineTab(AppHarness app, String phone, String password) throws Exception {
        return mineTab(app.logIn(phone, password));
    }

    /** Taps the Mine tab of the main screen. */
    public static MainActivity mineTab(MainActivity main) {
        tap(main.findViewById(R.id.tv_bottom_mine));
        return main;
    }

    /** Taps the home tab of the main screen. */
    public static MainActivity homeTab(MainActivity main) {
        tap(main.findViewById(R.id.tv_bottom_home));
        return main;
    }

    /** Waits for the next screen the app starts that fits, passing over others (permission requests). */
    static Intent nextStarted(Predicate<Intent> fits) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("a screen to be started", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !fits.test(next)) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** The intent of the next screen of another area the app starts, without creating that screen. */
    static Intent started(Class<?> screen) {
        return nextStarted(intent -> intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName()));
    }

    /** The user lets the app use the camera and the storage, where the photos go. */
    public static void allowPhotos() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A picture the run made, of one colour. */
    static void writePicture(OutputStream out, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Answers the camera app the screen started: the photo is written where the screen asked for it. */
    public static void takePhoto(Activity screen, int color) throws IOException {
        Intent camera = nextStarted(intent -> MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider URI names a file on external storage (root "external").
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        writePicture(new FileOutputStream(file), color);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        AppHarness.idle();
    }

    /**
     * Picks a picture of the colour in the system's picker that the gallery screen opens, and waits for
     * the gallery to hand it on.
     */
    public static void pickFromGallery(AppHarness app, int color) throws Exception {
        GalleryPickActivity gallery = app.next(GalleryPickActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        File file = new File(gallery.getCacheDir(), "gallery-" + color + ".jpg");
        writePicture(new FileOutputStream(file), color);
        shadowOf(gallery).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("the picked photo", gallery::isFinishing);
    }

    /** Answers uCrop's screen as it does once the user confirms the square: the cropped picture at the output URI. */
    static void crop(Activity screen) throws IOException {
        Intent crop = nextStarted(intent -> intent.getComponent() != null
                && UCropActivity.class.getName().equals(intent.getComponent().getClassName()));
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(new File(input.getPath()).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        AppHarness.idle();
    }

    /** Fills in the registration page's form as a worker does: asks for the SMS code, then registers; the reply. */
    static String register(AppHarness app, H5Page page, String phone, String password) throws Exception {
        page.post(page.attribute("data-post"), "phone", phone);
        return page.post(page.attribute("action"), "phone", phone, "code", app.server.lastSmsCode(phone),
                "password", password);
    }

    /** Registers a new worker on the page that the log-in screen's register link opens, as a user does. */
    public static void registerFromLogIn(AppHarness app, String phone, String password) throws Exception {
        app.openedBefore().launch();
        tap(app.next(LoginActivity.class).findViewById(R.id.btn_register));
        H5Page page = new H5Page(app.next(H5ForHBHActivity02.class));
        page.hbh().h5RegistSuccess(register(app, page, phone, password));
    }

    /** The view on the screen that shows the text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A stroke across the pad, as a finger draws it. */
    public static void draw(View pad) {
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * (i % 2 == 0 ? 10 : 4), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 170, 100, 0));
        AppHarness.idle();
    }

    /** Logs out on the settings screen: the button, then "是" in the dialog; back at the log-in screen. */
    static LoginActivity logOut(AppHarness app, AppSettingActivity settings) throws Exception {
        tap(settings.findViewById(R.id.logout_btn_commit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_left_twobtn_dialog));
        return app.next(LoginActivity.class);
    }

    /** Waits for the picture captcha the server asks for and types what it shows. */
    static void answerCaptcha(AppHarness app, String phone) {
        waitFor("the captcha", () -> captcha() != null && captcha().isShowing());
        type(captcha().findViewById(R.id.icv_code_input), app.server.lastCaptchaCode(phone));
    }

    /** The latest dialog that asks for the picture captcha. */
    static Dialog captcha() {
        return WalletScreens.dialog(R.id.icv_code_input);
    }

    /** Types the text into the code boxes (a VerificationCodeView). */
    public static void type(View codeBoxes, String text) {
        EditText input = findEditText(codeBoxes);
        input.setText(text);
        AppHarness.idle();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
