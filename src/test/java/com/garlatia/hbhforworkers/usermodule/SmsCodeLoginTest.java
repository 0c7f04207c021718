/*
 * Covers login with an SMS code. Setup launches the app to LoginActivity, switches it to code mode
 * and types PHONE. askForTheCode taps get-code, waits for the captcha dialog that AccountSteps
 * exposes, checks that it shows a picture, and types either the server's captcha for PHONE or the
 * given answer. A right captcha leads to the sent toast and an SMS code recorded by the server,
 * which the first test logs in with. A wrong captcha sends no SMS and leaves the dialog open for a
 * second answer, and a wrong SMS code leaves no login info.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.widget.EditText;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with a code sent by SMS, after the picture captcha the server asks for. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    private static final String PHONE = "13800000001";

    private AppHarness app;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        app.openedBefore().launch();
        login = app.next(LoginActivity.class);
        // Code mode must be on before the code field and the get-code button are used.
        tap(login.findViewById(R.id.btn_changeLoginMode));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(PHONE);
    }

    @After
    public void stop() {
        app.close();
    }

    /** Taps "get code", answers the picture captcha the server shows, and waits for the SMS. */
    private void askForTheCode(String captchaAnswer) {
        tap(login.findViewById(R.id.tv_getCode));
        waitFor("the captcha", () -> AccountSteps.captcha() != null && AccountSteps.captcha().isShowing());
        assertNotNull("the captcha picture is shown", ((ImageView) AccountSteps.captcha().findViewById(R.id.iv_code)).getDrawable());
        // A null answer types the server's current captcha for PHONE; any other string is typed as
        // it is.
        AccountSteps.type(AccountSteps.captcha().findViewById(R.id.icv_code_input), captchaAnswer == null ? app.server.lastCaptchaCode(PHONE) : captchaAnswer);
    }

    @Test
    public void theIssuedCodeLogsIn() throws Exception {
        askForTheCode(null);
        waitForToast("短信验证码已发送");
        // A right answer closes the captcha dialog once the SMS is sent.
        assertTrue("the captcha closes", !AccountSteps.captcha().isShowing());

        ((EditText) login.findViewById(R.id.edt_code_login)).setText(app.server.lastSmsCode(PHONE));
        tap(login.findViewById(R.id.btn_login));
        app.next(MainActivity.class);
        assertEquals("10001", GlobalCache.getInstance().getLoginInfo().userid);
    }

    @Test
    public void aWrongCaptchaOrCodeShowsTheServersMessage() throws Exception {
        String right = app.server.lastCaptchaCode(PHONE);
        // The wrong answer is 0000, or 1111 when 0000 is the right one.
        askForTheCode("0000".equals(right) ? "1111" : "0000");
        waitForToast("图形验证码错误，请重新输入");
        assertNull("no SMS for a wrong captcha", app.server.lastSmsCode(PHONE));

        // The captcha is read again from the server for the second answer, and typing it into the
        // still-open dialog releases the SMS.
        AccountSteps.type(AccountSteps.captcha().findViewById(R.id.icv_code_input), app.server.lastCaptchaCode(PHONE));
        waitForToast("短信验证码已发送");
        String code = app.server.lastSmsCode(PHONE);
        ((EditText) login.findViewById(R.id.edt_code_login)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code is 000000, or 111111 if 000000 was issued; the server refuses it and
        // nothing is cached.
        tap(login.findViewById(R.id.btn_login));
        waitForToast("验证码错误");
        assertNull(GlobalCache.getInstance().getLoginInfo());
    }
}
