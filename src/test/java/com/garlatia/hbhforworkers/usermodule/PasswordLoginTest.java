/*
 * Drives password login on LoginActivity. Each test builds a new AppHarness, marks the app as
 * opened before and launches it, so the login screen comes up first. The test then types into the
 * phone and password fields and reads the outcome from GlobalCache, from the static UserInfo role
 * fields and from the server's per-endpoint call counter. Accounts 13800000001, 13800000002 and
 * 13800000003 are expected to be a plain worker, a team leader and a sub-worker with the passwords
 * used here.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with a phone number and a password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    private AppHarness app;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        app.openedBefore().launch();
        login = app.next(LoginActivity.class);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theAvatarIsFetchedAtElevenDigitsAndTheRightPasswordOpensTheMainScreen() throws Exception {
        EditText phone = login.findViewById(R.id.edt_phone);
        phone.setText("1380000000");
        // Idling first lets any pending work run, so that a zero count for sp/headImg with ten
        // digits means no request was made, not that one was still queued.
        AppHarness.idle();
        assertEquals(0, app.server.calls("sp/headImg"));
        // The eleventh digit completes the number, and the avatar URL for user 10001 is then
        // expected in the cache.
        phone.setText("13800000001");
        waitFor("the avatar", () -> GlobalCache.getInstance().getHeadUrl() != null
                && GlobalCache.getInstance().getHeadUrl().endsWith("head/10001.png"));

        app.logIn(login, "13800000001", "123456");
        assertEquals("10001", GlobalCache.getInstance().getLoginInfo().userid);
        assertEquals("13800000001", GlobalCache.getInstance().getLastLoginUser());
        // userType 0 with isWorkerLeader false marks the plain worker; the leader is expected to
        // get 1 and true, the sub-worker 2 and false.
        assertEquals(0, UserInfo.userType);
        assertFalse(UserInfo.isWorkerLeader);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.bind_et_loginPsw)).setText("1234567");
        // 1234567 is one digit longer than the right password, so only the server can refuse it:
        // its message is toasted, no login info is cached and the screen stays open.
        tap(login.findViewById(R.id.btn_login));
        waitForToast("账号或密码错误");
        assertNull(GlobalCache.getInstance().getLoginInfo());
        assertFalse("the log-in screen stays", login.isFinishing());
    }

    @Test
    public void anEmptyPhoneOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        // With both fields empty the phone message comes first; the password message appears only
        // once the phone is filled, and sp/login must not be called by either attempt.
        tap(login.findViewById(R.id.btn_login));
        waitForToast("请输入手机号");
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
        tap(login.findViewById(R.id.btn_login));
        waitForToast("请输入密码");
        assertEquals(0, app.server.calls("sp/login"));
    }

    @Test
    public void aTeamLeaderAndASubWorkerGetTheirRoles() throws Exception {
        app.logIn(login, "13800000002", "654321");
        assertEquals(1, UserInfo.userType);
        assertTrue(UserInfo.isWorkerLeader);

        // Restart, logout and launch in this order clear the leader's session, so the launch is
        // expected to show LoginActivity for the sub-worker's login.
        app.restart();
        GlobalCache.getInstance().logout();
        app.launch();
        app.logIn(app.next(LoginActivity.class), "13800000003", "111111");
        assertEquals(2, UserInfo.userType);
        assertFalse(UserInfo.isWorkerLeader);
    }
}
