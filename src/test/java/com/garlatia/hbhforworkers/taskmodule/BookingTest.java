/*
 * Robolectric tests of the booking screens, with a worker logged in on the home list of orders.
 * booking taps a row's booking button and waits until the day wheel has a selected item, since the
 * wheel is empty until its days arrive. The tests book a visit, put an unreachable customer on
 * hold, and change a booked visit from the order's detail. Each reads the result screen's message
 * and the order's fields on the harness's server. Expected dates are derived from today, so the
 * wheel indices map onto day offsets.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a visit from the home list, or reporting the customer unreachable; changing a booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private AppHarness app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // Each test starts on the home list after this log-in.
        main = OrderScreens.logIn(app, "13800000001", "123456");
    }

    @After
    public void stop() {
        app.close();
    }

    /** Taps 预约 on the customer's row of today's list and waits for the booking screen's days. */
    private AppoActivity booking(String customer) throws Exception {
        tap(OrderScreens.row(main.findViewById(R.id.recyclerView), customer).findViewById(R.id.btn_appo));
        AppoActivity screen = app.next(AppoActivity.class);
        StringWheelView days = screen.findViewById(R.id.swv_date);
        // The selected item stays an empty string until the days have loaded.
        waitFor("the days to book", () -> days.getSelectedItem().length() > 0);
        return screen;
    }

    @Test
    public void aVisitIsBookedForTheDayAndHourChosen() throws Exception {
        AppoActivity screen = booking("陈女士");
        StringWheelView days = screen.findViewById(R.id.swv_date);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Index 1 of the day wheel is tomorrow, as the assertion below confirms; index 2 of the
        // hour wheel is what the result reads as 10:00.
        days.setSelection(1);
        ((StringWheelView) screen.findViewById(R.id.swv_time)).setSelection(2);
        assertTrue(days.getSelectedItem(), days.getSelectedItem().startsWith(tomorrow.getMonthValue() + "月" + tomorrow.getDayOfMonth() + "日"));
        RecyclerView confirm = screen.findViewById(R.id.recyclerView_conformInfo_item);
        OrderScreens.waitForRows(confirm);
        // Ticking this confirmation item is what fills appoConfirmIds, which is checked at the
        // end.
        tap(OrderScreens.row(confirm, "已确认商品已到货").findViewById(R.id.layout));

        AppHarness.submit(screen.findViewById(R.id.btn_commit));
        // With no call on record the app asks before booking, and the right button goes ahead with
        // it.
        ActionScreens.tapInDialog("系统未查到您与顾客陈女士的通话记录", R.id.tv_right_twobtn_dialog);
        AppoResultActivity result = app.next(AppoResultActivity.class);
        assertEquals("预约成功，上门时间：" + String.format("%02d-%02d 10:00", tomorrow.getMonthValue(), tomorrow.getDayOfMonth()),
                ((TextView) result.findViewById(R.id.result)).getText().toString());
        // After booking, the order is at step 4 and the chosen slot is stored as appoDate with
        // seconds.
        assertEquals("4", app.server.orderField("T0001", "step"));
        assertEquals(tomorrow + " 10:00:00", app.server.orderField("T0001", "appoDate"));
        assertEquals("62", app.server.orderField("T0001", "appoConfirmIds"));
    }

    @Test
    public void anUnreachableCustomerIsPutOnHoldUntilTheDayChosen() throws Exception {
        AppoActivity screen = booking("许先生");
        tap(screen.findViewById(R.id.tv_holdOn));
        // Putting an order on hold needs a call first, so the first press only shows a toast.
        AppHarness.waitForToast("请先拨打上方客户电话预约后再操作");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(screen.findViewById(R.id.btn_phone));
        // getNextStartedActivity takes the dialer intent off the queue, and its data carries the
        // customer's number.
        assertEquals("tel:13700000014", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getDataString());
        // After the call, the same button shows the list of hold reasons.
        tap(screen.findViewById(R.id.tv_holdOn));
        RecyclerView reasons = screen.findViewById(R.id.recyclerView_reason);
        OrderScreens.waitForRows(reasons);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        tap(OrderScreens.row(reasons, "顾客电话无人接听").findViewById(R.id.layout));
        StringWheelView holdDays = screen.findViewById(R.id.swv_hold_on_date);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hold_on).getVisibility());
        // Index 2 of the hold wheel is three days ahead, as the result text below expects.
        holdDays.setSelection(2);

        AppHarness.submit(screen.findViewById(R.id.btn_commit));
        AppoResultActivity result = app.next(AppoResultActivity.class);
        LocalDate day = LocalDate.now().plusDays(3);
        assertEquals("已挂起，下次联系时间：" + String.format("%02d-%02d 09:00", day.getMonthValue(), day.getDayOfMonth()),
                ((TextView) result.findViewById(R.id.result)).getText().toString());
        // The hold sets hasHangUp, moves the order to step 8 and stores the next contact time at
        // 09:00.
        assertEquals("1", app.server.orderField("T0014", "hasHangUp"));
        assertEquals("8", app.server.orderField("T0014", "step"));
        assertEquals(day + " 09:00:00", app.server.orderField("T0014", "hangUpDate"));
    }

    @Test
    public void aBookedVisitIsChangedWithAReason() throws Exception {
        TaskDetailActivity detail = ActionScreens.detail(app, main, "黄女士");
        tap(OrderScreens.row(detail.findViewById(R.id.recyclerView), "黄女士").findViewById(R.id.btn_changeTime));
        AppoChangeActivity screen = app.next(AppoChangeActivity.class);
        StringWheelView days = screen.findViewById(R.id.swv_date);
        waitFor("the days to book", () -> days.getSelectedItem().length() > 0);
        // The reminder reads 1 before this change, and the server's appoTimes reads 2 after it.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_kindly_reminder04)).getText().toString());
        // Index 2 of the day wheel is two days ahead, and index 5 of the hour wheel gives 13:00 in
        // the result below.
        days.setSelection(2);
        ((StringWheelView) screen.findViewById(R.id.swv_time)).setSelection(5);
        RecyclerView reasons = screen.findViewById(R.id.recyclerView_reason);
        OrderScreens.waitForRows(reasons);
        tap(OrderScreens.row(reasons, "商品未到货").findViewById(R.id.layout));

        AppHarness.submit(screen.findViewById(R.id.btn_commit));
        // This change triggers the same no-call dialog as a booking, answered with its right
        // button.
        ActionScreens.tapInDialog("系统未查到您与顾客黄女士的通话记录", R.id.tv_right_twobtn_dialog);
        AppoResultActivity result = app.next(AppoResultActivity.class);
        LocalDate day = LocalDate.now().plusDays(2);
        assertEquals("改约成功，新的上门时间：" + String.format("%02d-%02d 13:00", day.getMonthValue(), day.getDayOfMonth()),
                ((TextView) result.findViewById(R.id.result)).getText().toString());
        // The chosen reason is stored on the order as its text.
        assertEquals("商品未到货", app.server.orderField("T0003", "appoChangeReason"));
        assertEquals("2", app.server.orderField("T0003", "appoTimes"));
    }
}
