/*
 * Drives the main screen after log-in against the harness's test server. It covers tab switching,
 * the version check and notice fetch at start, pop-up notices shown one after another and kept
 * read, an optional update downloaded and handed to the installer, a customer call reported from
 * the call log, and a submit that first has no request ID. Each test gets a harness that start
 * opens and launches, and stop closes. The helpers find tab fragments by type and dialogs by a
 * view they hold, scanning Robolectric's record of shown dialogs.
 */
package com.garlatia.hbhforworkers.mainmodule;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.TaskFragment;
import com.garlatia.hbhforworkers.taskmodule.OrderScreens;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.usermodule.service.DownloadService;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.Duration;

/** The main screen's shell after log-in: tabs, start-up checks, notices, update. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        app.openedBefore().launch();
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * Takes the login screen the launch led to and logs in there, returning the main screen the
     * log-in opens.
     */
    private MainActivity logIn(String phone, String password) throws Exception {
        return app.logIn(app.next(LoginActivity.class), phone, password);
    }

    /**
     * Scans the fragments the activity's support manager holds and returns the first of the given
     * type, or null when none is attached; a hidden tab is still found here, which is why shown
     * also checks visibility.
     */
    private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * A tab counts as shown only if its fragment is attached and visible, so a hidden tab gives
     * false.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        Fragment fragment = tab(main, type);
        return fragment != null && fragment.isVisible();
    }

    /** The last dialog on screen that holds the view, or null. */
    static Dialog dialogWith(int viewId) {
        Dialog found = null;
        // Walks every dialog Robolectric recorded as shown, keeping the last match; dismissed ones
        // fail the isShowing check, and the newest of several open matches wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** The pop-up notice on screen (the dialog with one button), or null. */
    private static Dialog notice() {
        return dialogWith(R.id.tv_btn_dialog);
    }

    @Test
    public void theTabsSwitchAndTheStartUpChecksRunInTurn() throws Exception {
        // Marks one order accepted with a visit 40 minutes from now, inside the hour, so the
        // start-up checks open the screen for visits due within an hour.
        app.server.setOrderField("T0027", "status", "1");
        app.server.setOrderField("T0027", "dateacceptDate",
                LocalDateTime.now().plusMinutes(40).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        MainActivity main = logIn("13800000003", "111111");
        // msgNum is read straight from the activity; once it reaches one the unread marker must be
        // visible.
        waitFor("the unread count", () -> main.msgNum == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_msg_read_status).getVisibility());
        // The due-soon screen must be the next one started, and by then the version check and the
        // notice fetch have each been called exactly once.
        app.next(TaskLessOneHourActivity.class);
        assertEquals(1, app.server.calls("base/chkver"));
        assertEquals(1, app.server.calls("wpm/msgPopup"));
        assertNull("the worker has no unread notice", notice());

        assertTrue(shown(main, HomeFragment.class));
        // Each tap on a bottom label shows its tab and hides the one shown before; the mine label
        // also becomes selected.
        tap(main.findViewById(R.id.tv_bottom_working));
        assertTrue(shown(main, TaskFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        tap(main.findViewById(R.id.tv_bottom_mine));
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, TaskFragment.class));
        assertTrue(main.findViewById(R.id.tv_bottom_mine).isSelected());
        tap(main.findViewById(R.id.tv_bottom_home));
        assertTrue(shown(main, HomeFragment.class));
        assertFalse(shown(main, MineFragment.class));
    }

    @Test
    public void noticesShowOneAfterAnotherAndStayReadOnTheServer() throws Exception {
        logIn("13800000002", "654321");
        // Notices come one at a time: the second is only found once the first's button is tapped
        // and the first is dismissed.
        waitFor("the first notice", () -> notice() != null);
        Dialog first = notice();
        assertEquals("团队派单提醒", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周起，待派单工单请在2小时内分派给组员。",
                ((TextView) first.findViewById(R.id.tv_content_dialog)).getText().toString());
        tap(first.findViewById(R.id.tv_btn_dialog));
        assertFalse(first.isShowing());
        Dialog second = notice();
        assertEquals("春节服务安排", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        tap(second.findViewById(R.id.tv_btn_dialog));
        // Both notices reach the server as two read calls, and the list of visits due within an
        // hour is still asked for.
        waitFor("both notices reported read", () -> app.server.calls("wpm/msgActivityRead") == 2);
        waitFor("the visits due within an hour to be asked for", () -> app.server.calls("odm/appoTaskLessOneHourList") > 0);

        // Restart, a reset of the recorded dialogs and a new launch act as a fresh start; without
        // the reset notice() could match a dialog left from the first run.
        app.restart();
        ShadowDialog.reset();
        app.launch();
        app.next(MainActivity.class);
        // The second start fetches the notices again, two calls in all; idling lets any dialog
        // appear before the check that none did.
        waitFor("the notices asked for again", () -> app.server.calls("wpm/msgPopup") == 2);
        AppHarness.idle();
        assertNull("read notices are not shown again", notice());
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        app.server.releaseVersion("1.0.7", 1, "修复已知问题");
        // An optional update is offered three days after the last reminder (none yet); the app
        // reads Robolectric's clock, which starts near 0, so three days pass first.
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        Application context = RuntimeEnvironment.getApplication();
        // Sets up the download service and registers its binder, so when the app binds to
        // DownloadService it gets this instance.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, DownloadService.class),
                service.onBind(null));
        logIn("13800000001", "123456");
        // The prompt is found by its confirm button; its content is the release note the server
        // sent.
        waitFor("the update prompt", () -> dialogWith(R.id.dialog_confirm) != null);
        Dialog prompt = dialogWith(R.id.dialog_confirm);
        assertEquals("修复已知问题", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        tap(prompt.findViewById(R.id.dialog_confirm));

        File apk = new File(context.getFilesDir(), "update/hbhforworkers.apk");
        // Peeks rather than takes, so the installer intent stays queued for getNextStartedActivity
        // below.
        waitFor("the installer", () -> {
            Intent started = shadowOf(context).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
        // The file must hold the version text the server served, showing the body came from the
        // download.
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").contains("version 1.0.7"));
    }

    /**
     * Both reports are submit requests: the first of a run goes without a request ID (the app asks
     * for one then), so the first call's contact is not recorded, while its call log is.
     */
    @Test
    public void aCallToACustomerIsReportedAfterwardsAndRecordedOnTheOrder() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Both permissions are granted so the app can dial and afterwards read the call log.
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG);
        // Registers PhoneCalls as the call log, so call() below adds the record the app reads
        // after hang-up.
        PhoneCalls phone = PhoneCalls.install();
        MainActivity main = logIn("13800000001", "123456");
        RecyclerView today = main.findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(today);
        View call = OrderScreens.row(today, "周先生").findViewById(R.id.iv_phone);
        tap(call);
        // Tapping the phone icon starts a dial intent with the customer's number.
        assertEquals("tel:13700000004", shadowOf(context).getNextStartedActivity().getDataString());
        // A 95-second call: PhoneCalls logs it, then broadcasts off-hook and idle.
        phone.call("13700000004", 95);
        // Three seconds of main-looper time pass so a delayed read of the log after hang-up can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The log stored on the order must hold the 95-second duration, the dialled number and the
        // customer's name.
        waitFor("the call reported", () -> app.server.orderField("T0004", "callLogs").contains("\"duration\":95"));
        String logged = app.server.orderField("T0004", "callLogs");
        assertTrue(logged, logged.contains("\"phone\":\"13700000004\"") && logged.contains("\"name\":\"周先生\""));

        // The second report, submitted from the same view, now goes with a request ID and sets the
        // contact flag on the order to 1.
        AppHarness.submit(call);
        waitFor("the contact recorded", () -> "1".equals(app.server.orderField("T0004", "hadContactCustomer")));
    }

    @Test
    public void aSubmitWithoutARequestIdAsksForOneAndTheNextTapGoesThrough() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        AppHarness.waitForRequestId(); // asked for at start
        // One ID fetch at start; the count of one shows no other fetch happened yet.
        assertEquals(1, app.server.calls("base/newRequestID"));
        RecyclerView today = main.findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(today);
        View finish = OrderScreens.row(today, "周先生").findViewById(R.id.btn_finish);
        // As when the held ID was spent and the next one has not come yet.
        H8hApplication.getInstance().requestID.setLength(0);
        // With the held ID empty the tap is refused with a network-error toast and a new ID is
        // fetched, while the order stays at step 5.
        tap(finish);
        waitForToast("网络异常,请稍后重试");
        AppHarness.waitForRequestId();
        assertEquals("5", app.server.orderField("T0004", "step"));

        // The second tap has an ID and moves the order to step 6; that ID is spent, so a third
        // fetch refills requestID.
        tap(finish);
        waitFor("the order finished", () -> "6".equals(app.server.orderField("T0004", "step")));
        waitFor("the next request ID", () -> app.server.calls("base/newRequestID") == 3
                && H8hApplication.getInstance().requestID.length() > 0);
    }
}
