package com.garlatia.hbhforworkers.walletmodule;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesListModel;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the wallet tests share: opening the wallet from the Mine tab as a user does, going back
 * to a screen, and reading the rows of the income and expenses list (the problem report tests go
 * back and submit the same way).
 */
public final class WalletScreens {

    private WalletScreens() {
    }

    /** Logs in, taps the Mine tab and its wallet entry, and closes the wallet rules shown on the first visit. */
    static MyWalletActivity openWallet(AppHarness app, String phone, String password) throws Exception {
        MainActivity main = AccountSteps.mineTab(app, phone, password);
        tap(main.findViewById(R.id.rl_my_wallet));
        MyWalletActivity wallet = app.next(MyWalletActivity.class);
        waitFor("the wallet and its rules", () -> wallet.mMyWalletResponse != null && dialog(R.id.tv_dialog_title) != null);
        tap(dialog(R.id.tv_dialog_title).findViewById(R.id.tv_left_twobtn_dialog));
        return wallet;
    }

    /** The dialog shown last that holds the view, or null. */
    public static Dialog dialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The top screen is closed (its result, if any, goes to the screen below) and the one below comes back. */
    public static void back(Activity top, Activity below) {
        top.finish();
        ShadowActivity shadow = shadowOf(top);
        if (shadow.getResultIntent() != null) {
            shadowOf(below).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        getInstrumentation().runOnMainSync(() -> getInstrumentation().callActivityOnResume(below));
        AppHarness.idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The finNo of each row of the income and expenses list, in order. */
    static List<String> rows(RecyclerView list) {
        List<String> finNos = new ArrayList<>();
        for (Object row : ((RecyclerAdapter) list.getAdapter()).getData()) {
            finNos.add(((IncomeExpensesListModel) row).getFinNo());
        }
        return finNos;
    }

    /** Scrolls the list to the row (after the one header) and taps it. */
    static void tapRow(RecyclerView list, int row) {
        list.scrollToPosition(row + 1);
        AppHarness.idle();
        tap(list.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.itemBill_rl_bill));
    }
}
