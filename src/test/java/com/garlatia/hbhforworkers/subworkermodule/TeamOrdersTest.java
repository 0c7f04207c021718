/*
 * Robolectric tests of the leader's screen of orders handed to the team, with one pager tab per
 * stage: to book, to visit and installing. The helper tab switches the pager, lets the main looper
 * run and finds the stage's fragment by class. It returns that fragment's root view, so text
 * searches stay inside one stage's list. The first test presses one button in each stage and
 * checks what the server saw, then narrows the lists with the sub-worker filter and hands an order
 * over. The second test leaves the screen while a tab's delayed reload is pending and lets two
 * seconds pass.
 */
package com.garlatia.hbhforworkers.subworkermodule;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubAppoFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubArriveFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubInstallFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.SubWorkerNameWheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.tapForDialog;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.tapText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.waitForText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The orders handed to the team, by stage, from the leader's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamOrdersTest {

    /**
     * Built in the constructor rather than in a setup method: JUnit makes a new instance for each
     * test, and each test logs in on its own.
     */
    private final AppHarness app;

    public TeamOrdersTest() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void eachStagesButtonsReachTheServerAndTheFilterKeepsOneSubWorkersOrders() throws Exception {
        MainActivity main = TeamScreens.leaderOnMine(app);
        tap(main.findViewById(R.id.rl_assign_order));
        AssignOrderActivity orders = app.next(AssignOrderActivity.class);
        View toBook = tab(orders, 0, SubAppoFragment.class);
        waitForText(toBook, "魏女士\n(13700000030)");
        // Each stage holds one seeded order, so each of the three count badges shows 1.
        waitFor("the count of each stage", () -> "1".equals(orders.tvNum1.getText().toString())
                && "1".equals(orders.tvNum2.getText().toString()) && "1".equals(orders.tvNum3.getText().toString()));

        View installing = tab(orders, 2, SubInstallFragment.class);
        AppHarness.submit(waitForText(installing, "完工"));
        waitForToast("请先完成安装核销"); // its line is not written off yet
        // Because the completion was refused, the order stays at step 5 on the server.
        assertEquals("5", app.server.orderField("T0011", "step"));

        View toVisit = tab(orders, 1, SubArriveFragment.class);
        // Check-in first shows its conditions in a confirm dialog, and the cancel button closes
        // that dialog.
        Dialog conditions = tapForDialog(waitForText(toVisit, "签到"), R.id.dialog_confirm);
        waitForText(conditions.getWindow().getDecorView(), "签到条件");
        tap(conditions.findViewById(R.id.dialog_cancel));

        // From here on, the list view found in the first lookup is reused for the to-book stage.
        tab(orders, 0, SubAppoFragment.class);
        tapText(toBook, "预约");
        app.next(AppoActivity.class).onBackPressed();
        // Backing out of the booking screen still leaves exactly one request for the booking
        // conditions on the server.
        assertEquals(1, app.server.calls("odm/appo_condition"));

        // The filter's wheel is chosen by index: 1 here and 2 further down select the two
        // sub-workers whose names the following checks expect.
        Dialog filter = tapForDialog(orders.ivFiltrate, R.id.wheel_view_wv);
        ((SubWorkerNameWheelView) filter.findViewById(R.id.wheel_view_wv)).setSeletion(1);
        tap(filter.findViewById(R.id.dialog_finish));
        waitForText(orders, "王小明");
        waitForText(toBook, "暂无订单"); // 魏女士's order is 赵小刚's, though its number holds 王小明's id
        waitForText(toVisit, "陈先生\n(13700000010)");

        filter = tapForDialog(orders.ivFiltrate, R.id.wheel_view_wv);
        ((SubWorkerNameWheelView) filter.findViewById(R.id.wheel_view_wv)).setSeletion(2);
        tap(filter.findViewById(R.id.dialog_finish));
        waitForText(orders, "赵小刚");
        // With the second sub-worker selected, the to-visit stage empties and its count badge is
        // hidden.
        waitFor("his orders only", () -> orders.tvNum2.getVisibility() == View.GONE
                && withText(toVisit, "陈先生\n(13700000010)") == null);

        // The hand-over dialog lists workers with their distances; choosing one and finishing
        // reassigns the order.
        Dialog handOver = tapForDialog(waitForText(toBook, "派单"), R.id.rcv_worker_list);
        tapText(handOver.getWindow().getDecorView(), "王小明(4.0km)");
        AppHarness.submit(handOver.findViewById(R.id.dialog_finish));
        waitForToast("指派成功");
        waitForText(toBook, "暂无订单");
        // The handed-over order now carries the chosen worker's id on the server.
        assertEquals("10003", app.server.orderField("T0030", "runWorkerId"));
    }

    @Test
    public void goingBackWhileAStageReloadsLeavesNoReloadBehind() throws Exception {
        MainActivity main = TeamScreens.leaderOnMine(app);
        tap(main.findViewById(R.id.rl_assign_order));
        AssignOrderActivity orders = app.next(AssignOrderActivity.class);
        waitForText(tab(orders, 0, SubAppoFragment.class), "魏女士\n(13700000030)");
        tab(orders, 1, SubArriveFragment.class);
        tab(orders, 0, SubAppoFragment.class); // shown again, it reloads a second later
        // Idling two seconds runs past the one-second delay, so any reload still queued runs after
        // the screen is gone.
        app.leave(orders);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Shows the tab of a stage and returns its list. */
    private static View tab(AssignOrderActivity orders, int index, Class<? extends Fragment> stage) {
        orders.viewPager.setCurrentItem(index);
        // Lets the pager attach the fragment for the new page before the fragment manager is
        // searched.
        AppHarness.idle();
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (stage.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no attached fragment has the stage's class, for example when the
        // index and the class don't match.
        throw new AssertionError("no tab " + stage.getSimpleName());
    }
}
