package com.garlatia.hbhforworkers.usermodule;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the settings jobs as a user takes them. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Logs in from the app's start and opens the settings screen from the Mine tab. */
    static AppSettingActivity settingsOf(AppHarness app, String phone, String password) throws Exception {
        tap(mineTab(app, phone, password).findViewById(R.id.rl_setting));
        return app.next(AppSettingActivity.class);
    }

    /** Logs in from the app's start and shows the Mine tab. */
    static MainActivity mineTab(AppHarness app, String phone, String password) throws Exception {
        app.openedBefore().launch();
        return mineTab(app.logIn(app.next(LoginActivity.class), phone, password));
    }

    /** Taps the Mine tab of the main screen. */
    static MainActivity mineTab(MainActivity main) {
        tap(main.findViewById(R.id.tv_bottom_mine));
        if (main.findViewById(R.id.rl_setting) == null) {
            // Until the shell's tabs land (main helper's J16): the Mine tab's page, as the tab shows it.
            main.getSupportFragmentManager().beginTransaction().add(R.id.rl_childFragments, new MineFragment()).commitNow();
            AppHarness.idle();
        }
        return main;
    }

    /** Taps the home tab of the main screen. */
    static MainActivity homeTab(MainActivity main) {
        tap(main.findViewById(R.id.tv_bottom_home));
        if (main.findViewById(R.id.iv_news) == null) {
            // Until the shell's tabs land (main helper's J16): the home tab's page, as the tab shows it.
            main.getSupportFragmentManager().beginTransaction().add(R.id.rl_childFragments, new HomeFragment()).commitNow();
            AppHarness.idle();
        }
        return main;
    }

    /**
     * Waits until the app starts a screen of another area, checks it is the expected one and hands
     * back its intent without creating it.
     */
    static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(screen.getSimpleName() + " to be started", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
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
        waitFor("the captcha", () -> SmsCodeLoginTest.captcha() != null && SmsCodeLoginTest.captcha().isShowing());
        SmsCodeLoginTest.type(SmsCodeLoginTest.captcha().findViewById(R.id.icv_code_input), app.server.lastCaptchaCode(phone));
    }

    /**
     * Taps a button whose job ends in a submit request. Before the app holds a one-shot request ID,
     * its submit is answered by the app itself with a network error while MainActivity fetches an
     * ID; the user then taps again.
     */
    static void submit(View button) {
        if (H8hApplication.getInstance().requestID.length() == 0) {
            tap(button);
            waitForToast("网络异常,请稍后重试");
            waitFor("a request ID", () -> H8hApplication.getInstance().requestID.length() > 0);
        }
        tap(button);
    }
}
