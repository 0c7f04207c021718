package com.garlatia.hbhforworkers.taskmodule;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29: check in on arrival from the day schedule, with a location fix. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private AppHarness app;
    private RecyclerView today;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        today = main.findViewById(R.id.recyclerView);
    }

    @After
    public void stop() {
        app.close();
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return String.join("|", AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void atTheCustomersOnTheDayTheArrivalIsRecorded() {
        AppHarness.setLocation(22.4845, 113.9125);
        OrderScreens.tapSubmit(OrderScreens.row(today, "黄女士").findViewById(R.id.btn_arrive));
        waitFor("the arrival recorded", () -> "5".equals(app.server.orderField("T0003", "step")));
        assertTrue(app.server.orderField("T0003", "arrivalDate").length() > 0);
        assertTrue(dialogTexts(), dialogTexts().contains("签到成功"));
    }

    @Test
    public void farFromTheCustomerTheConditionsAreShownFirst() {
        AppHarness.setLocation(22.6000, 114.1000);
        OrderScreens.tapSubmit(OrderScreens.row(today, "沈先生").findViewById(R.id.btn_arrive));
        String conditions = dialogTexts();
        assertTrue(conditions, conditions.contains("未符合") && conditions.contains("需在顾客1000米以内"));
        assertEquals("4", app.server.orderField("T0015", "step"));

        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm);
        AppHarness.tap(confirm);
        waitFor("the arrival recorded", () -> "5".equals(app.server.orderField("T0015", "step")));
    }
}
