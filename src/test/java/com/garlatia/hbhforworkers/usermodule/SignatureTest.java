/*
 * Checks the signature pad opened from settings. Saving with nothing drawn is refused without any
 * odm/workerSignImg upload; then AccountSteps.draw makes strokes on the hv view, and saving
 * uploads them, closes the pad and stores a server image URL in GlobalCache. With a signature
 * saved, tapping the same settings row shows a dialog with the image instead of opening the pad,
 * and the dialog's right button opens the pad again.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.app.Dialog;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The handwritten signature is drawn, saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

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
    public void aDrawnSignatureIsSavedAndShownAgain() throws Exception {
        AppSettingActivity settings = AccountSteps.settingsOf(app, "13800000001", "123456");
        tap(settings.findViewById(R.id.rl_setting_sign));
        SettingSignActivity pad = app.next(SettingSignActivity.class);

        tap(pad.findViewById(R.id.bt_save));
        waitForToast("请签字后保存");
        // The refusal must come from the screen itself, so the upload counter is still zero.
        assertEquals("nothing is uploaded before a signature is drawn", 0, app.server.calls("odm/workerSignImg"));

        AccountSteps.draw(pad.findViewById(R.id.hv));
        AppHarness.submit(pad.findViewById(R.id.bt_save));
        waitFor("the signature to be saved", pad::isFinishing);
        // The URL is expected under the server's /hu8hu/img/ path, like the other uploaded
        // pictures.
        waitFor("the saved signature in the user", () -> GlobalCache.getInstance().getSignNameUrl().contains("/hu8hu/img/"));

        tap(settings.findViewById(R.id.rl_setting_sign));
        // With a signature saved, the second tap on the row shows the saved image in a dialog
        // rather than opening the pad.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shown.findViewById(R.id.iv_content_dialog) != null);
        tap(shown.findViewById(R.id.tv_right_twobtn_dialog));
        app.next(SettingSignActivity.class);
    }
}
