/*
 * Robolectric tests that press the arrive button on the worker's order rows and check what the
 * harness's fake server stored. Each test builds its own AppHarness and logs in to MainActivity in
 * start(), and closes the harness in stop(). A test first sets the device position, then taps a
 * row's button, then waits on the order's step field, a dialog or a toast, because the app
 * finishes its work asynchronously. The master-app case also hands an activity result back to
 * MainActivity by hand.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.alibaba.sdk.android.msf.MsfSignActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check in on arrival from the day schedule, with a location fix. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /**
     * Created for each test and closed after it; its server field is the fake backend whose order
     * fields and call counts the tests read.
     */
    private AppHarness app;
    private MainActivity main;
    /**
     * The home page's list of today's orders, found once after login; rows are looked up in it by
     * customer text.
     */
    private RecyclerView today;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // Logs in with the fixture's first account, so each test starts on MainActivity's home
        // tab.
        main = OrderScreens.logIn(app, "13800000001", "123456");
        today = main.findViewById(R.id.recyclerView);
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * Returns the visible texts of the newest dialog joined with "|", after waiting until a dialog
     * is showing.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Reads the latest dialog again after the wait, so it is the one that appeared during the
        // wait.
        return String.join("|", AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void atTheCustomersOnTheDayTheArrivalIsRecorded() {
        // Set before the tap so the position is already in place when the check-in starts.
        AppHarness.setLocation(22.4845, 113.9125);
        AppHarness.submit(OrderScreens.row(today, "黄女士").findViewById(R.id.btn_arrive));
        // The check-in completes asynchronously; the step of T0003 turning "5" marks the arrival
        // as stored, and only then are the date and the dialog checked.
        waitFor("the arrival recorded", () -> "5".equals(app.server.orderField("T0003", "step")));
        assertTrue(app.server.orderField("T0003", "arrivalDate").length() > 0);
        // The dialog texts are also the assertion message, so a failure shows what the dialog
        // actually said.
        assertTrue(dialogTexts(), dialogTexts().contains("签到成功"));
    }

    @Test
    public void aCheckInTheOrdersStateNoLongerAllowsShowsTheServersMessage() {
        AppHarness.setLocation(22.4845, 113.9125);
        // Takes the order's row from page 1 of the task tab's pager before the check-in, so this
        // view keeps the arrive button from the order's earlier state.
        RecyclerView toVisit = OrderScreens.list(OrderScreens.taskTab(main).findViewById(R.id.viewpager), 1);
        View staleRow = OrderScreens.row(toVisit, "黄女士");

        AccountSteps.homeTab(main);
        // Checks the same order in from the home tab, moving it to step "5" on the server.
        AppHarness.submit(OrderScreens.row(today, "黄女士").findViewById(R.id.btn_arrive));
        waitFor("the arrival recorded", () -> "5".equals(app.server.orderField("T0003", "step")));

        AppHarness.tap(main.findViewById(R.id.tv_bottom_working));
        // Pressing the stale row's button sends a check-in the server now refuses, and the test
        // expects the server's message as a toast.
        AppHarness.submit(staleRow.findViewById(R.id.btn_arrive));
        AppHarness.waitForToast("该订单当前状态不能签到");
    }

    @Test
    public void aTmallOrderIsSignedInThroughTheMasterAppThenArrives() {
        // Registering this package makes the app treat the master app as installed, so the
        // check-in prompts to sign in through it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tmall.mmaster";
        shadowOf(main.getPackageManager()).installPackage(installed);
        AppHarness.setLocation(22.5202, 113.9302);
        AppHarness.submit(OrderScreens.row(today, "蒋女士").findViewById(R.id.btn_arrive));
        waitFor("the master app's prompt", () -> dialogTexts().contains("去喵师傅签到"));
        // Exactly one call to odm/validitf is expected by the time the prompt shows.
        assertEquals(1, app.server.calls("odm/validitf"));
        AppHarness.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_twobtn_dialog));

        // The app starts the master app for a result, and the test pins the request code at 10086.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10086, started.requestCode);
        Intent toMasterApp = started.intent;
        assertEquals(MsfSignActivity.class.getName(),
                main.getPackageManager().resolveActivity(toMasterApp, 0).activityInfo.name);
        // The intent must resolve to MsfSignActivity; the test builds that activity from a copy of
        // the intent to play the master app's side.
        MsfSignActivity masterApp = Robolectric.buildActivity(MsfSignActivity.class, new Intent(toMasterApp)).setup().get();
        AppHarness.tap(AccountSteps.withText(masterApp.getWindow().getDecorView(), "成功"));
        // Hands the master app's result code and data back to MainActivity as the system would
        // when it finishes.
        shadowOf(main).receiveResult(toMasterApp, shadowOf(masterApp).getResultCode(), shadowOf(masterApp).getResultIntent());
        waitFor("the arrival recorded", () -> "5".equals(app.server.orderField("T0013", "step")));
        AppHarness.waitForRequestId();
        // Advances the main looper's clock three seconds so tasks the app posted with a delay run
        // before the sign-in flag is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // isSignIn of T0013 turning "1" shows the sign-in was reported after the arrival.
        waitFor("the sign-in reported", () -> "1".equals(app.server.orderField("T0013", "isSignIn")));
    }

    @Test
    public void farFromTheCustomerTheConditionsAreShownFirst() {
        // A position away from the customer, so the conditions dialog appears instead of an
        // immediate check-in.
        AppHarness.setLocation(22.6000, 114.1000);
        AppHarness.submit(OrderScreens.row(today, "沈先生").findViewById(R.id.btn_arrive));
        String conditions = dialogTexts();
        assertTrue(conditions, conditions.contains("未符合") && conditions.contains("需在顾客1000米以内"));
        // While the conditions dialog is open nothing is stored: the step is still "4".
        assertEquals("4", app.server.orderField("T0015", "step"));

        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm);
        // Confirming despite the unmet conditions still records the arrival, moving the step to
        // "5".
        AppHarness.tap(confirm);
        waitFor("the arrival recorded", () -> "5".equals(app.server.orderField("T0015", "step")));
    }
}
