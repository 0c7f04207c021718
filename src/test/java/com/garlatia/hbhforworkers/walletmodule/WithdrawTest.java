/*
 * Withdraws from the wallet as a worker and as a team leader. fill types the amount and password
 * and waits for the harness's request id before each confirm. keyboard resizes the display to make
 * the screen react as if the soft keyboard were shown or hidden. After a withdrawal, back resumes
 * the wallet to check the lowered balance. openWithdrawal then finds the month's first row whose
 * finNo starts with W and opens its transaction. Other tests cover an empty amount, one a cent
 * over the balance, a stopped server and the leader's fee figures.
 */
package com.garlatia.hbhforworkers.walletmodule;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawForemanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing to the bound card, as a worker and as a team leader; the server checks the amount
 * against the balance and lowers it, and the withdrawal is then a transaction of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    private static void fill(View screen, String amount, String password) {
        ((EditText) screen.findViewById(R.id.drawCash_et_drawCash)).setText(amount);
        ((EditText) screen.findViewById(R.id.drawCash_et_loginPsw)).setText(password);
        // Each confirm tap in this file follows a waitForRequestId call.
        AppHarness.waitForRequestId();
    }

    /** The soft keyboard shown over half the window or hidden: the window's visible part of the display. */
    private static void keyboard(Activity screen, boolean shown) {
        View window = screen.getWindow().getDecorView();
        // A shown keyboard is made by halving the display height against the window's, e.g. a
        // 1920-pixel window gives a 960-pixel display; hidden restores the full height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? window.getHeight() / 2 : window.getHeight());
        // The global-layout dispatch lets the screen's layout listener compare the sizes now
        // instead of waiting for a real layout pass.
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        AppHarness.idle();
    }

    /** Opens the income and expenses list and the withdrawal's own transaction. */
    private CashDetailActivity openWithdrawal(MyWalletActivity wallet) throws Exception {
        tap(wallet.findViewById(R.id.myWallet_rl_pay));
        IncomeExpensesActivity income = app.next(IncomeExpensesActivity.class);
        RecyclerView list = income.findViewById(R.id.recyclerView);
        // The W row appears only once the month's rows have loaded, so the wait checks for any
        // finNo starting with W.
        waitFor("the month's rows", () -> WalletScreens.rows(list).stream().anyMatch(f -> f.startsWith("W")));
        List<String> rows = WalletScreens.rows(list);
        // The list index of the first W row is passed on, and tapRow adds one for the header.
        WalletScreens.tapRow(list, rows.indexOf(rows.stream().filter(f -> f.startsWith("W")).findFirst().get()));
        CashDetailActivity detail = app.next(CashDetailActivity.class);
        waitFor("the transaction", () -> detail.financeDetail != null);
        return detail;
    }

    @Test
    public void aWorkerDrawsPartOfHisBalance() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000001", "123456");
        tap(wallet.findViewById(R.id.myWallet_btn_drawCash));
        WithdrawActivity draw = app.next(WithdrawActivity.class);
        assertEquals("1280.50", text(draw, R.id.drawCash_tv_couldDrawCash));
        assertEquals("尾号1234储蓄卡", text(draw, R.id.drawCash_tv_bankCardNo));

        // The amount is typed as 280.5 and shown with two decimals on the success view.
        fill(draw.getWindow().getDecorView(), "280.5", "123456");
        tap(draw.findViewById(R.id.drawCash_btn_confirm));
        waitFor("the withdrawal", () -> draw.cashDetail_ll_success.getVisibility() == View.VISIBLE);
        assertEquals("280.50元", text(draw, R.id.tv_with_draw_info_money1));
        assertEquals("中国工商银行尾号为:***1234", text(draw, R.id.tv_with_draw_info));

        WalletScreens.back(draw, wallet);
        // The wallet shows the balance less the amount, 1280.50 - 280.50 = 1000.00, and the total
        // drawn grows from 800.00 to 1080.50.
        waitFor("the lowered balance", () -> "1000.00".equals(text(wallet, R.id.myWallet_tv_money)));
        assertEquals("累计提现1080.50元", text(wallet, R.id.myWallet_tv_remaind));

        CashDetailActivity detail = openWithdrawal(wallet);
        assertEquals("收支详情", text(detail, R.id.tv_titlename));
        assertEquals("-280.50", text(detail, R.id.cashDetail_tv_money));
        assertEquals("提现状态：提现处理中...", text(detail, R.id.cashDetail_tv_status));
        assertTrue(text(detail, R.id.cashDetail_tv_content).contains("到账银行卡：中国工商银行 尾号1234"));
    }

    @Test
    public void anEmptyAmountIsRefusedByTheScreenAndOneOverTheBalanceByTheServer() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000001", "123456");
        tap(wallet.findViewById(R.id.myWallet_btn_drawCash));
        WithdrawActivity draw = app.next(WithdrawActivity.class);

        fill(draw.getWindow().getDecorView(), "", "123456");
        tap(draw.findViewById(R.id.drawCash_btn_confirm));
        // An empty amount is refused by the screen, so no withdraw request is sent.
        waitForToast("请输入提现金额");
        assertEquals(0, app.server.calls("stm/withdraw"));

        // One cent over the 1280.50 balance reaches the server and is refused with the available
        // amount in the toast.
        fill(draw.getWindow().getDecorView(), "1280.51", "123456");
        tap(draw.findViewById(R.id.drawCash_btn_confirm));
        waitForToast("提现金额不能超过可提现金额1280.50元");
        assertEquals(View.GONE, draw.cashDetail_ll_success.getVisibility());

        // Exactly the balance is accepted, which shows the refusal above is strictly for amounts
        // above it.
        fill(draw.getWindow().getDecorView(), "1280.50", "123456");
        tap(draw.findViewById(R.id.drawCash_btn_confirm));
        waitFor("the whole balance drawn", () -> draw.cashDetail_ll_success.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWithdrawalLostOnTheWayCanBeSentAgain() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000001", "123456");
        tap(wallet.findViewById(R.id.myWallet_btn_drawCash));
        WithdrawActivity draw = app.next(WithdrawActivity.class);
        fill(draw.getWindow().getDecorView(), "280.5", "123456");
        // The server is stopped after fill and before the tap, so only the withdraw request itself
        // fails.
        app.server.stop();
        tap(draw.findViewById(R.id.drawCash_btn_confirm));
        waitForToast("网络异常,请稍后重试");
        // After the network error the confirm button is clickable again, so the same withdrawal
        // can be sent once more.
        assertTrue(draw.findViewById(R.id.drawCash_btn_confirm).isClickable());
    }

    @Test
    public void aTeamLeaderDrawsWithHisInvoiceAndFeeFigures() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000002", "654321");
        tap(wallet.findViewById(R.id.myWallet_btn_drawCash));
        WithdrawForemanActivity draw = app.next(WithdrawForemanActivity.class);
        // The leader's figures are loaded after the screen opens; the fee text being non-empty
        // marks that they arrived.
        waitFor("the withdrawal figures", () -> text(draw, R.id.tv_hand_fee_info).length() > 0);
        assertEquals("可提现金额：3560.00元", text(draw, R.id.drawCash_tv_couldDrawCash));
        assertEquals("每笔提现收取手续费2.00元", text(draw, R.id.tv_hand_fee_info));

        // A leader draws whole yuan: the field drops the typed decimal point, and the figures shown on
        // hiding the keyboard are those of the amount in it, the one sent.
        EditText amount = draw.findViewById(R.id.drawCash_et_drawCash);
        keyboard(draw, true);
        amount.getText().append("300.5");
        // The decimal point is dropped as typed, so 300.5 becomes 3005.
        assertEquals("3005", amount.getText().toString());
        keyboard(draw, false);
        // Hiding the keyboard works out the figures for 3005: arrival is 3005 - 60.15 tax - 2.00
        // fee = 2942.85.
        waitFor("the amount's figures", () -> "¥60.15".equals(text(draw, R.id.tax_deduction_amount)));
        assertEquals("¥2942.85", text(draw, R.id.drawcash_tv_actual_arrival));
        // An amount above the balance is replaced by the balance, with its figures.
        keyboard(draw, true);
        // Appending 0 makes 30050, above the 3560.00 balance, so hiding the keyboard puts the
        // balance in the field.
        amount.getText().append("0");
        keyboard(draw, false);
        waitFor("the balance's figures", () -> "¥76.80".equals(text(draw, R.id.tax_deduction_amount)));
        assertEquals("3560.00", amount.getText().toString());
        assertEquals("¥2.00", text(draw, R.id.tv_handling_fee));
        // For the balance, arrival is 3560.00 - 76.80 - 2.00 = 3481.20.
        assertEquals("¥3481.20", text(draw, R.id.drawcash_tv_actual_arrival));

        ((EditText) draw.findViewById(R.id.drawCash_et_loginPsw)).setText("654321");
        AppHarness.waitForRequestId();
        ((EditText) draw.findViewById(R.id.drawCash_et_remark)).setText("十二月团队结算");
        tap(draw.findViewById(R.id.drawCash_btn_confirm));
        waitFor("the withdrawal", () -> draw.cashDetail_ll_success.getVisibility() == View.VISIBLE);

        WalletScreens.back(draw, wallet);
        // The whole 3560.00 was drawn, so the wallet comes back at 0.00.
        waitFor("the lowered balance", () -> "0.00".equals(text(wallet, R.id.myWallet_tv_money)));
        String lines = text(openWithdrawal(wallet), R.id.cashDetail_tv_content);
        // The transaction repeats the fee, tax, arrival and remark sent with the withdrawal.
        assertTrue(lines, lines.contains("手续费：2.00元，代开发票税费：76.80元"));
        assertTrue(lines, lines.contains("实际到账：3481.20元"));
        assertTrue(lines, lines.contains("备注：十二月团队结算"));
    }
}
