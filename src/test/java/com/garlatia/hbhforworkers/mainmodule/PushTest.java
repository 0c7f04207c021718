/*
 * Checks that tapping a push notification starts the screen its custom payload names, with the ids
 * it carries, also after a new process that starts with the saved log-in. It also checks that a
 * link to the main screen opens the web page its url parameter gives. tapPush hands a message to
 * the push agent, drains earlier started activities, then clicks the notification and returns the
 * activity that click starts.
 */
package com.garlatia.hbhforworkers.mainmodule;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message opens what it names; a link opens the page it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        app.logIn("13800000001", "123456");
        // the push accounts are bound a few seconds after the main screen opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @After
    public void stop() {
        app.close();
    }

    /** The push service delivers a message with the app's payload, and the user taps it. */
    private Intent tapPush(String id, String custom) {
        // Title and text are fixed; only the id and the custom payload vary between calls.
        UMessage message = new UMessage();
        message.msg_id = id;
        message.title = "工单提醒";
        message.text = "您有一条新消息";
        message.custom = custom;
        PushAgent.getInstance(context).messageArrived(message);
        // Clears screens started by the arrival or by earlier steps, so the intent read after the
        // click belongs to it.
        while (shadowOf(context).getNextStartedActivity() != null) {
            // screens started before
        }
        PushAgent.getInstance(context).notificationClicked(message);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertNotNull("a screen is opened", started);
        return started;
    }

    @Test
    public void aPushedOrderOrRewardOpensItsDetailAlsoAfterAStartWithTheSavedLogIn() throws Exception {
        // The push account bound after log-in is the worker's user id.
        assertEquals(Collections.singletonList("10001"), MiPushClient.getAllUserAccount(context));

        // appActivity 1 opens an order's detail with its taskId, and the tap is confirmed to the
        // server once.
        Intent order = tapPush("m1", "{\"appActivity\":\"1\",\"taskId\":\"T0003\",\"isDelete\":\"0\"}");
        assertEquals(TaskDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T0003", order.getStringExtra("taskId"));
        waitFor("the message confirmed", () -> app.server.calls("wpm/pushMsgConfirm") == 1);

        // appActivity 2 opens a reward or penalty detail, identified by rewardPunishDetailId.
        Intent reward = tapPush("m2", "{\"appActivity\":\"2\",\"rewardPunishDetailId\":\"RP01\"}");
        assertEquals(RewardPunishDetailActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("RP01", reward.getStringExtra("rewardPunishDetailId"));

        // A new process: the app's objects and the push channel are new, the log-in is saved.
        app.restart();
        // Runs the application's onCreate again, as a new process would, so the push setup is done
        // afresh.
        context.onCreate();
        app.launch();
        app.next(MainActivity.class);
        Intent again = tapPush("m3", "{\"appActivity\":\"1\",\"taskId\":\"T0004\",\"isDelete\":\"0\"}");
        assertEquals(TaskDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("T0004", again.getStringExtra("taskId"));
    }

    @Test
    public void aLinkToTheMainScreenOpensThePageItCarries() throws Exception {
        app.restart();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hbhforworkers://main?fromThirdId=toHouse&url=study/course.html"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        app.openLink(link);
        Intent page = shadowOf(context).getNextStartedActivity();
        assertEquals(H5ForHBHActivity02.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("goToWhere");
        // The page address must contain the link's url and the saved user id and token appended as
        // query parameters.
        assertTrue(url, url.contains("study/course.html") && url.contains("&userid=10001&token="));
    }
}
