package com.garlatia.hbhforworkers.subworkermodule;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.robolectric.shadows.ShadowDialog;

/** The team leader's way in (log in, the Mine tab) and finding what a screen shows by its text. */
final class TeamScreens {

    private TeamScreens() {
    }

    /** Starts the app, logs in as the team leader 13800000002 and opens the Mine tab. */
    static MainActivity leaderOnMine(AppHarness app) throws Exception {
        return AccountSteps.mineTab(app, "13800000002", "654321");
    }

    /** The visible view that shows exactly this text, or null. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    static TextView waitForText(Activity screen, String text) {
        return waitForText(screen.getWindow().getDecorView(), text);
    }

    static TextView waitForText(View root, String text) {
        AppHarness.waitFor("\"" + text + "\" on the screen", () -> withText(root, text) != null);
        return withText(root, text);
    }

    /** Taps the text where the user does: on the nearest view around it that takes taps. */
    static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    static void tapText(View root, String text) {
        AppHarness.tap(takingTaps(waitForText(root, text)));
    }

    private static View takingTaps(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps the view where the user does and waits for the dialog with the button (an id) that the app
     * opens, often after the server answers and a progress dialog.
     */
    static Dialog tapForDialog(View view, int button) {
        AppHarness.tap(takingTaps(view));
        AppHarness.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(button) != null);
        return ShadowDialog.getLatestDialog();
    }

}
