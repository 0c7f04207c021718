/*
 * Robolectric tests that drive a newly registered worker through the invitation screen and answer
 * it, either by joining the inviting leader's team or by going on alone. The setup registers a
 * fresh phone from the log-in screen and takes the invitation screen that registration opens. It
 * then waits until the leader's name shows, so both tests start from a loaded list. Each test
 * checks what the answer left in the app's user state; the refusal is also checked in the leader's
 * own invitation list.
 */
package com.garlatia.hbhforworkers.subworkermodule;

import android.view.View;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.RoleAgreementActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.OwnInvitationListActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A new worker whose phone a leader (13800000002) invited registers on the registration page,
 * which opens the invitation screen with the leaders of wkm/invitationlist, and answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteAnswerTest {

    private AppHarness app;
    private InviteActivity invite;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // Registering this phone is what makes the app open the invitation screen, which the next
        // line takes as the next started screen.
        AccountSteps.registerFromLogIn(app, "13800000009", "abc123");
        invite = app.next(InviteActivity.class);
        // Waiting for the leader's name makes sure the invitation list has come back from the
        // server before any button is tapped.
        waitForText(invite, "李卫东");
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void joiningMakesTheWorkerASubWorkerOfTheLeader() throws Exception {
        tap(invite.findViewById(R.id.invite_activity_add_team));
        waitForToast("恭喜你加入成功");
        app.next(MainActivity.class);
        // The joining test expects user type 2 and the refusing test expects 0, so this field
        // tells the two answers apart.
        assertEquals(2, UserInfo.userType);
        // The cached user must now name the inviting leader as parent, by the same id and name the
        // invitation showed.
        assertEquals("10002", GlobalCache.getInstance().getUserInfo().parentWorkerId);
        assertEquals("李卫东", GlobalCache.getInstance().getUserInfo().parentWorkerName);
    }

    @Test
    public void goingOnAloneRefusesTheInvitation() throws Exception {
        tap(invite.findViewById(R.id.invite_activity_alone));
        RoleAgreementActivity agreement = app.next(RoleAgreementActivity.class);
        tap(agreement.tvNormalWorker);
        // The role choice is confirmed in a two-button dialog, and tapping its right button is
        // what lets the main screen open next.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog));
        app.next(MainActivity.class);
        assertTrue(invite.isFinishing());
        assertEquals(0, UserInfo.userType);

        // Restarting the app and logging out lets the same harness sign in as the leader and see
        // the refusal from the other side.
        app.restart();
        GlobalCache.getInstance().logout();
        MainActivity leader = TeamScreens.leaderOnMine(app);
        tap(leader.findViewById(R.id.rl_sub_worker));
        tap(app.next(WorkerManageActivity.class).tvInviteList);
        OwnInvitationListActivity invitations = app.next(OwnInvitationListActivity.class);
        View row = (View) waitForText(invitations, "13800000009").getParent();
        // A refused invitation's row hides its invite button, so the leader cannot invite that
        // phone again from this list.
        assertEquals(View.GONE, row.findViewById(R.id.btn_invite).getVisibility());
    }
}
