/*
 * Robolectric tests of the checks that guard the order actions, each building its own AppHarness
 * and logging in itself. Checks made by the screens (a missing photo, code, reason or memo) show a
 * toast, and the tests confirm nothing reached the server through call counts or unchanged fields.
 * Checks the fake server makes (a wrong code, a far write-off, a closed order's memo) come back as
 * toasts after a submit. The resend case advances the main looper sixty seconds and answers a
 * picture-code dialog with the code the server issued.
 */
package com.garlatia.hbhforworkers.taskmodule;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.RefuseActivity;
import com.garlatia.hbhforworkers.usermodule.AccountSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the order actions rest on: what the screens refuse themselves (no photo, code or reason)
 * and what the server refuses (a wrong code, a write-off away from the customer, the memo of a closed
 * order), and the picture code a second SMS of the write-off code takes.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActionRulesTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        // Login happens in each test, as the tests use different accounts.
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void aWriteOffNeedsAPhotoAndTheCustomersCodeOrPlace() throws Exception {
        AppHarness.setLocation(22.6000, 114.0000); // far from the customer
        MainActivity main = OrderScreens.logIn(app, "13800000004", "222222");
        ActionScreens.allowPhotos();
        ActionScreens.runLocationService();
        TaskDetailActivity detail = ActionScreens.detail(app, main, "褚女士");
        tap(OrderScreens.row(detail.findViewById(R.id.recyclerView), "订单编号：M20240011").findViewById(R.id.btn_verify));
        InstallActivity install = app.next(InstallActivity.class);

        // Commits with nothing filled in, and the missing photo is reported first.
        tap(install.findViewById(R.id.btn_commit));
        waitForToast("请添加安装完成图片");
        tap(install.findViewById(R.id.iv_img1));
        ActionScreens.tapInDialog("拍照", R.id.dialog_camera);
        ActionScreens.takePhoto(install, 0xFF43A047);
        // With a photo but no code, the missing code is reported next.
        tap(install.findViewById(R.id.btn_commit));
        waitForToast("请输入核销码");

        tap(install.findViewById(R.id.tv_verification));
        // Whatever code was sent, the one typed below differs from it: "111111" if the real one is
        // "000000", else "000000", so the server must reject it.
        waitFor("the code sent", () -> app.server.lastSmsCode("13700000011") != null);
        ((EditText) install.findViewById(R.id.et_verification)).setText("000000".equals(app.server.lastSmsCode("13700000011"))
                ? "111111" : "000000");
        AppHarness.submit(install.findViewById(R.id.btn_commit));
        waitForToast("核销码错误");

        // Switching to the phone path submits a place-based write-off from the far position set
        // above, which the server turns down.
        tap(install.findViewById(R.id.tv_no_verification));
        ((EditText) install.findViewById(R.id.et_phone)).setText("13700000011");
        AppHarness.submit(install.findViewById(R.id.btn_commit));
        waitForToast("您当前不在顾客地址附近，不能定位核销");
        // None of the refusals left any write-off mark on the line.
        assertFalse(app.server.orderField("T0011", "mainOrderList").contains("isWriteOff"));
    }

    @Test
    public void theWriteOffCodeSentAgainTakesThePictureCode() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000004", "222222");
        TaskDetailActivity detail = ActionScreens.detail(app, main, "褚女士");
        tap(OrderScreens.row(detail.findViewById(R.id.recyclerView), "订单编号：M20240011").findViewById(R.id.btn_verify));
        InstallActivity install = app.next(InstallActivity.class);
        tap(install.findViewById(R.id.tv_verification));
        waitFor("the code sent", () -> app.server.lastSmsCode("13700000011") != null);
        // Kept to tell the resent code apart from the first.
        String first = app.server.lastSmsCode("13700000011");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the resend countdown ends
        tap(install.findViewById(R.id.tv_verification));
        // The second send requires a picture code, shown in a dialog containing "换一张".
        Dialog captcha = ActionScreens.waitForDialog("换一张");
        // Types the picture code the fake server issued for the worker's account, which lets the
        // SMS go out again.
        AccountSteps.type(captcha.findViewById(R.id.icv_code_input), app.server.lastCaptchaCode("13800000004"));
        waitFor("the code sent again", () -> !first.equals(app.server.lastSmsCode("13700000011")));
        // The dialog closes once the picture code is accepted.
        waitFor("the picture code dialog closed", () -> !captcha.isShowing());
    }

    @Test
    public void theRefusalScreenWantsAReasonAndARemarkForOther() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        TaskDetailActivity detail = ActionScreens.detail(app, main, "陈女士");
        tap(detail.findViewById(R.id.btn_cancel));
        RefuseActivity refuse = app.next(RefuseActivity.class);
        RecyclerView reasons = refuse.findViewById(R.id.recyclerView_reason);
        // The reasons load asynchronously and must be present before one is picked.
        OrderScreens.waitForRows(reasons);

        tap(refuse.findViewById(R.id.btn_commit));
        waitForToast("请选择原因");
        // Picking the "其他" reason then demands a remark.
        tap(OrderScreens.row(reasons, "其他").findViewById(R.id.layout));
        tap(refuse.findViewById(R.id.btn_commit));
        waitForToast("请在备注中填写其他原因");
        // No odm/refuse call shows both refusals came from the screen itself.
        assertEquals(0, app.server.calls("odm/refuse"));
    }

    @Test
    public void theMemoOfAClosedOrderIsRefused() throws Exception {
        // Page 1 of the first account's own orders holds the closed order.
        RecyclerView closed = OrderScreens.list(OrderScreens.myOrders(app, "13800000001", "123456"), 1);
        RecyclerView rows = ActionScreens.detail(app, closed, "钱先生").findViewById(R.id.recyclerView);
        tap(OrderScreens.row(rows, "添加备注").findViewById(R.id.rl_memo));
        MemoActivity memo = app.next(MemoActivity.class);

        tap(memo.findViewById(R.id.btn_commit));
        // An empty memo gets the screen's own prompt.
        waitForToast("请填写备注信息");
        ((EditText) memo.findViewById(R.id.et_memo)).setText("顾客已另找师傅");
        AppHarness.submit(memo.findViewById(R.id.btn_commit));
        // A filled memo is answered by the server with the closed-order message.
        waitForToast("订单已关闭，不能修改备注");
        // The stored remark of T0008 stays empty.
        assertEquals("", app.server.orderField("T0008", "remark"));
    }
}
