/*
 * Tests changing the phone number on ChangePhoneActivity, opened from settings. Step 1 checks the
 * current number OLD with a captcha-gated SMS code, which reveals the step-2 layout where the new
 * number gets a code of its own. checkTheOldNumber is the shared step 1 and must run before any
 * step-2 field is used. The first test commits NEW, checks the cached user's phone, then logs out
 * and back in with NEW and the unchanged password; the second shows that an empty code is refused
 * on the screen and that an already registered number gets no SMS.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.view.View;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePhoneActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Change the phone number in two steps: the code to the old number, then to the new one. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {

    /**
     * OLD is the logged-in account and NEW must be unregistered, while 13800000002 is an existing
     * account used for the refusal.
     */
    private static final String OLD = "13800000001";
    private static final String NEW = "13900001111";

    private AppHarness app;
    private AppSettingActivity settings;
    private ChangePhoneActivity screen;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        settings = AccountSteps.settingsOf(app, OLD, "123456");
        tap(settings.findViewById(R.id.setting_rl_phone));
        screen = app.next(ChangePhoneActivity.class);
    }

    @After
    public void stop() {
        app.close();
    }

    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Step 1: the code sent to the current number opens step 2. */
    private void checkTheOldNumber() {
        tap(screen.findViewById(R.id.changePhone_btn_getCode));
        AccountSteps.answerCaptcha(app, OLD);
        waitForToast("短信验证码已发送");
        fill(R.id.changePhone_et_code, app.server.lastSmsCode(OLD));
        tap(screen.findViewById(R.id.changePhone_btn_next));
        // Step 2 is on the same activity, so its layout becoming visible is the sign that the old
        // number's code was accepted.
        waitFor("step 2", () -> screen.findViewById(R.id.changePhone_ll_step2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void twoStepsChangeTheNumber() throws Exception {
        checkTheOldNumber();
        fill(R.id.changePhone_et_newPhone, NEW);
        tap(screen.findViewById(R.id.changePhone_btn_sendCode));
        AccountSteps.answerCaptcha(app, NEW);
        // The wait is on the server rather than on a toast: the new number has a code once the
        // server has sent one.
        waitFor("the SMS to the new number", () -> app.server.lastSmsCode(NEW) != null);
        fill(R.id.changePhone_et_newCode, app.server.lastSmsCode(NEW));
        AppHarness.submit(screen.findViewById(R.id.changePhone_btn_commit));
        waitFor("the screen to close", screen::isFinishing);
        // The cache must hold NEW before logging out, and the login that follows shows that the
        // server changed the account as well.
        assertEquals(NEW, GlobalCache.getInstance().getUserInfo().phone);

        LoginActivity login = AccountSteps.logOut(app, settings);
        app.logIn(login, NEW, "123456");
    }

    @Test
    public void aNumberAlreadyTakenIsRefused() throws Exception {
        // Next with an empty code is refused on the screen, so the sp/chgValid2 count stays at
        // zero.
        tap(screen.findViewById(R.id.changePhone_btn_next));
        waitForToast("请输入验证码");
        assertEquals(0, app.server.calls("sp/chgValid2"));

        checkTheOldNumber();
        fill(R.id.changePhone_et_newPhone, "13800000002");
        tap(screen.findViewById(R.id.changePhone_btn_sendCode));
        waitForToast("该手机号已注册");
        // 13800000002 belongs to another account, so no SMS code may be recorded for it and the
        // screen stays open.
        assertNull("no code is sent to a taken number", app.server.lastSmsCode("13800000002"));
        assertTrue(!screen.isFinishing());
    }
}
