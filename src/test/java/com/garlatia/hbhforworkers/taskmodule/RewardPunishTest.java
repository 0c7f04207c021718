/*
 * Drives a logged-in worker through the month's reward and penalty screens under Robolectric: the
 * home page opens the month list, a penalty record opens its detail, the detail opens the appeal
 * form, and the month list opens the appeal list with its state filter. Each step takes the screen
 * that app.next returns and waits for its RecyclerView rows before reading their text. The detail
 * screen's record list is kept while the appeal form is open, so the same list can be watched as
 * it changes to the in-progress state. The server's call count shows that a refused submit sends
 * nothing.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month's rewards and penalties from the home page, one record, an appeal with a reason and a photo, the appeals by state. */
@RunWith(RobolectricTestRunner.class)
public class RewardPunishTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        // A fresh harness for each test, so that counts such as calls("wkm/appeal") cover only
        // this test's own actions; stop closes it.
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * Waits until the adapter reports at least atLeast items and the list has also laid out that
     * many child views, because OrderScreens.row and texts read the attached views rather than the
     * adapter's data.
     */
    private static RecyclerView rows(View screen, int id, int atLeast) {
        RecyclerView list = screen.findViewById(id);
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast
                && list.getChildCount() >= atLeast);
        return list;
    }

    @Test
    public void aPenaltyIsAppealedWithAReasonAndAPhoto() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        tap(main.findViewById(R.id.tv_evil));
        RewardPunishActivity month = app.next(RewardPunishActivity.class);
        // At least three rows are needed because the text below must hold both month totals and
        // the record heading with its count of 2.
        RecyclerView records = rows(month.getWindow().getDecorView(), R.id.recyclerView, 3);
        String shown = OrderScreens.texts(records);
        assertTrue(shown, shown.contains("奖励：20.00元") && shown.contains("惩罚：50.00元") && shown.contains("奖惩记录（2）"));

        tap(OrderScreens.row(records, "预约时间已过未上门").findViewById(R.id.rl_layout));
        RewardPunishDetailActivity detail = app.next(RewardPunishDetailActivity.class);
        RecyclerView record = rows(detail.getWindow().getDecorView(), R.id.recyclerView, 1);
        assertTrue(OrderScreens.texts(record).contains("订单M20240007预约上门时间已过2小时，未签到"));
        // The appeal button may not be showing when the detail first appears, so the test waits
        // for it to become visible before tapping it.
        waitFor("the appeal button", () -> detail.findViewById(R.id.tv_appeal).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.tv_appeal));

        AppealActivity appeal = app.next(AppealActivity.class);
        RecyclerView reasons = rows(appeal.getWindow().getDecorView(), R.id.recyclerView_reason, 4);
        // Submitting before a reason is chosen must stop at the toast, and the zero count of
        // wkm/appeal calls shows that the check is made on the screen before any request.
        tap(appeal.findViewById(R.id.btn_commit));
        waitForToast("请选择原因");
        assertEquals("the screen refuses before anything is sent", 0, app.server.calls("wkm/appeal"));
        tap(OrderScreens.row(reasons, "非本人责任").findViewById(R.id.layout));
        // A picked photo counts as placed in the first slot once that slot's delete icon becomes
        // visible.
        MoneyScreens.pickPhoto(app, appeal.findViewById(R.id.iv_img1), 0xFF4CAF50);
        waitFor("the photo in the first slot", () -> appeal.findViewById(R.id.iv_delete1).getVisibility() == View.VISIBLE);
        AppHarness.submit(appeal.findViewById(R.id.btn_commit));
        waitFor("the appeal screen to close", appeal::isFinishing);
        // record still belongs to the detail screen, so this waits for that screen to refresh once
        // the appeal form closes; after that, the detail's appeal button is no longer visible.
        waitFor("the appeal on the record", () -> OrderScreens.texts(record).contains("申诉中"));
        assertFalse(detail.findViewById(R.id.tv_appeal).getVisibility() == View.VISIBLE);

        // Back on the month list, the tv_appeal view in the row that holds the record heading
        // opens the appeal list.
        tap(OrderScreens.row(records, "奖惩记录").findViewById(R.id.tv_appeal));
        AppealListActivity appeals = app.next(AppealListActivity.class);
        RecyclerView list = rows(appeals.getWindow().getDecorView(), R.id.recyclerView, 2);
        tap(appeals.findViewById(R.id.btn_screen));
        // The filter opens as a PopupWindow, not as an activity, so it is taken from the
        // application shadow's latest popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView states = rows(filter.getContentView(), R.id.recyclerView, 4);
        tap(OrderScreens.row(states, "申诉中").findViewById(R.id.rl_screenLayout));
        // Choosing the in-progress state must narrow the list from at least two appeals to exactly
        // one: the appeal just sent, with its reason and state in the row text.
        waitFor("only the appeals in progress", () -> list.getAdapter().getItemCount() == 1
                && OrderScreens.texts(list).contains("申诉原因:非本人责任|申诉中"));
    }
}
