/*
 * Checks the mine tab of the main screen. The wallet, score, name and order-taking switch come
 * from the test server; switching off is saved there and still shows after a restart, and a
 * refused change leaves the switch as it was. Each menu entry starts its screen, and a second
 * account, a team leader, also sees the team entries and a warning bar that can be closed. mineOf
 * logs in, opens the tab and waits for the statistics, while opens empties Robolectric's queue of
 * started activities before tapping, so the activity taken afterwards is the tap's own.
 */
package com.garlatia.hbhforworkers.mainmodule;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ElectronicWorkCardActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static com.garlatia.hbhforworkers.mainmodule.MainShellTest.dialogWith;
import static com.garlatia.hbhforworkers.walletmodule.WalletScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: profile and statistics, the order-taking switch, the menu, a leader's entries. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        app.openedBefore().launch();
    }

    @After
    public void stop() {
        app.close();
    }

    private MainActivity mineOf(String phone, String password) throws Exception {
        MainActivity main = AccountSteps.mineTab(app.logIn(app.next(LoginActivity.class), phone, password));
        // The wallet text ending in 元 shows the statistics request has filled the tab.
        waitFor("the statistics", () -> text(main, R.id.tv_my_wallet).endsWith("元"));
        return main;
    }

    /** Taps a menu entry and gives the screen it starts (null when none). */
    private String opens(MainActivity main, int id) {
        Application context = RuntimeEnvironment.getApplication();
        // Drains activities started by earlier steps; after the tap, nothing started or an intent
        // without a component gives null.
        while (shadowOf(context).getNextStartedActivity() != null) {
            // screens started before
        }
        tap(main.findViewById(id));
        Intent started = shadowOf(context).getNextStartedActivity();
        return started == null || started.getComponent() == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void theProfileAndTheSwitchComeFromTheServerAndTheSwitchIsSavedThere() throws Exception {
        MainActivity main = mineOf("13800000001", "123456");
        assertEquals("1280.50元", text(main, R.id.tv_my_wallet));
        assertEquals("4.9", text(main, R.id.tv_score));
        assertEquals("张建国", text(main, R.id.tv_name));
        assertEquals("修改认证", text(main, R.id.tv_edit_auth));
        // The switch text arrives with the user info, apart from the statistics, so it is waited
        // for on its own.
        waitFor("the user info", () -> text(main, R.id.tv_takeOrder).equals("接单已开启"));

        // Tapping the switch asks for confirmation in a two-button dialog; its left button
        // confirms turning taking orders off.
        tap(main.findViewById(R.id.iv_takeOrder));
        assertEquals("你是否要关闭接单?", ((TextView) dialogWith(R.id.tv_left_twobtn_dialog)
                .findViewById(R.id.tv_content_dialog)).getText().toString());
        tap(dialogWith(R.id.tv_left_twobtn_dialog).findViewById(R.id.tv_left_twobtn_dialog));
        waitFor("the switch turned off", () -> text(main, R.id.tv_takeOrder).equals("接单已关闭"));

        // After restart and relaunch with no new log-in, the main screen opens directly and the
        // switch is read back as off.
        app.restart();
        app.launch();
        MainActivity again = app.next(MainActivity.class);
        AccountSteps.mineTab(again);
        waitFor("the saved switch", () -> text(again, R.id.tv_takeOrder).equals("接单已关闭"));
    }

    @Test
    public void aRefusedSwitchShowsTheServersMessageAndStaysAsItWas() throws Exception {
        MainActivity main = mineOf("13800000001", "123456");
        waitFor("the user info", () -> text(main, R.id.tv_takeOrder).equals("接单已开启"));
        // Expiring the current token makes the server refuse the change; the toast carries its
        // message and the label keeps its on text.
        app.server.expireToken(GlobalCache.getInstance().getLoginInfo().token);
        tap(main.findViewById(R.id.iv_takeOrder));
        tap(dialogWith(R.id.tv_left_twobtn_dialog).findViewById(R.id.tv_left_twobtn_dialog));
        waitForToast("登录已失效，请重新登录");
        assertEquals("接单已开启", text(main, R.id.tv_takeOrder));
    }

    @Test
    public void eachEntryOpensItsScreenAndATeamLeaderSeesTheLeadersEntries() throws Exception {
        MainActivity main = mineOf("13800000001", "123456");
        // A plain worker has the team section hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_sub).getVisibility());
        assertEquals(AuthCenterActivity.class.getName(), opens(main, R.id.tv_edit_auth));
        assertEquals(ChangeHeadActivity.class.getName(), opens(main, R.id.riv_head));
        assertEquals(ElectronicWorkCardActivity.class.getName(), opens(main, R.id.iv_dzgp));
        assertEquals(MyWalletActivity.class.getName(), opens(main, R.id.rl_my_wallet));
        assertEquals(H5ForHBHActivity02.class.getName(), opens(main, R.id.rl_score));
        assertEquals(TaskListActivity.class.getName(), opens(main, R.id.rl_my_order));
        assertEquals(H5ForHBHActivity02.class.getName(), opens(main, R.id.rl_my_hjt));
        assertEquals(H5ForHBHActivity02.class.getName(), opens(main, R.id.rl_recommend));
        assertEquals(MyServiceActivity.class.getName(), opens(main, R.id.rl_help));
        assertEquals(AppSettingActivity.class.getName(), opens(main, R.id.rl_setting));

        // Logging out after restart drops the saved log-in, so the launch leads to the login
        // screen for the leader's account.
        app.restart();
        GlobalCache.getInstance().logout();
        app.launch();
        MainActivity leader = mineOf("13800000002", "654321");
        // For the leader the team section and its warning bar are visible; the bar's close button
        // hides the bar.
        assertEquals(View.VISIBLE, leader.findViewById(R.id.rl_sub).getVisibility());
        assertEquals(View.VISIBLE, leader.findViewById(R.id.ll_sub_warn).getVisibility());
        tap(leader.findViewById(R.id.ll_sub_warn).findViewById(R.id.iv_close));
        assertEquals(View.GONE, leader.findViewById(R.id.ll_sub_warn).getVisibility());
        assertEquals(SubOrderActivity.class.getName(), opens(leader, R.id.rl_sub_order));
        assertEquals(AssignOrderActivity.class.getName(), opens(leader, R.id.rl_assign_order));
        assertEquals(AgreementInfoActivity.class.getName(), opens(leader, R.id.rl_sub_order_num));
        assertEquals(WorkerManageActivity.class.getName(), opens(leader, R.id.rl_sub_worker));
        // The wallet entry still shows for the leader.
        assertTrue(leader.findViewById(R.id.rl_my_wallet).isShown());
    }
}
