/*
 * Robolectric tests of the leader's sub-worker management screens, each reached from the team
 * list. The setup waits until that list shows its count of two workers. The tests search the team
 * by name and change one worker's money visibility and service rate. They also read that worker's
 * finished orders and month pay, and invite workers. Each test checks the toasts shown and how
 * many requests of each kind the harness's server received. inviteButtonOf finds a row's invite
 * button by going from the name's text view up to its parent.
 */
package com.garlatia.hbhforworkers.subworkermodule;

import android.app.Dialog;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.AddSubWorkerActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.OwnInvitationListActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerFinishOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerMonthPayActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.tapText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.waitForText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The leader manages his sub-workers, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class WorkerManageTest {

    private AppHarness app;
    private WorkerManageActivity workers;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MainActivity main = TeamScreens.leaderOnMine(app);
        tap(main.findViewById(R.id.rl_sub_worker));
        workers = app.next(WorkerManageActivity.class);
        // Waiting for the count means the list came back before any row is tapped.
        waitForText(workers, "共2个工人");
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theTeamIsListedAndSearchedByName() throws Exception {
        waitForText(workers, "王小明");
        waitForText(workers, "13800000004");

        tapText(workers, "搜索工人姓名或手机号");
        SubWorkerSearchActivity search = app.next(SubWorkerSearchActivity.class);
        search.etSearch.setText("赵");
        tap(search.tvSearch);
        waitForText(search, "赵小刚");
        // withText returns null when no visible view shows the text, so the search result holds
        // only the matching worker.
        assertNull(withText(search.getWindow().getDecorView(), "王小明"));
    }

    @Test
    public void theMoneyViewSwitchAndTheServiceRateChangeOnTheServer() throws Exception {
        tapText(workers, "王小明");
        SubWorkerDetailActivity detail = app.next(SubWorkerDetailActivity.class);
        waitForText(detail, "10%");
        waitForText(detail, "订单金额可见");

        // Each press flips the setting and the shown label; two presses bring it back to visible.
        AppHarness.submit(detail.ivViewMoney);
        waitForText(detail, "订单金额不可见");
        AppHarness.submit(detail.ivViewMoney);
        waitForText(detail, "订单金额可见");

        AppHarness.waitForRequestId();
        tap(detail.rlServiceTariffing);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((EditText) rate.findViewById(R.id.et_set_service_tariffing)).setText("25");
        // The right button of the two-button dialog saves the typed rate, which the detail then
        // shows.
        tap(rate.findViewById(R.id.tv_right_twobtn_dialog));
        waitForText(detail, "25%");
        // Four detail requests fit the first load plus one reload after each of the three changes
        // made above.
        assertEquals(4, app.server.calls("wkm/subworkerdetails"));
    }

    @Test
    public void finishedOrdersAndTheMonthPayComeFromTheWorkersFinishedOrders() throws Exception {
        tapText(workers, "王小明");
        SubWorkerDetailActivity detail = app.next(SubWorkerDetailActivity.class);
        // withText matches the whole text exactly, so the trailing spaces that the screen shows
        // are part of the expected string.
        waitForText(detail, "2单  ");

        tap(detail.rlFinishOrderNum);
        SubWorkerFinishOrderActivity finished = app.next(SubWorkerFinishOrderActivity.class);
        waitForText(finished, "派单:￥80.00");

        tap(detail.rlMonthPay);
        SubWorkerMonthPayActivity pay = app.next(SubWorkerMonthPayActivity.class);
        waitForText(pay, YearMonth.now().toString());
        waitForText(pay, "空调安装");
        waitForText(pay, "+100.00");
        waitForText(pay, "+80.00");

        // The other finished order (pay 120.00) was finished a week ago: this month or the last.
        boolean lastWeekInThisMonth = YearMonth.from(LocalDate.now().minusDays(7)).equals(YearMonth.now());
        // The month view opens on the current month, so the 120.00 order shows here only if a week
        // ago is still this month; otherwise the 100.00 row is waited for again.
        waitForText(pay, lastWeekInThisMonth ? "+120.00" : "+100.00");
        tap(pay.findViewById(R.id.iv_left));
        // The left arrow steps one month back, and the label follows as year-month.
        waitForText(pay, YearMonth.now().minusMonths(1).toString());
        // Last month then holds the 120.00 order, or no bill when that order fell in this month.
        waitForText(pay, lastWeekInThisMonth ? "暂无账单" : "+120.00");
    }

    @Test
    public void anInvitedWorkerIsListedAmongTheInvitations() throws Exception {
        tap(workers.llAddSubWorker);
        AddSubWorkerActivity add = app.next(AddSubWorkerActivity.class);
        add.etName.setText("钱师傅");
        add.etPhone.setText("13800000007");
        AppHarness.submit(add.btnCommit);
        waitForToast("已经向该工人发出邀请");
        // A successful invitation closes the add screen.
        assertTrue(add.isFinishing());

        tap(workers.tvInviteList);
        OwnInvitationListActivity invitations = app.next(OwnInvitationListActivity.class);
        waitForText(invitations, "钱师傅");
        waitForText(invitations, "13800000007");
    }

    @Test
    public void aPhoneAlreadyInATeamOrTheLeadersOwnIsRefused() throws Exception {
        tap(workers.llAddSubWorker);
        AddSubWorkerActivity add = app.next(AddSubWorkerActivity.class);
        add.etName.setText("王小明");
        add.etPhone.setText("13800000003");
        AppHarness.submit(add.btnCommit);
        waitForToast("该工人已在您的团队中");
        add.etPhone.setText("13800000002");
        AppHarness.submit(add.btnCommit);
        waitForToast("不能邀请自己");
        // Ten digits fail the length check before any request is sent, which is why the server
        // count below stays at the two earlier submits.
        add.etPhone.setText("1380000000");
        tap(add.btnCommit);
        waitForToast("请输入11位的手机号");
        assertEquals(2, app.server.calls("sp/addSubWorker"));
        // Refusals keep the add screen open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void anInvitationIsSentAgainOnceADayAndTheListIsCleared() throws Exception {
        tap(workers.tvInviteList);
        OwnInvitationListActivity invitations = app.next(OwnInvitationListActivity.class);
        waitForText(invitations, "已拒绝");

        AppHarness.submit(inviteButtonOf(invitations, "张建国"));
        waitForToast("已邀请");
        // Sending the invitation reloads the list, so the count reaches two, the first request
        // having come from opening the screen.
        waitFor("the list again", () -> app.server.calls("wkm/owninvitationlist") == 2);
        tap(inviteButtonOf(invitations, "张建国"));
        // The second press is refused without a request, since the server still counts only one
        // invitation sent.
        waitForToast("今天已经邀请过TA了");
        assertEquals(1, app.server.calls("sp/addSubWorker"));

        tap(invitations.tvClear);
        // The left button of the two-button dialog confirms the clearing.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_twobtn_dialog));
        waitForText(invitations, "没有邀请过任何人");
    }

    private static android.view.View inviteButtonOf(OwnInvitationListActivity screen, String name) {
        // Relies on the name and the invite button sharing one parent in the row's layout.
        return ((android.view.View) waitForText(screen, name).getParent()).findViewById(R.id.btn_invite);
    }
}
