/*
 * Checks that a team leader hands orders to sub-workers. One test goes from the list of orders
 * waiting for a sub-worker, through a search there, to a price set by the picked worker and then
 * edited by hand. The other hands over from the general order search, where the pay is the order
 * price less a service rate. The server then holds the chosen worker and pay, the waiting list
 * drops the order, the team count rises, and only the chosen sub-worker finds the order in his
 * search.
 */
package com.garlatia.hbhforworkers.subworkermodule;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SearchSubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.OrderScreens;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.tapText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.waitForText;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The leader hands his orders to a sub-worker, who then has them. */
@RunWith(RobolectricTestRunner.class)
public class HandOverTest {

    private final AppHarness app;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own harness, closed
     * in stop.
     */
    public HandOverTest() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void anOrderWaitingForASubWorkerIsSearchedAndHandedOverAtTheEditedPrice() throws Exception {
        MainActivity main = TeamScreens.leaderOnMine(app);
        tap(main.findViewById(R.id.rl_sub_order));
        SubOrderActivity waiting = app.next(SubOrderActivity.class);
        // Both waiting orders are listed and the counter shows two.
        waitForText(waiting, "冯女士\n(13700000009)");
        waitForText(waiting, "韩女士\n(13700000024)");
        assertEquals("2", waiting.tvNum.getText().toString());

        tap(waiting.ivSearch);
        SearchSubOrderActivity search = app.next(SearchSubOrderActivity.class);
        search.etSearch.setText("冯");
        tap(search.tvSearch);
        waitForText(search, "冯女士\n(13700000009)");
        // Tapping the hand-over text on the found row opens the dialog with the worker list.
        Dialog dialog = TeamScreens.tapForDialog(waitForText(search, "派单"), R.id.rcv_worker_list);
        View prices = dialog.getWindow().getDecorView();
        // The price first shows 120.00; picking that worker changes it to 108.00.
        waitForText(prices, "¥120.00");
        tapText(prices, "王小明(0.5km)");
        waitForText(prices, "¥108.00");
        // Opening the price list makes the price editable; typing 100 shows 100.00, which the
        // submit sends.
        tap(dialog.findViewById(R.id.iv_open_order_money_list));
        ((EditText) waitForText(prices, "108.00")).setText("100");
        waitForText(prices, "¥100.00");
        tap(dialog.findViewById(R.id.iv_close_order_money_list));
        AppHarness.submit(dialog.findViewById(R.id.dialog_finish));
        waitForToast("指派成功");
        // The server stores the chosen worker's id and the pay with two decimals.
        assertEquals("10003", app.server.orderField("T0009", "runWorkerId"));
        assertEquals("100.00", app.server.orderField("T0009", "assignPay"));
        waitFor("the order gone from the waiting orders", () -> withText(waiting.getWindow().getDecorView(), "冯女士\n(13700000009)") == null);
        tap(main.findViewById(R.id.rl_sub_order_num));
        waitForText(app.next(AgreementInfoActivity.class), "8单"); // the team's statistics count it (seven before)

        // The chosen sub-worker finds the order in his own search; another sub-worker does not.
        assertTrue("his order now", seenBy("13800000003", "111111"));
        assertFalse("not another sub-worker's", seenBy("13800000004", "222222"));
    }

    @Test
    public void theLeaderHandsAnOrderFoundBySearchToASubWorkerWhoSeesNoMoney() throws Exception {
        MainActivity main = app.logIn("13800000002", "654321");
        tap(main.findViewById(R.id.iv_search));
        TaskSearchActivity search = app.next(TaskSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("韩女士");
        tap(search.findViewById(R.id.tv_search));
        waitForText(search, "韩女士\n(13700000024)");
        Dialog dialog = TeamScreens.tapForDialog(waitForText(search, "派单"), R.id.rcv_worker_list);
        // Picking that worker shows that the money is hidden from sub-workers.
        tapText(dialog.getWindow().getDecorView(), "赵小刚(6.3km)");
        waitForText(dialog.getWindow().getDecorView(), "附工不可见");
        AppHarness.submit(dialog.findViewById(R.id.dialog_finish));
        waitForToast("指派成功");
        assertEquals("10004", app.server.orderField("T0024", "runWorkerId"));
        assertEquals("his pay: the order's 80.00 less the 15% service rate", "68.00",
                app.server.orderField("T0024", "assignPay"));

        // The order's money screen then shows the price handed on, which the leader may change.
        tap(OrderScreens.row(search.findViewById(R.id.recyclerView), "韩女士").findViewById(R.id.layout));
        RecyclerView rows = app.next(TaskDetailActivity.class).findViewById(R.id.recyclerView);
        tap(OrderScreens.row(rows, "订单编号").findViewById(R.id.tv_money_detail));
        RecyclerView money = app.next(MoneyActivity.class).findViewById(R.id.recyclerView);
        waitFor("the price handed on", () -> OrderScreens.texts(money).contains("派单金额：￥68.00"));
        tap(OrderScreens.row(money, "订单金额").findViewById(R.id.iv_totalMoney_trance_change));
        RecyclerView line = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_order_money);
        AppHarness.idle();
        // The price-change dialog lists each item with the rate the order was handed over at.
        assertEquals("the rate it was handed over at", "15%", ((TextView) OrderScreens.row(line, "浴霸安装").findViewById(R.id.tv_rate)).getText().toString());
    }

    /** Logs in again as another user: whether his search for the customer's phone finds her order. */
    private boolean seenBy(String phone, String password) throws Exception {
        // Restart and logout drop the leader's saved log-in before logging in as the other user.
        app.restart();
        GlobalCache.getInstance().logout();
        MainActivity main = app.logIn(phone, password);
        tap(main.findViewById(R.id.iv_search));
        TaskSearchActivity search = app.next(TaskSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("13700000009");
        tap(search.findViewById(R.id.tv_search));
        View screen = search.getWindow().getDecorView();
        // Waits for either the empty-result text or the customer's row, so a search that finds
        // nothing ends the wait too.
        waitFor("the search's answer", () -> withText(screen, "暂无订单") != null || withText(screen, "冯女士\n(13700000009)") != null);
        return withText(screen, "冯女士\n(13700000009)") != null;
    }
}
