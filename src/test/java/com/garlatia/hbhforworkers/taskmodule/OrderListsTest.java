package com.garlatia.hbhforworkers.taskmodule;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListEarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.SignPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static com.garlatia.hbhforworkers.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * To-dos, my orders by state and role, search, early warnings, orders due within the
 * hour, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    private static RecyclerView rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(list);
        return list;
    }

    @Test
    public void aToDoOpensItsOrderOrTheSignPhotoScreen() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        waitFor("the to-do entry", () -> main.findViewById(R.id.rl_to_do).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.rl_to_do));
        RecyclerView todos = rows(app.next(TaskToDoActivity.class));
        String texts = OrderScreens.texts(todos);
        assertTrue(texts, texts.contains("预约提醒") && texts.contains("顾客催单") && texts.contains("工服签收"));

        tap(OrderScreens.row(todos, "预约提醒").findViewById(R.id.btn_todo));
        TaskDetailActivity detail = app.next(TaskDetailActivity.class);
        assertEquals("T0001", detail.getIntent().getStringExtra("taskId"));
        tap(OrderScreens.row(todos, "工服签收").findViewById(R.id.layout));
        app.next(SignPhotoActivity.class);
    }

    @Test
    public void myOrdersByStateAndByRole() throws Exception {
        String worker = ordersByState("13800000001", "123456");
        assertTrue(worker, worker.contains("吴女士") && worker.contains("郑先生"));
        assertTrue(worker, worker.contains("钱先生") && worker.contains("12:00:00关闭"));
        assertTrue(worker, worker.contains("孙女士") && worker.contains("11:00置异常"));
        assertFalse("another team's orders", worker.contains("杨先生"));

        app.restart();
        GlobalCache.getInstance().logout();
        String leader = ordersByState("13800000002", "654321");
        assertTrue("his sub-workers' orders: " + leader, leader.contains("杨先生") && leader.contains("朱女士")
                && leader.contains("秦先生"));
        assertFalse(leader, leader.contains("吴女士"));

        app.restart();
        GlobalCache.getInstance().logout();
        String subWorker = ordersByState("13800000004", "222222");
        assertTrue("only his own: " + subWorker, subWorker.contains("朱女士") && !subWorker.contains("杨先生")
                && !subWorker.contains("秦先生"));
    }

    /** Logs in, opens my orders from the Mine tab and returns the texts of the done, closed and abnormal lists. */
    private String ordersByState(String phone, String password) throws Exception {
        ViewPager pages = OrderScreens.myOrders(app, phone, password);
        StringBuilder texts = new StringBuilder();
        for (int page = 0; page < 3; page++) {
            texts.append(OrderScreens.texts(OrderScreens.list(pages, page))).append("--\n");
        }
        return texts.toString();
    }

    @Test
    public void searchFindsOrdersByCustomerAndItsButtonsWork() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        tap(main.findViewById(R.id.iv_search));
        TaskSearchActivity search = app.next(TaskSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("13700000001");
        tap(search.findViewById(R.id.tv_search));
        RecyclerView found = rows(search);
        waitFor("the order found", () -> OrderScreens.texts(found).contains("陈女士"));
        assertEquals(1, found.getAdapter().getItemCount());

        tap(OrderScreens.row(found, "陈女士").findViewById(R.id.btn_appo));
        app.next(AppoActivity.class);
    }

    @Test
    public void earlyWarningsCountPerRuleThenListTheRulesOrders() throws Exception {
        MainActivity main = OrderScreens.logIn(app, "13800000001", "123456");
        waitFor("the warning counts", () -> main.findViewById(R.id.iv_early_warning_right).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.rl_task_early_warning));
        RecyclerView rules = rows(app.next(EarlyWarningActivity.class));
        String counts = OrderScreens.texts(rules);
        assertTrue(counts, counts.contains("超24小时未预约|1") && counts.contains("预约时间已过未上门|3"));

        tap(OrderScreens.row(rules, "超24小时未预约").findViewById(R.id.layout));
        RecyclerView orders = rows(app.next(TaskListEarlyWarningActivity.class));
        String listed = OrderScreens.texts(orders);
        assertTrue(listed, listed.contains("陈女士"));
        assertFalse(listed, listed.contains("刘先生"));
    }

    @Test
    public void theOrdersDueWithinTheHourAreShownAtTheStartAndBooked() throws Exception {
        app.server.setOrderField("T0014", "dateacceptDate",
                LocalDateTime.now().plusMinutes(20).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        app.server.setOrderField("T0002", "dateacceptDate",
                LocalDateTime.now().plusMinutes(50).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        app.logIn("13800000001", "123456");

        TaskLessOneHourActivity due = app.next(TaskLessOneHourActivity.class);
        RecyclerView rows = due.findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(rows);
        String texts = OrderScreens.texts(rows);
        assertTrue(texts, texts.contains("许先生") && texts.contains("刘先生") && texts.contains("预约"));
        assertFalse("orders due later are not asked for", texts.contains("陈女士"));

        tap(OrderScreens.row(rows, "刘先生").findViewById(R.id.btn_appo));
        app.next(AppoActivity.class);
        assertEquals(1, app.server.calls("odm/appo_condition"));
    }
}
