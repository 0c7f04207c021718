/*
 * Checks the message centre opened from the home tab's news icon, with a fresh login before each
 * test and the harness closed after. messageCentre() opens the centre and waits for the category
 * previews. openMessage() opens one category's list and taps a row's detail link, then waits until
 * the server has counted exactly one more read request. Each test then checks where the message
 * led, through the started screen's intent or the web screen's loaded content, and the first test
 * also reopens the centre to see the category's unread mark cleared.
 */
package com.garlatia.hbhforworkers.usermodule;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgListActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.IncomeListItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.usermodule.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message categories with their unread state, one category's list, a message read and opened. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private AppHarness app;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        app = new AppHarness();
        main = app.logIn("13800000001", "123456");
    }

    @After
    public void stop() {
        app.close();
    }

    private MsgCenterActivity messageCentre() throws Exception {
        tap(AccountSteps.homeTab(main).findViewById(R.id.iv_news));
        MsgCenterActivity centre = app.next(MsgCenterActivity.class);
        // A non-empty order preview shows that the categories have loaded from the server.
        waitFor("the categories", () -> centre.tvTaskContent.getText().length() > 0);
        return centre;
    }

    /** Opens a category and taps "查看详情" of its row-th message (newest first). */
    private void openMessage(MsgCenterActivity centre, int category, int row) throws Exception {
        tap(centre.findViewById(category));
        MsgListActivity list = app.next(MsgListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rcv_msg_list);
        // The list must hold more than row + 1 items and the row must be laid out. For row 0 that
        // means at least two items and the first row bound.
        waitFor("the messages", () -> rows.getAdapter().getItemCount() > row + 1
                && rows.findViewHolderForAdapterPosition(row) != null);
        View details = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_look_detailed);
        // The count before the tap, so the wait below sees exactly the read request this tap
        // caused.
        int reads = app.server.calls("wpm/msgread");
        tap(details);
        waitFor("the message to be read", () -> app.server.calls("wpm/msgread") == reads + 1);
    }

    @Test
    public void readingAnOrderMessageOpensTheOrderAndClearsTheCategorysUnreadMark() throws Exception {
        MsgCenterActivity centre = messageCentre();
        // The order category previews its newest message and shows its unread mark, while the
        // system category's mark is hidden.
        assertEquals("工单M20240003今日10:00上门，请准时到达。", centre.tvTaskContent.getText().toString());
        assertEquals(View.VISIBLE, centre.ivTaskReadStatus.getVisibility());
        assertEquals("夏季空调安装补贴", centre.tvEventContent.getText().toString());
        assertEquals(View.GONE, centre.ivSystemReadStatus.getVisibility());

        openMessage(centre, R.id.rl_task_msg, 0);
        Intent order = started(TaskDetailActivity.class);
        assertEquals("T0003", order.getStringExtra("taskId"));
        // The order screen gets the task id and a not-deleted flag of "0" as string extras.
        assertEquals("0", order.getStringExtra("isDelete"));

        // Reopening the centre reloads the read state, so the order category's mark is now hidden.
        centre = messageCentre();
        assertEquals(View.GONE, centre.ivTaskReadStatus.getVisibility());
    }

    @Test
    public void anEventOpensItsPageABillItsTransactionAndARewardItsRecord() throws Exception {
        openMessage(messageCentre(), R.id.rl_event_msg, 0);
        H5ForHBHActivity02 page = app.next(H5ForHBHActivity02.class);
        // The event page is loaded as data rather than from an address, so its content is checked
        // through the shadow's last loaded data.
        assertTrue(H5Page.webView(page).getLastLoadData().data.contains("补贴<b>10元</b>"));

        openMessage(messageCentre(), R.id.rl_pay_msg, 0);
        // The bill message hands the transaction screen its income row as a serialised extra.
        IncomeListItemBean row = (IncomeListItemBean) started(CashDetailActivity.class).getSerializableExtra("IncomeListItemBean");
        assertEquals("F000102", row.finNo);

        // The third row of the order category is a reward message, which opens its reward record.
        openMessage(messageCentre(), R.id.rl_task_msg, 2);
        assertEquals("RP002", started(RewardPunishDetailActivity.class).getStringExtra("rewardPunishDetailId"));
    }
}
