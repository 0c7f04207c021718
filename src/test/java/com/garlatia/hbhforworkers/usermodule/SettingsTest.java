/*
 * Tests AppSettingActivity. The first test writes a 4096-byte file into Glide's photo cache
 * directory so that the cache size label is not empty, clears it, and then opens the about and
 * new-version pages and the agreement; the two page URLs, passed as goToWhere extras, are built
 * from the server's base URL. The second test waits for the user's push alias to be stored in a
 * SharedPreferences file. It then checks that logout removes the alias together with the cached
 * login and user, finishes settings, and leaves the next launch on the login screen.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.register.UserAgreementActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: clear the cache, the about, new-version and agreement pages, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theCacheIsClearedAndThePagesOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cache = Glide.getPhotoCacheDir(context);
        // Written before logging in so that the size shown when settings opens includes this file.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[4096]);
        }
        AppSettingActivity settings = AccountSteps.settingsOf(app, "13800000001", "123456");
        // The middle four digits of the number are masked: 13800000001 shows as 138****0001.
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.setting_tv_phone)).getText().toString());
        TextView size = settings.findViewById(R.id.setting_tv_clear);
        assertFalse(size.getText().toString().isEmpty());

        tap(settings.findViewById(R.id.setting_rl_clear));
        waitForToast("缓存清理成功！");
        // After clearing, the label is empty rather than showing a zero size.
        assertEquals("", size.getText().toString());

        tap(settings.findViewById(R.id.setting_rl_aboutHBH));
        assertEquals(app.server.getBaseUrl() + "base/aboutus",
                app.next(H5ForHBHActivity02.class).getIntent().getStringExtra("goToWhere"));

        // The unread dot stays visible until the new-version page is opened; opening it hides the
        // dot and stores the read flag in GlobalCache.
        View unread = settings.findViewById(R.id.iv_new_function_read_status);
        assertEquals(View.VISIBLE, unread.getVisibility());
        tap(settings.findViewById(R.id.setting_rl_new_function));
        assertEquals(app.server.getBaseUrl() + "base/newVersionDesc",
                app.next(H5ForHBHActivity02.class).getIntent().getStringExtra("goToWhere"));
        assertEquals(View.GONE, unread.getVisibility());
        assertTrue(GlobalCache.getInstance().isReadNewFunction());

        tap(settings.findViewById(R.id.setting_rl_user_agreement));
        TextView agreement = app.next(UserAgreementActivity.class).findViewById(R.id.tv_content);
        // A length over 100 only checks that some real agreement text loaded.
        assertTrue(agreement.getText().length() > 100);
    }

    @Test
    public void logOutRemovesThePushAliasAndTheSavedUser() throws Exception {
        AppSettingActivity settings = AccountSteps.settingsOf(app, "13800000001", "123456");
        // Runs the main looper for 3 seconds of virtual time so that delayed alias registration
        // has happened before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("the push alias of the user", aliases().contains("YOUMENG:10001"));

        AccountSteps.logOut(app, settings);
        assertFalse(aliases().contains("YOUMENG:10001"));
        assertNull(GlobalCache.getInstance().getLoginInfo());
        assertNull(GlobalCache.getInstance().getUserInfo());
        assertTrue(settings.isFinishing());

        app.restart();
        app.launch();
        app.next(LoginActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> aliases() {
        // The cast takes the value under aliases to be a string set; with nothing stored under
        // that key the result is null.
        return (Set<String>) RuntimeEnvironment.getApplication()
                .getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE).getAll().get("aliases");
    }
}
