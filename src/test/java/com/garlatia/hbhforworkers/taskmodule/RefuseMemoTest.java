package com.garlatia.hbhforworkers.taskmodule;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.RefuseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static com.garlatia.hbhforworkers.AppHarness.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Turning an order down from its detail; the worker's memo of an order. */
@RunWith(RobolectricTestRunner.class)
public class RefuseMemoTest {

    private AppHarness app;
    private TaskDetailActivity detail;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        detail = ActionScreens.detail(app, main, "陈女士");
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void anOrderIsTurnedDownWithAReasonAndGoesBackToBeDispatched() throws Exception {
        tap(detail.findViewById(R.id.btn_cancel));
        RefuseActivity refuse = app.next(RefuseActivity.class);
        RecyclerView reasons = refuse.findViewById(R.id.recyclerView_reason);
        OrderScreens.waitForRows(reasons);
        assertTrue(!OrderScreens.texts(reasons).contains("顾客已取消"));
        tap(OrderScreens.row(reasons, "距离太远").findViewById(R.id.layout));

        AppHarness.submit(refuse.findViewById(R.id.btn_commit));
        ActionScreens.tapInDialog("订单已退回平台重新派单，您本月已拒单1次", R.id.dialog_cancel);
        waitForToast("拒单成功");
        assertTrue(refuse.isFinishing() && detail.isFinishing());
        assertEquals("", app.server.orderField("T0001", "runWorkerId"));
        assertEquals("距离太远", app.server.orderField("T0001", "refuseReason"));
    }

    @Test
    public void theMemoIsSavedAndShownOnTheDetail() throws Exception {
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        tap(OrderScreens.row(rows, "添加备注").findViewById(R.id.rl_memo));
        MemoActivity memo = app.next(MemoActivity.class);
        ((EditText) memo.findViewById(R.id.et_memo)).setText("顾客下午三点后在家");

        AppHarness.submit(memo.findViewById(R.id.btn_commit));
        waitForToast("修改备注成功");
        assertEquals("顾客下午三点后在家", app.server.orderField("T0001", "remark"));
        waitFor("the memo on the detail", () -> OrderScreens.texts(rows).contains("顾客下午三点后在家"));
    }
}
