/*
 * Checks the write-off of a Tmall order through the master app. The order line's verify button
 * leads, through a dialog, to the detail starting the master app's link for a result. The test
 * checks that intent, resolves it to MsfSignActivity, runs that activity, taps its success button
 * and returns its result to the detail. The server must then show the order line written off and
 * the order ready to finish, with the sign result reported exactly once.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.msf.MsfSignActivity;
import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Tmall order: written off in the master app (its stand-in), which the detail then reports. */
@RunWith(RobolectricTestRunner.class)
public class TmallInstallTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        // Installing a package under this name makes the app find the master app present on the
        // device.
        PackageInfo master = new PackageInfo(); // the device has the Tmall master app
        master.packageName = "com.tmall.mmaster";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(master);
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theMasterAppWritesTheInstallOffAndTheOrderCanBeFinished() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000011", "999999");
        TaskDetailActivity detail = ActionScreens.detail(app, main, "邓女士");
        AppHarness.submit(OrderScreens.row(detail.findViewById(R.id.recyclerView), "订单编号：M20240031")
                .findViewById(R.id.btn_verify));
        // The dialog's left button is the one that starts the master app.
        ActionScreens.tapInDialog("去喵师傅核销", R.id.tv_left_twobtn_dialog);

        Application application = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The detail must start the link for a result with request code 10087, and the result
        // below is delivered against the same intent.
        assertEquals(10087, started.requestCode);
        Intent link = started.intent;
        // The link must carry exactly these outId, tpId and serviceType values.
        assertEquals("msf://identify?outId=2024000100031&tpId=YOUR_TP_ID&serviceType=3", link.getDataString());
        // Resolving the link with MATCH_DEFAULT_ONLY must point to MsfSignActivity, so the
        // declared intent filter for this link is exercised.
        assertEquals(MsfSignActivity.class.getName(), application.getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The started screen is built by hand from a copy of the link, because Robolectric does
        // not launch the activities that the app starts.
        MsfSignActivity master = Robolectric.buildActivity(MsfSignActivity.class, new Intent(link)).setup().get();
        tap(AccountSteps.withText(master.getWindow().getDecorView(), "成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(master).getResultCode());
        // The master screen's result code and result intent are delivered to the detail as the
        // answer to the link it started.
        shadowOf(detail).receiveResult(link, Activity.RESULT_OK, shadowOf(master).getResultIntent());

        // The dialog that asks for the order to be finished is closed with its dialog_cancel view
        // before the server is checked.
        ActionScreens.tapInDialog("请点击完工提交订单", R.id.dialog_cancel);
        String lines = app.server.orderField("T0031", "mainOrderList");
        // isWriteOff 1 and insType "3" in the stored order line show that the install was written
        // off.
        assertTrue(lines, lines.contains("\"isWriteOff\":1") && lines.contains("\"insType\":\"3\""));
        assertEquals("1", app.server.orderField("T0031", "canFinish"));
        // The fake server must count exactly one odm/signResult call.
        waitFor("the master app's result reported", () -> app.server.calls("odm/signResult") == 1);
    }
}
