package com.garlatia.hbhforworkers.usermodule;

import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.SignPhotoActivity;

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

/** J15: the uniform photo of a to-do is taken with the camera, uploaded and submitted. */
@RunWith(RobolectricTestRunner.class)
public class UniformPhotoTest {

    private AppHarness app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        main = app.logIn("13800000001", "123456");
        AccountSteps.allowPhotos();
    }

    @After
    public void stop() {
        app.close();
    }

    /** Opens the screen as the to-do list does for a uniform to-do (type 4), and takes a photo. */
    private SignPhotoActivity photographed(String todoTaskId) throws Exception {
        LaunchUtil.getInstance(main).putExtra("todoTaskId", todoTaskId).startActivity(SignPhotoActivity.class);
        SignPhotoActivity screen = app.next(SignPhotoActivity.class);
        tap(screen.findViewById(R.id.btn_takePhoto));
        AccountSteps.takePhoto(screen, 0xFFD32F2F);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_commit).getVisibility());
        return screen;
    }

    @Test
    public void theUniformPhotoIsSubmittedOnce() throws Exception {
        SignPhotoActivity screen = photographed("TD90001");
        AppHarness.submit(screen.findViewById(R.id.btn_commit));
        waitFor("the to-do to be done", screen::isFinishing);

        SignPhotoActivity again = photographed("TD90001");
        tap(again.findViewById(R.id.btn_commit));
        waitForToast("该待办任务已完成");
        assertFalse(again.isFinishing());
    }
}
