package com.garlatia.hbhforworkers.taskmodule;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.robolectric.shadows.ShadowDialog;

/** Reaching an order's detail from the home list, and answering the dialogs the order actions show. */
final class ActionScreens {

    private ActionScreens() {
    }

    /** Taps the customer's row of the home list and waits for the detail's rows. */
    static TaskDetailActivity detail(AppHarness app, MainActivity main, String customer) throws Exception {
        AppHarness.tap(OrderScreens.row(main.findViewById(R.id.recyclerView), customer).findViewById(R.id.layout));
        TaskDetailActivity detail = app.next(TaskDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        AppHarness.waitFor("the detail's rows", () -> rows.getAdapter().getItemCount() >= 3 && rows.getChildCount() >= 3);
        return detail;
    }

    /** Waits for the dialog that shows the text, and taps its view. */
    static Dialog tapInDialog(String text, int viewId) {
        AppHarness.waitFor("a dialog showing " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && String.join("|", AppHarness.visibleTexts(dialog.getWindow().getDecorView())).contains(text);
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(viewId);
        AppHarness.tap(view);
        return dialog;
    }
}
