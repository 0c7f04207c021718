/*
 * Covers the change-password screen opened from settings, which works in two ways: with the old
 * password, or after choosing "forgot" with an SMS code that opens a second step for the new
 * password. Setup logs in as PHONE with 123456 and opens ChangePassActivity. askForTheCode goes
 * through forgot mode and the picture captcha, and onlyTheNewPasswordLogsIn logs out, shows that
 * the old password now fails and logs in with the new one. SMS codes are read back from the test
 * server by phone number, and the last test checks that local checks refuse each bad input before
 * sp/chgpass or sp/chgValid2 is called.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassStep2Activity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the password with the old one, or reset it with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * The account each test changes; its starting password is 123456.
     */
    private static final String PHONE = "13800000001";

    private AppHarness app;
    private AppSettingActivity settings;
    private ChangePassActivity screen;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        settings = AccountSteps.settingsOf(app, PHONE, "123456");
        tap(settings.findViewById(R.id.setting_rl_pass));
        screen = app.next(ChangePassActivity.class);
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * Fills fields of the first screen only; step 2's fields belong to another activity and are
     * set directly.
     */
    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** "Forgot the old password": the SMS code to the user's number, after the picture captcha. */
    private void askForTheCode() {
        // The get-code button is in forgot mode, so pass_btn_unknow must be tapped first;
        // answering the captcha is what releases the SMS.
        tap(screen.findViewById(R.id.pass_btn_unknow));
        tap(screen.findViewById(R.id.tv_getCode));
        AccountSteps.answerCaptcha(app, PHONE);
        waitForToast("短信验证码已发送");
    }

    /** Logs out, then only the new password logs in. */
    private void onlyTheNewPasswordLogsIn(String oldPassword, String newPassword) throws Exception {
        LoginActivity login = AccountSteps.logOut(app, settings);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.bind_et_loginPsw)).setText(oldPassword);
        tap(login.findViewById(R.id.btn_login));
        // The old password must now bring the server's wrong-password toast before the new one is
        // tried.
        waitForToast("账号或密码错误");
        app.logIn(login, PHONE, newPassword);
    }

    @Test
    public void theOldPasswordChangesIt() throws Exception {
        fill(R.id.pass_et_oldPass, "123456");
        fill(R.id.pass_et_newPass, "abc12345");
        fill(R.id.pass_et_repeatPass, "abc12345");
        AppHarness.submit(screen.findViewById(R.id.pass_btn_confirm));
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());
        onlyTheNewPasswordLogsIn("123456", "abc12345");
    }

    @Test
    public void anSmsCodeResetsIt() throws Exception {
        askForTheCode();
        // The code the server last sent to PHONE is typed, so the test depends on no fixed code.
        fill(R.id.pass_et_code, app.server.lastSmsCode(PHONE));
        tap(screen.findViewById(R.id.pass_btn_next));

        ChangePassStep2Activity step2 = app.next(ChangePassStep2Activity.class);
        ((EditText) step2.findViewById(R.id.pass_et_newPass)).setText("new7788");
        ((EditText) step2.findViewById(R.id.pass_et_repeatPass)).setText("new7788");
        AppHarness.submit(step2.findViewById(R.id.pass_btn_confirm));
        waitForToast("密码重置成功");
        assertTrue(step2.isFinishing());
        // The result of step 2 is handed back by hand: the intent the first screen started and
        // step 2's result intent are passed to it with RESULT_OK, after which it is expected to
        // finish too.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        assertTrue(screen.isFinishing());
        onlyTheNewPasswordLogsIn("123456", "new7788");
    }

    @Test
    public void aWrongOldPasswordOrSmsCodeShowsTheServersMessage() throws Exception {
        // 654321 is not this account's password, so the server refuses it and the screen must stay
        // open.
        fill(R.id.pass_et_oldPass, "654321");
        fill(R.id.pass_et_newPass, "abc12345");
        fill(R.id.pass_et_repeatPass, "abc12345");
        AppHarness.submit(screen.findViewById(R.id.pass_btn_confirm));
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());

        askForTheCode();
        // The wrong code is chosen to differ from the issued one: 000000, or 111111 if 000000 was
        // issued.
        fill(R.id.pass_et_code, app.server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        tap(screen.findViewById(R.id.pass_btn_next));
        waitForToast("验证码错误");
    }

    @Test
    public void emptyOrMismatchedFieldsAreRefusedByTheScreen() throws Exception {
        // Three refusals in turn: an empty old password, a new and repeated password that differ
        // only in the last digit (abc12345 and abc12346), and an empty code in forgot mode.
        tap(screen.findViewById(R.id.pass_btn_confirm));
        waitForToast("请输入原密码");
        fill(R.id.pass_et_oldPass, "123456");
        fill(R.id.pass_et_newPass, "abc12345");
        fill(R.id.pass_et_repeatPass, "abc12346");
        tap(screen.findViewById(R.id.pass_btn_confirm));
        waitForToast("新密码输入不一致");
        tap(screen.findViewById(R.id.pass_btn_unknow));
        tap(screen.findViewById(R.id.pass_btn_next));
        waitForToast("请输入验证码");
        // Summing both counters shows that neither endpoint was reached by any of the refused
        // attempts.
        assertEquals(0, app.server.calls("sp/chgpass") + app.server.calls("sp/chgValid2"));
    }
}
