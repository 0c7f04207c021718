package com.garlatia.hbhforworkers.taskmodule;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.TaskFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Reaching the order screens as a user does, and finding an order's row in a list by its texts. */
public final class OrderScreens {

    private OrderScreens() {
    }

    /** Starts the app, logs in, and waits for the home page's first order rows. */
    static MainActivity logIn(AppHarness app, String phone, String password) throws Exception {
        MainActivity main = app.logIn(phone, password);
        waitForRows(main.findViewById(R.id.recyclerView));
        return main;
    }

    /**
     * The device is at the point and the app's location service (started by the main screen, and run
     * here as Android would) has reported it: the app now knows where the worker is.
     */
    static void locate(double lat, double lng) {
        AppHarness.setLocation(lat, lng);
        ActionScreens.runLocationService();
        AppHarness.waitFor("the location", () -> String.valueOf(lng).equals(TaskCache.LNG));
    }

    /** Taps the Task tab of the main screen: the tab's view. */
    static View taskTab(MainActivity main) {
        AppHarness.tap(main.findViewById(R.id.tv_bottom_working));
        View tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                tab = fragment.getView();
            }
        }
        return tab;
    }

    /** Logs in and opens my orders from the Mine tab: the pages of the done, closed and abnormal lists. */
    static ViewPager myOrders(AppHarness app, String phone, String password) throws Exception {
        MainActivity main = AccountSteps.mineTab(logIn(app, phone, password));
        AppHarness.tap(main.findViewById(R.id.rl_my_order));
        return app.next(TaskListActivity.class).findViewById(R.id.viewpager);
    }

    /** Shows a page of the pager and waits for its list's rows. */
    static RecyclerView list(ViewPager pages, int page) {
        pages.setCurrentItem(page);
        AppHarness.idle();
        RecyclerView list = pages.getChildAt(page).findViewById(R.id.recyclerView);
        waitForRows(list);
        return list;
    }

    /** The intent of the first service of the type that the app started (the ones before it are passed over). */
    public static Intent startedService(Class<?> type) {
        Application application = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("the app did not start " + type.getSimpleName());
    }

    public static void waitForRows(RecyclerView list) {
        AppHarness.waitFor("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
    }

    /** The row of the list that shows the text, scrolled into view (scrolling loads further pages). */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        AppHarness.waitFor("a row showing " + text, () -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHarness.idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && String.join("|", AppHarness.visibleTexts(holder.itemView)).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** All texts of the list's rows, scrolling through it (the footer loads further pages on the way). */
    public static String texts(RecyclerView list) {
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
