package com.garlatia.hbhforworkers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does under Robolectric, against the stand-in server started in-process: the
 * saved settings point the app at the server, the launcher activity comes from the manifest, and each
 * screen the app starts is created in turn. Between runs, the static state a real process would lose
 * is reset.
 */
public class AppHarness {

    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppHarness() throws Exception {
        newProcess();
        // The app's classes (and these tests, in the same packages) read Robolectric's clock through
        // System.currentTimeMillis, which starts in 1970: the device's date is today.
        android.os.SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        server = new StandInServer(0).start();
        GlobalCache.getInstance().setIp(server.getBaseUrl());
        SharedPreferencesUtils.putSharePrefString("ossEndpoint", server.getOssEndpoint());
    }

    /** A later open of the app: the first-open guide was already shown. */
    public AppHarness openedBefore() {
        SharedPreferencesUtils.putSharePrefBoolean("firstLogin", false);
        return this;
    }

    public void close() {
        closeScreens();
        server.stop();
    }

    /** The app's process ends: its screens go and its static state is lost; saved settings stay. */
    public void restart() throws Exception {
        closeScreens();
        newProcess();
    }

    /** Taps the launcher icon: starts the activity the manifest names for the launcher. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        return open(intent);
    }

    /** A link or another app opens the app: the intent goes to the activity whose filter takes it. */
    public Activity openLink(Intent intent) throws Exception {
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        return open(intent);
    }

    /** Waits until the app starts a screen, checks it is the expected one, and creates it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("a screen to be started", () -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("STARTED " + shadowOf(app).getNextStartedActivity());
                return false;
            }
            return started != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) open(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The user goes back from a screen: Android pauses, stops and destroys it. */
    public void leave(Activity screen) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Lets the main thread run what is due, with the clock moved on a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main thread (and lets the network answer) until the condition holds, at most 60 s (the
     * first test of a cold run loads and instruments the classes of a whole log-in on the way).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = Instant.now().toEpochMilli() + 60_000;
        while (!condition.getAsBoolean()) {
            if (Instant.now().toEpochMilli() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The device is at a place: the user allows locating, and GPS reports the point. */
    public static void setLocation(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Waits until the app holds the one-shot request ID that a submit request spends (the main screen
     * asks for one at start and after each submit).
     */
    public static void waitForRequestId() {
        waitFor("a request ID", () -> H8hApplication.getInstance().requestID.length() > 0);
    }

    /** Taps a button that sends a submit request, once the app holds a request ID for it. */
    public static void submit(View button) {
        waitForRequestId();
        tap(button);
    }

    /** A later open of the app: logs in on the log-in screen it shows, and waits for the main screen. */
    public MainActivity logIn(String phone, String password) throws Exception {
        openedBefore().launch();
        return logIn(next(LoginActivity.class), phone, password);
    }

    /** Logs in on the log-in screen with a phone and a password, and waits for the main screen. */
    public MainActivity logIn(LoginActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.bind_et_loginPsw)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        return next(MainActivity.class);
    }

    /**
     * Taps a view. A second tap on the same view within a second is taken as a double tap by the app,
     * so the clock (Robolectric's, which the app's classes read) moves on by a second first.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void closeScreens() {
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        controllers.clear();
        idle();
        // Screens the app asked for but that were never opened go with the process.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }
    }

    /** Static state of the app's classes, as a new process has it. */
    private static void newProcess() throws Exception {
        setStatic("com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils", "sPrefs", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.utils.ToastUtils", "sContext", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.utils.GlideUtil", "sContext", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.utils.CountDownTimerUtils", "instance", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.cache.GlobalCache", "mCache", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.bean.Cookie", "mCookie", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.app.UPushUtil", "mInstance", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.app.mi.MiUtil", "mInstance", null);
        setStatic("com.umeng.message.PushAgent", "sInstance", null);
        setStatic("android.support.v4.content.FileProvider", "sCache", new java.util.HashMap<>());
        setStatic("com.garlatia.hbhforworkers.basemodule.app.BaseActivity", "isInitOver", false);
        setStatic("com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo", "userType", 0);
        setStatic("com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo", "isWorkerLeader", false);
        setStatic("com.garlatia.hbhforworkers.app.AppCode", "CHECK_PERMISSION_CHANGE", "1");
        setStatic("com.garlatia.hbhforworkers.app.H8hApplication", "url", null);
        setStatic("com.garlatia.hbhforworkers.app.H8hApplication", "fromThirdId", null);
        setStatic("com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest", "baseUrl",
                com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config.IP1);
        EventBus.clearCaches();
        ShadowToast.reset();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
