/*
 * Checks the Task tab's three paged lists after logging in: the count badges, which orders appear
 * in which list, and the action button each list offers. It also checks that finishing an
 * installing order and booking a to-book order open their screens. start logs in once per test and
 * keeps the tab and its ViewPager in fields. list(page) reads page 0 (to book), 1 (to visit) or 2
 * (installing) through OrderScreens.list.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Task tab's to-book, to-visit and installing lists with their counts and buttons. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    private AppHarness app;
    /**
     * tab and pages are set in start before each test and are read by both tests.
     */
    private View tab;
    private ViewPager pages;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        tab = OrderScreens.taskTab(main);
        pages = tab.findViewById(R.id.viewpager);
    }

    @After
    public void stop() {
        app.close();
    }

    private RecyclerView list(int page) {
        return OrderScreens.list(pages, page);
    }

    @Test
    public void theThreeListsShowTheirOrdersAndCounts() {
        // The badges are filled in after the server replies, so the test waits for the first badge
        // to have text before it reads all three.
        waitFor("the counts", () -> ((TextView) tab.findViewById(R.id.tv_num_1)).getText().length() > 0);
        assertEquals("11", ((TextView) tab.findViewById(R.id.tv_num_1)).getText().toString());
        assertEquals("4", ((TextView) tab.findViewById(R.id.tv_num_2)).getText().toString());
        assertEquals("1", ((TextView) tab.findViewById(R.id.tv_num_3)).getText().toString());

        String toBook = OrderScreens.texts(list(0));
        assertTrue(toBook, toBook.contains("陈女士") && toBook.contains("预约"));
        // An order whose visit is already booked belongs to the to-visit list, page 1, not the
        // to-book list.
        assertFalse("booked visits are not in the to-book list", toBook.contains("卫先生"));
        String toVisit = OrderScreens.texts(list(1));
        assertTrue(toVisit, toVisit.contains("卫先生") && toVisit.contains("签到"));
        String installing = OrderScreens.texts(list(2));
        assertTrue(installing, installing.contains("周先生") && installing.contains("完工"));
    }

    @Test
    public void bookingStartsTheBookingScreenAndFinishingChangesTheOrder() throws Exception {
        // With the choreographer paused no frame callbacks run, so the envelope's endless
        // animation cannot keep the main looper busy while waitFor idles.
        ShadowChoreographer.setPaused(true); // the reward envelope that finishing opens bounces without end
        AppHarness.submit(OrderScreens.row(list(2), "周先生").findViewById(R.id.btn_finish));
        // The server's copy of order T0004 reaching step "6" is taken as the order being finished.
        waitFor("the order finished", () -> "6".equals(app.server.orderField("T0004", "step")));
        app.next(EnvelopeActivity.class);
        // The installing list had one order, so once it is finished the third badge is hidden
        // rather than showing 0.
        waitFor("the installing count", () -> tab.findViewById(R.id.tv_num_3).getVisibility() == View.GONE);

        tap(OrderScreens.row(list(0), "陈女士").findViewById(R.id.btn_appo));
        // Only the opening of the booking screen is checked; nothing on that screen is examined.
        app.next(AppoActivity.class);
    }
}
