/*
 * A worker without a card starts a withdrawal from the wallet and is led through a dialog to the
 * bind screen, which comes prefilled with the holder's name. The test waits for the bank list,
 * picks a bank from the wheel dialog and submits. A wrong password keeps the screen open. With the
 * right one the screen finishes and back resumes the wallet. The card screen then shows the bank,
 * the masked number and the change button.
 */
package com.garlatia.hbhforworkers.walletmodule;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BindCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.BankWheelView;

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
import static org.junit.Assert.assertFalse;

/** A worker with no card binds one from the wallet (bank list, bankbindwithp); the card screen then shows it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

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
    public void aCardIsBoundFromTheWithdrawButtonAndThenShown() throws Exception {
        MyWalletActivity wallet = WalletScreens.openWallet(app, "13800000003", "111111");
        tap(wallet.findViewById(R.id.myWallet_btn_drawCash));
        // With no card bound, the withdraw button opens a two-button dialog, and its right button
        // leads to binding.
        tap(dialog(R.id.tv_right_twobtn_dialog).findViewById(R.id.tv_right_twobtn_dialog));
        BindCardActivity bind = app.next(BindCardActivity.class);
        assertEquals("添加银行卡", text(bind, R.id.tv_titlename));
        assertEquals("王小明", text(bind, R.id.bind_et_name));
        // The bank list loads asynchronously; the wheel can only be used once all five banks are
        // in it.
        waitFor("the bank list", () -> bind.bankLists.size() == 5);

        tap(bind.findViewById(R.id.bind_rl_bankName));
        Dialog banks = dialog(R.id.wheel_view_wv);
        ((BankWheelView) banks.findViewById(R.id.wheel_view_wv)).setSeletion(4);
        tap(banks.findViewById(R.id.dialog_finish));
        assertEquals("招商银行", text(bind, R.id.bind_tv_bankName));
        ((EditText) bind.findViewById(R.id.bind_et_bankCardNo)).setText("6225880000000009876");
        ((EditText) bind.findViewById(R.id.bind_et_loginPsw)).setText("111112");
        AppHarness.submit(bind.findViewById(R.id.bind_btn_confirm));
        // A wrong log-in password is refused with a toast, and the bind screen stays open for
        // another try.
        waitForToast("登录密码错误");
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.bind_et_loginPsw)).setText("111111");
        AppHarness.submit(bind.findViewById(R.id.bind_btn_confirm));
        waitFor("the card to be bound", bind::isFinishing);
        // back closes the bind screen, passes on any result and resumes the wallet, so the
        // wallet's response is read after the bind.
        WalletScreens.back(bind, wallet);
        assertEquals(5, wallet.mMyWalletResponse.bank);

        tap(wallet.findViewById(R.id.myWallet_rl_bindBankCard));
        BankCardActivity card = app.next(BankCardActivity.class);
        waitFor("the card", () -> card.mMyWalletResponse != null);
        assertEquals("招商银行", text(card, R.id.bank_tv_bankName));
        // Only the last four digits of 6225880000000009876 (9876) are shown after the mask.
        assertEquals("*** **** **** ****9876", text(card, R.id.bank_tv_cardNo));
        assertEquals(View.VISIBLE, card.findViewById(R.id.myWallet_rl_pay).getVisibility());
        assertEquals("更换银行卡", text(card, R.id.bank_btn_changeBank));
    }
}
