/*
 * Opens the wallet from the Mine tab for two accounts through WalletScreens. The first test reads
 * the shown balance, the total drawn and the rules dialog, and checks that no two-button notice is
 * open. The second account gets a safety notice. Once that notice is closed, the withdraw button
 * is stopped on screen and no withdraw request is sent.
 */
package com.garlatia.hbhforworkers.walletmodule;

import android.app.Dialog;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.dialog;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.text;
import static org.junit.Assert.assertEquals;

/** The wallet from the Mine tab: the stored balance, the total drawn, the wallet rules, the card holder check. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theWalletShowsTheStoredBalanceAndTheWalletRules() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000001", "123456");
        assertEquals("1280.50", text(wallet, R.id.myWallet_tv_money));
        // The total drawn is shown inside a sentence, so the whole text is compared.
        assertEquals("累计提现800.00元", text(wallet, R.id.myWallet_tv_remaind));
        assertEquals("钱包规则", text(dialog(R.id.tv_dialog_title), R.id.tv_dialog_title));
        // This worker's card matches his name, so no safety notice is shown.
        assertEquals(null, dialog(R.id.tv_title_dialog_twobtn));
    }

    @Test
    public void aCardInAnotherNameIsToBeChangedBeforeAnyWithdrawal() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000004", "222222");
        // The notice comes after the rules dialog that openWallet closes, so the test waits for
        // it.
        waitFor("the safety notice", () -> dialog(R.id.tv_title_dialog_twobtn) != null);
        Dialog notice = dialog(R.id.tv_title_dialog_twobtn);
        assertEquals("安全提醒", text(notice, R.id.tv_title_dialog_twobtn));
        // The left button closes the notice without changing the card.
        tap(notice.findViewById(R.id.tv_left_twobtn_dialog));

        tap(wallet.findViewById(R.id.myWallet_btn_drawCash));
        waitForToast("姓名和银行卡户名不一致，请立即更换银行卡");
        // The name check is made on the screen: no withdraw request reaches the server.
        assertEquals(0, app.server.calls("stm/withdraw"));
    }
}
