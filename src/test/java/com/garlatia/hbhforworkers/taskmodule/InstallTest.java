/*
 * Robolectric tests of the write-off screen reached from the product line of T0011's order: one
 * writes off with the SMS code the fake server sent the customer, the other by phone number and
 * location. Setup sets the worker's position, logs in with the second fixture account and opens
 * the order detail, and writeOff() then opens InstallActivity. Both tests add a camera photo,
 * submit, dismiss the follow-up dialog and read the server's mainOrderList to see how the line was
 * written off.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Writing off an install from the order detail with the customer's code and photos of it. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    private AppHarness app;
    private TaskDetailActivity detail;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        AppHarness.setLocation(22.5481, 114.1182); // the worker is at the customer's
        MainActivity main = OrderScreens.logIn(app, "13800000004", "222222");
        ActionScreens.allowPhotos();
        // Each test starts on this detail screen, after allowPhotos has been called.
        detail = ActionScreens.detail(app, main, "褚女士");
    }

    @After
    public void stop() {
        app.close();
    }

    /** Taps 核销 on the order's product line and waits for the write-off screen. */
    private InstallActivity writeOff() throws Exception {
        tap(OrderScreens.row(detail.findViewById(R.id.recyclerView), "订单编号：M20240011").findViewById(R.id.btn_verify));
        return app.next(InstallActivity.class);
    }

    @Test
    public void theInstallIsWrittenOffWithTheCustomersCodeAndAPhoto() throws Exception {
        InstallActivity install = writeOff();
        tap(install.findViewById(R.id.tv_verification));
        // The code goes by SMS to the customer's number on the fake server; the test reads it back
        // there and types it in.
        waitFor("the code sent to the customer", () -> app.server.lastSmsCode("13700000011") != null);
        ((EditText) install.findViewById(R.id.et_verification)).setText(app.server.lastSmsCode("13700000011"));
        tap(install.findViewById(R.id.iv_img1));
        ActionScreens.tapInDialog("拍照", R.id.dialog_camera);
        // The write-off needs a photo, and the camera path supplies one of a fixed colour.
        ActionScreens.takePhoto(install, 0xFF43A047);

        AppHarness.submit(install.findViewById(R.id.btn_commit));
        // The follow-up dialog is dismissed with its cancel button, after which the write-off
        // screen must be finishing.
        ActionScreens.tapInDialog("请点击完工提交订单", R.id.dialog_cancel);
        assertTrue(install.isFinishing());
        // The server marks the order finishable and the product line as written off.
        assertEquals("1", app.server.orderField("T0011", "canFinish"));
        assertTrue(app.server.orderField("T0011", "mainOrderList").contains("\"isWriteOff\":1"));
    }

    @Test
    public void theInstallIsWrittenOffAtTheCustomersPlaceWithTheirPhoneNumber() throws Exception {
        // Runs the location service first, as this write-off goes by the worker's place.
        ActionScreens.runLocationService();
        InstallActivity install = writeOff();
        tap(install.findViewById(R.id.tv_no_verification));
        // Choosing no code reveals the location block and a phone field in place of the code.
        assertEquals(android.view.View.VISIBLE, install.findViewById(R.id.rl_location).getVisibility());
        ((EditText) install.findViewById(R.id.et_phone)).setText("13700000011");
        tap(install.findViewById(R.id.iv_img1));
        ActionScreens.tapInDialog("拍照", R.id.dialog_camera);
        ActionScreens.takePhoto(install, 0xFF43A047);

        AppHarness.submit(install.findViewById(R.id.btn_commit));
        ActionScreens.tapInDialog("请点击完工提交订单", R.id.dialog_cancel);
        // This path stores insType "2" on the line, where the code path was checked through
        // isWriteOff.
        assertTrue(app.server.orderField("T0011", "mainOrderList").contains("\"insType\":\"2\""));
    }
}
