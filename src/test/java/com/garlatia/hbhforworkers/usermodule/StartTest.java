/*
 * Drives the app's start under Robolectric through AppHarness: each test builds a fresh harness,
 * launches, follows each screen the app opens with next, and checks what the fake server was
 * asked. In the saved-user test the order matters. A first log-in stores the user. A restart and
 * launch reuse it. Expiring its token before the next launch sends the user back to the log-in
 * screen, where a different account replaces the refused one.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.WelcomeActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.idle;
import static com.garlatia.hbhforworkers.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The splash, the first-open guide, the log-in screen, and the automatic log-in of a saved user;
 * a log-in after the first open, or after a refused session, is the new user's.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        // Each test gets a new harness, so a launch counts as the first open unless openedBefore
        // is called on it.
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theFirstOpenShowsTheGuideThenTheLogInScreen() throws Exception {
        assertTrue(app.launch() instanceof WelcomeActivity);
        GuideActivity guide = app.next(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        View entry = guide.findViewById(R.id.guide_btn_entry);
        assertEquals(View.GONE, entry.getVisibility());

        // Selecting the last page (count minus one, e.g. index 2 of three pages) and then idling
        // lets the page change reach the guide before the entry button's visibility is read again.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        idle();
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        app.logIn(app.next(LoginActivity.class), "13800000001", "123456");
        assertEquals("the log-in reaches the server in the setting ip", 1, app.server.calls("sp/login"));
    }

    @Test
    public void aLaterOpenWithNoSavedUserShowsTheLogInScreen() throws Exception {
        app.openedBefore().launch();
        app.next(LoginActivity.class);
        // With no saved user the launch stops at the log-in screen without asking for the user's
        // info.
        assertEquals(0, app.server.calls("sp/userinfo"));
    }

    @Test
    public void aSavedUserIsLoggedInAgainAndASessionTheServerEndedIsNot() throws Exception {
        app.openedBefore().launch();
        app.logIn(app.next(LoginActivity.class), "13800000001", "123456");

        app.restart();
        app.launch();
        app.next(MainActivity.class);
        // Two userinfo calls: one from the log-in above and one from the automatic log-in after
        // the restart.
        assertEquals(2, app.server.calls("sp/userinfo"));
        assertTrue("the splash picture is asked for", app.server.calls("base/para") > 0);

        app.restart();
        // The server ends the stored session, so the next launch's userinfo request, the third, is
        // refused and the log-in screen opens instead of the main one.
        app.server.expireToken(GlobalCache.getInstance().getLoginInfo().token);
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        assertEquals(3, app.server.calls("sp/userinfo"));

        app.logIn(login, "13800000004", "222222");
        assertEquals("the new log-in replaces the refused one", "10004",
                GlobalCache.getInstance().getLoginInfo().userid);
    }
}
