/*
 * Logs in a worker and walks the uniform to-do from the main screen to its photo screen. A photo
 * is taken through the AccountSteps camera step and submitted. The test then waits for the screen
 * to finish and for the to-do's row to leave the list. allowPhotos runs in setup, before any
 * screen asks for a photo.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.OrderScreens;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.SignPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

/** The uniform photo of a to-do is taken with the camera, uploaded and submitted. */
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

    @Test
    public void theUniformToDoIsPhotographedAndLeavesTheList() throws Exception {
        // Right after log-in the entry may not be shown yet, so the test waits for it before
        // tapping.
        waitFor("the to-do entry", () -> main.findViewById(R.id.rl_to_do).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.rl_to_do));
        RecyclerView todos = app.next(TaskToDoActivity.class).findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(todos);
        // The row is found by its title text, not by position, so other to-dos in the list do not
        // matter.
        tap(OrderScreens.row(todos, "工服签收").findViewById(R.id.layout));
        SignPhotoActivity screen = app.next(SignPhotoActivity.class);
        tap(screen.findViewById(R.id.btn_takePhoto));
        AccountSteps.takePhoto(screen, 0xFFD32F2F);
        // The commit button is checked only after the photo step, which is what makes it visible
        // here.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_commit).getVisibility());

        AppHarness.submit(screen.findViewById(R.id.btn_commit));
        waitFor("the to-do to be done", screen::isFinishing);
        // The list refreshes after the screen closes, so the test waits until no row text carries
        // the title.
        waitFor("the list without it", () -> !OrderScreens.texts(todos).contains("工服签收"));
    }
}
