/*
 * Exercises registration through the web page that the login screen's register link opens. H5Page
 * wraps H5ForHBHActivity02, reads the form's attributes and posts to the test server, and
 * AccountSteps.register fills the form and returns the JSON reply. Handing that reply to the page
 * bridge's h5RegistSuccess returns control to the app, which goes to InviteActivity when a team
 * leader has invited the phone and to MainActivity otherwise. The last two tests post straight to
 * the form's URLs to check the server's refusals.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.widget.ListView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.InviteData;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The log-in screen's register link opens the registration page; the new worker can log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private AppHarness app;
    private H5Page page;

    @Before
    public void openTheRegistrationPage() throws Exception {
        app = new AppHarness();
        app.openedBefore().launch();
        tap(app.next(LoginActivity.class).findViewById(R.id.btn_register));
        page = new H5Page(app.next(H5ForHBHActivity02.class));
        // The URL is also the failure message, so a wrong page shows where it went.
        assertTrue(page.url, page.url.contains("/enroll/one?source=0"));
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void aWorkerInvitedByATeamLeaderRegistersAndSeesTheInvitation() throws Exception {
        String reply = AccountSteps.register(app, page, "13800000009", "abc123");
        // flag 1 in the reply marks success, and the reply itself is printed if it is missing.
        assertTrue(reply, reply.contains("\"flag\":1"));
        page.hbh().h5RegistSuccess(reply);

        InviteActivity invite = app.next(InviteActivity.class);
        assertEquals("13800000009", GlobalCache.getInstance().getUserInfo().phone);
        ListView leaders = invite.findViewById(R.id.invite_activity_listview);
        assertEquals(1, leaders.getAdapter().getCount());
        // 13800000009 is expected to have exactly one invitation, from the leader whose name is
        // checked.
        assertEquals("李卫东", ((InviteData) leaders.getAdapter().getItem(0)).name);

        app.restart();
        GlobalCache.getInstance().logout();
        app.launch();
        app.logIn(app.next(LoginActivity.class), "13800000009", "abc123");
    }

    @Test
    public void aWorkerWithoutInvitationsGoesToTheMainScreen() throws Exception {
        page.hbh().h5RegistSuccess(AccountSteps.register(app, page, "13800000010", "abc123"));
        // The main screen starts with loginSuccess true, after exactly one invitation-list request
        // found none.
        assertTrue(app.next(MainActivity.class).getIntent().getBooleanExtra("loginSuccess", false));
        assertEquals(1, app.server.calls("wkm/invitationlist"));
    }

    @Test
    public void aPhoneAlreadyTakenIsRefused() throws Exception {
        // data-post holds the URL that asks for the SMS code; for a registered number the reply
        // carries the taken message and no code is issued.
        String reply = page.post(page.attribute("data-post"), "phone", "13800000001");
        assertTrue(reply, reply.contains("该手机号已注册"));
        assertNull(app.server.lastSmsCode("13800000001"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndNoWorkerIsMade() throws Exception {
        page.post(page.attribute("data-post"), "phone", "13800000010");
        // The wrong code is 000000, or 111111 if 000000 was issued.
        String wrong = app.server.lastSmsCode("13800000010").equals("000000") ? "111111" : "000000";
        String reply = page.post(page.attribute("action"), "phone", "13800000010", "code", wrong, "password", "abc123");
        assertTrue(reply, reply.contains("验证码错误"));
        // Asking for a code again and getting flag 1 shows that the failed attempt did not
        // register the phone.
        String again = page.post(page.attribute("data-post"), "phone", "13800000010");
        assertTrue("the phone is still free: " + again, again.contains("\"flag\":1"));
    }
}
