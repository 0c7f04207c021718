/*
 * Opens the income and expenses list from the wallet in setup and reads it through WalletScreens.
 * rows gives each row's finNo, and tapRow allows for the one header at adapter position 0. The
 * first test waits for both pages of the month and opens the last row's transaction. The second
 * switches to last month through the header, filters it to expenses and opens a failed withdrawal.
 */
package com.garlatia.hbhforworkers.walletmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.util.Arrays;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.rows;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The income and expenses of a month, ten rows a page, and one transaction. */
@RunWith(RobolectricTestRunner.class)
public class IncomeExpensesTest {

    private AppHarness app;
    private IncomeExpensesActivity income;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000001", "123456");
        tap(wallet.findViewById(R.id.myWallet_rl_pay));
        income = app.next(IncomeExpensesActivity.class);
        list = income.findViewById(R.id.recyclerView);
    }

    @After
    public void stop() {
        app.close();
    }

    /**
     * The header sits at adapter position 0 and has a view holder only while laid out, so callers
     * scroll to the top first.
     */
    private View header() {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theSecondPageLoadsAndItsRowOpensItsOwnTransaction() throws Exception {
        // Twelve rows means the first page of ten plus the two rows of the second page.
        waitFor("both pages of this month", () -> rows(list).size() == 12);
        assertEquals("F000101", rows(list).get(0));
        // Indexes 10 and 11 are the rows the second page added.
        assertEquals(Arrays.asList("F000111", "F000112"), rows(list).subList(10, 12));

        // Row 11 is adapter position 12 after the header, the transaction F000112.
        WalletScreens.tapRow(list, 11);
        CashDetailActivity detail = app.next(CashDetailActivity.class);
        waitFor("the transaction", () -> detail.financeDetail != null);
        assertEquals("收入详情", text(detail, R.id.tv_titlename));
        assertEquals("15.00", text(detail, R.id.cashDetail_tv_money));
        assertTrue(text(detail, R.id.cashDetail_tv_content).contains("交易单号：F000112"));
    }

    @Test
    public void theLastMonthHoldsItsOwnRowsAndTheScopeFiltersThem() throws Exception {
        waitFor("this month", () -> rows(list).size() == 12);
        // After waiting for twelve rows the header may have no view holder, so the list is
        // scrolled back to the top and idled first.
        list.scrollToPosition(0);
        AppHarness.idle();
        tap(header().findViewById(R.id.income_ib_last));
        waitFor("last month", () -> rows(list).size() == 3);
        assertEquals(Arrays.asList("F000113", "F000114", "F000115"), rows(list));
        // The header shows last month in YearMonth's year-month text form.
        assertEquals(YearMonth.now().minusMonths(1).toString(), ((TextView) header().findViewById(R.id.income_tv_date)).getText().toString());

        // The right scope button keeps only expenses: two of last month's three rows remain.
        tap(header().findViewById(R.id.income_btn_right));
        waitFor("last month's expenses", () -> rows(list).size() == 2);
        assertEquals(Arrays.asList("F000113", "F000115"), rows(list));
        // The header total shows the filtered expenses as a negative sum.
        assertEquals("-800.00", ((TextView) header().findViewById(R.id.tv_income_money)).getText().toString());

        // Row 1 of the filtered list is F000115, the failed withdrawal.
        WalletScreens.tapRow(list, 1);
        CashDetailActivity detail = app.next(CashDetailActivity.class);
        waitFor("the failed withdrawal", () -> detail.financeDetail != null);
        assertEquals("提现状态：提现失败", text(detail, R.id.cashDetail_tv_status));
        assertEquals("银行卡已挂失", text(detail, R.id.cashDetail_tv_cashFailureReason));
    }
}
