/*
 * Checks that the voice notification switches reflect the values the server holds and that
 * toggling them is saved. Before each test a new AppHarness is built, and after it the harness is
 * closed. Settings are reached through AccountSteps with the team leader's account, and open taps
 * the settings row and waits for the screen's ring field before anything is asserted. shown reads
 * a switch's state as the drawable resource its ImageView was built from, btn_open or btn_close.
 * Finishing the screen and opening a new one checks that the states come back from the server
 * rather than from the old activity.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.widget.ImageView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingVoiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notification sound switches are read from the server and saved there. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSoundTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * Reads the resource id that Robolectric recorded for the ImageView's drawable, so the id
     * passed in must name one of the switch images; a view of another type fails the cast.
     */
    private static int shown(SettingVoiceActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private SettingVoiceActivity open(AppSettingActivity settings) throws Exception {
        tap(settings.findViewById(R.id.rl_select_problem_type));
        SettingVoiceActivity screen = app.next(SettingVoiceActivity.class);
        // The wait label ties screen.ring being set to the switches having loaded; asserting
        // before that could read images that are not yet updated.
        waitFor("the switches", () -> screen.ring != null);
        return screen;
    }

    @Test
    public void theSwitchesAreReadAndSaved() throws Exception {
        AppSettingActivity settings = AccountSteps.settingsOf(app, "13800000002", "654321");
        SettingVoiceActivity screen = open(settings);
        // Starting state from the server: message switch on, waiting-reserve switch off.
        assertEquals(R.drawable.btn_open, shown(screen, R.id.iv_voice_msg_setting_voice));
        assertEquals(R.drawable.btn_close, shown(screen, R.id.iv_voice_waiting_reserve_setting_voice));

        AppHarness.submit(screen.findViewById(R.id.iv_voice_msg_setting_voice));
        // The image flips only once the change has gone through, so the test waits on it rather
        // than asserting at once.
        waitFor("the switch to turn off", () -> shown(screen, R.id.iv_voice_msg_setting_voice) == R.drawable.btn_close);
        tap(screen.findViewById(R.id.iv_voice_waiting_reserve_setting_voice));
        waitFor("the switch to turn on", () -> shown(screen, R.id.iv_voice_waiting_reserve_setting_voice) == R.drawable.btn_open);

        // The reopened screen must show the pair reversed, message off and reserve on, which it
        // can only get from what was saved.
        screen.finish();
        SettingVoiceActivity again = open(settings);
        assertEquals(R.drawable.btn_close, shown(again, R.id.iv_voice_msg_setting_voice));
        assertEquals(R.drawable.btn_open, shown(again, R.id.iv_voice_waiting_reserve_setting_voice));
        // The goods-arrival switch was never touched, so it is expected to stay on as loaded.
        assertEquals(R.drawable.btn_open, shown(again, R.id.iv_voice_goods_arrival_setting_voice));
    }
}
