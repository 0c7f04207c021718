/*
 * A Robolectric test that finishes an order from its detail screen and then checks the envelope
 * screen that follows: its rule text, its first condition and, after the open button, the cash
 * amount. The choreographer is paused in start() before anything is drawn and stays paused for the
 * whole test. The expected amount is read from the server's rewardMoney field, so the test fixes
 * no figure.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

/** Handing in an installed order as finished, then opening the reward envelope it earned. */
@RunWith(RobolectricTestRunner.class)
public class FinishEnvelopeTest {

    /**
     * A fresh harness for each test, closed in stop().
     */
    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // the envelope's open button bounces without end: frames are drawn as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theFinishedOrderOpensTheEnvelopeItEarned() throws Exception {
        // Logs in with the first fixture account and opens the detail of the order stored as
        // T0004.
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        TaskDetailActivity detail = ActionScreens.detail(app, main, "周先生");
        AppHarness.submit(detail.findViewById(R.id.btn_finish));
        // The finish must open EnvelopeActivity, and the order is then at step "6" on the server.
        EnvelopeActivity envelope = app.next(EnvelopeActivity.class);
        assertEquals("6", app.server.orderField("T0004", "step"));
        TextView conditions = envelope.findViewById(R.id.tv_task_msg);
        // The rule text fills in after the screen opens, so the test waits before comparing it.
        waitFor("the envelope's rules", () -> conditions.getText().length() > 0);
        assertEquals("条件符合，恭喜您获得一个抽红包机会！", conditions.getText().toString());
        assertEquals("接单后3天内完工", ((TextView) envelope.findViewById(R.id.tv_conform1)).getText().toString());

        tap(envelope.findViewById(R.id.btn_open));
        TextView amount = envelope.findViewById(R.id.tv_envelope_tip);
        // The amount appears after the open tap; the "￥" sign shows the text has been filled in.
        waitFor("the reward", () -> amount.getText().toString().contains("￥"));
        String reward = app.server.orderField("T0004", "rewardMoney");
        // The expected text passes the stored amount through the app's own
        // StringUtils.getDecimalNum, so both sides format it the same way.
        assertEquals("恭喜您获得现金红包\n￥" + StringUtils.getDecimalNum(Double.parseDouble(reward)), amount.getText().toString());
        // Once opened, the open button is gone.
        assertEquals(View.GONE, envelope.findViewById(R.id.btn_open).getVisibility());
    }
}
