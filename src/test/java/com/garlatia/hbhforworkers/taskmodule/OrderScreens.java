package com.garlatia.hbhforworkers.taskmodule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.fail;

/** Reaching the order screens as a user does, and finding an order's row in a list by its texts. */
final class OrderScreens {

    private OrderScreens() {
    }

    /** Starts the app, logs in, and waits for the home page's first order rows. */
    static MainActivity logIn(AppHarness app, String phone, String password) throws Exception {
        app.openedBefore().launch();
        MainActivity main = app.logIn(app.next(LoginActivity.class), phone, password);
        waitForRows(main.findViewById(R.id.recyclerView));
        return main;
    }

    /**
     * Taps a button that sends a submit request. Such a request needs the one-shot request ID the app
     * keeps; without one the app asks for a new ID (the event BaseRequest posts) and the user taps again.
     */
    static void tapSubmit(View button) {
        StringBuffer id = H8hApplication.getInstance().requestID;
        if (id.length() == 0) {
            EventBus.getDefault().post(new EventCenter("noticeGetRequestId"));
            AppHarness.waitFor("a request ID", () -> id.length() > 0);
        }
        AppHarness.tap(button);
    }

    static void waitForRows(RecyclerView list) {
        AppHarness.waitFor("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
    }

    /** The row of the list that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHarness.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && String.join("|", AppHarness.visibleTexts(holder.itemView)).contains(text)) {
                return holder.itemView;
            }
        }
        fail("no row shows " + text);
        return null;
    }

    /** All texts of the list's rows, scrolling through it (the footer loads further pages on the way). */
    static String texts(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHarness.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                sb.append(String.join("|", AppHarness.visibleTexts(holder.itemView))).append('\n');
            }
        }
        return sb.toString();
    }
}
