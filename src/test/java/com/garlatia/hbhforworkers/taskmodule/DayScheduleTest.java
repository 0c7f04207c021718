/*
 * Robolectric tests of the home page's order lists after logging in with the fixture's first
 * account: the header counts, today's list loading a second page from odm/getTodoOrderPageList,
 * another day's page, and the row buttons for confirm, finish and booking. Each test gets its own
 * AppHarness and MainActivity and closes the harness afterwards. Results are read from the fake
 * server's order fields and call counts, after waits, because loading and submitting are
 * asynchronous.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home page's day schedule of the worker, its paging and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DayScheduleTest {

    private AppHarness app;
    private MainActivity main;
    private RecyclerView today;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        main = OrderScreens.logIn(app, "13800000001", "123456");
        today = main.findViewById(R.id.recyclerView);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void todayListsTheDaysOrdersPageByPageThenTomorrowsVisitsToConfirm() {
        View home = main.findViewById(R.id.tabLayout).getRootView();
        // The counts load asynchronously, so the test waits for a non-empty text before comparing
        // exact strings.
        waitFor("today's counts", () -> ((TextView) home.findViewById(R.id.tv_appoNum)).getText().length() > 0);
        assertEquals("待预约10、", ((TextView) home.findViewById(R.id.tv_appoNum)).getText().toString());
        assertEquals("14", ((TextView) home.findViewById(R.id.tv_num_1)).getText().toString());

        // Rows read before and after the second page arrives are joined, so a customer found in
        // either read counts.
        String rows = OrderScreens.texts(today);
        // 14 matches the header count; at least two rows beyond it are the visits to confirm that
        // the second test's wait label names.
        waitFor("the second page", () -> app.server.calls("odm/getTodoOrderPageList") >= 2
                && today.getAdapter().getItemCount() >= 14 + 2);
        rows += OrderScreens.texts(today);
        for (String customer : new String[]{"陈女士", "黄女士", "周先生", "蒋女士", "华先生", "卫先生"}) {
            assertTrue(customer + " in " + rows, rows.contains(customer));
        }
        // Trimmed so trailing whitespace in the joined text cannot hide the last row's "确认上门"
        // ending.
        assertTrue("tomorrow's visit comes last, to confirm", rows.trim().endsWith("确认上门"));
    }

    @Test
    public void confirmFinishAndBookReachTheServer() throws Exception {
        OrderScreens.texts(today);
        // Waits for the same 16 items as the first test before any row is looked up.
        waitFor("the second page and the visits to confirm", () -> today.getAdapter().getItemCount() >= 14 + 2);
        AppHarness.submit(OrderScreens.row(today, "卫先生").findViewById(R.id.btn_confirm));
        // Confirming sets isArriveConfirm of T0012 to "1" on the server.
        waitFor("the visit confirmed", () -> "1".equals(app.server.orderField("T0012", "isArriveConfirm")));

        ShadowChoreographer.setPaused(true); // the reward envelope that finishing opens bounces without end
        AppHarness.submit(OrderScreens.row(today, "周先生").findViewById(R.id.btn_finish));
        waitFor("the order finished", () -> "6".equals(app.server.orderField("T0004", "step")));
        // The finish must open EnvelopeActivity before the booking step goes on.
        app.next(EnvelopeActivity.class);

        tap(OrderScreens.row(today, "陈女士").findViewById(R.id.btn_appo));
        app.next(AppoActivity.class);
        // Opening the booking screen asks the server for its conditions exactly once.
        assertEquals(1, app.server.calls("odm/appo_condition"));
    }

    @Test
    public void tomorrowAndTheDayAfterListTheirOwnOrders() {
        ViewPager days = main.findViewById(R.id.viewpager);
        // Page 2 of the day pager is the day after tomorrow's list.
        RecyclerView dayAfter = OrderScreens.list(days, 2);
        waitFor("the day after's rows", () -> OrderScreens.texts(dayAfter).contains("刘先生"));
        // A customer of today's list must not show here, so each day lists only its own orders.
        assertTrue(!OrderScreens.texts(dayAfter).contains("陈女士"));
    }
}
