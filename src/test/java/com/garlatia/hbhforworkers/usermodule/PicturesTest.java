/*
 * Uploads pictures from the Mine tab and checks that they survive a fresh login. Setup allows
 * photo access and logs in to the Mine tab; the head test picks and crops a gallery image, and the
 * work-card test takes a camera photo through the electronic work card's menu. uploaded polls a
 * GlobalCache URL until it changes to one under the server's /hu8hu/img/ path, then fetches it to
 * prove the server serves it. logInAgain restarts the app, clears the cache and logs in again, so
 * the final asserts read values the server returned rather than ones left by the upload.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ElectronicWorkCardActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Supplier;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

/** The head picture and the work-card photo, uploaded from the Mine tab; the electronic work card. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    private AppHarness app;
    private MainActivity main;

    @Before
    public void openTheMineTab() throws Exception {
        app = new AppHarness();
        AccountSteps.allowPhotos();
        main = AccountSteps.mineTab(app, "13800000001", "123456");
    }

    @After
    public void stop() {
        app.close();
    }

    /** Waits for a new picture URL of the server's bucket, checks the server serves it and returns it. */
    private String uploaded(String before, Supplier<String> cached) throws Exception {
        // Each get re-reads the cache, and the URL must differ from before so that an old picture
        // cannot pass; with before empty, any URL under the path counts.
        waitFor("the new picture", () -> cached.get() != null && cached.get().contains("/hu8hu/img/")
                && !cached.get().equals(before));
        HttpURLConnection picture = (HttpURLConnection) new URL(cached.get()).openConnection();
        // A real HTTP GET, so a 200 shows that the file is stored, not only that its URL is known.
        assertEquals(200, picture.getResponseCode());
        return cached.get();
    }

    /** The next start of the app logs in again: the cached user comes from the server. */
    private void logInAgain() throws Exception {
        app.restart();
        GlobalCache.getInstance().logout();
        app.launch();
        LoginActivity login = app.next(LoginActivity.class);
        app.logIn(login, "13800000001", "123456");
    }

    @Test
    public void theHeadPictureFromTheGalleryIsCroppedAndKept() throws Exception {
        tap(main.findViewById(R.id.riv_head));
        ChangeHeadActivity head = app.next(ChangeHeadActivity.class);
        String before = GlobalCache.getInstance().getHeadUrl();
        AppHarness.waitForRequestId();
        tap(head.findViewById(R.id.btn_photo_change_head));
        AccountSteps.pickFromGallery(app, 0xFF1565C0);
        AccountSteps.crop(head);
        String url = uploaded(before, () -> GlobalCache.getInstance().getHeadUrl());
        // The activity's headUrl is expected to follow the cache once the upload ends.
        waitFor("the picture on the screen", () -> url.equals(head.headUrl));

        logInAgain();
        // The head URL must come back from the server in the user info after the new login.
        assertEquals(url, GlobalCache.getInstance().getUserInfo().headUrl);
    }

    @Test
    public void theWorkCardPhotoFromTheCameraIsKeptForTheCard() throws Exception {
        // The profile must load as certified, shown by the edit-auth label, before the card icon
        // is tapped.
        waitFor("the certified profile", () -> "修改认证".contentEquals(((TextView) main.findViewById(R.id.tv_edit_auth)).getText()));
        tap(main.findViewById(R.id.iv_dzgp));
        ElectronicWorkCardActivity card = app.next(ElectronicWorkCardActivity.class);
        // A card that already holds a photo is expected, showing worker number W10001.
        assertEquals(View.VISIBLE, card.rlHasDzgp.getVisibility());
        assertEquals("工号：W10001", card.tvWorkerNo.getText().toString());

        tap(card.iv_more);
        Dialog more = ShadowDialog.getLatestDialog();
        // The menu's camera button opens ChangeHeadActivity, whose own camera button then takes
        // the photo.
        tap(more.findViewById(R.id.btn_camera_change_head));
        ChangeHeadActivity photo = app.next(ChangeHeadActivity.class);
        tap(photo.findViewById(R.id.btn_camera_change_head));
        AccountSteps.takePhoto(photo, 0xFFD32F2F);
        String url = uploaded("", () -> GlobalCache.getInstance().getCardImgHeadUrl());
        waitFor("the photo on the screen", () -> url.equals(photo.headUrl));

        logInAgain();
        assertEquals(url, GlobalCache.getInstance().getCardImgHeadUrl());
    }
}
