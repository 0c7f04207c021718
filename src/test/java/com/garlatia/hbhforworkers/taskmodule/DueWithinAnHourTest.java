package com.garlatia.hbhforworkers.taskmodule;

import android.support.v7.widget.RecyclerView;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static com.garlatia.hbhforworkers.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J24: an order to book whose visit is due within the hour is put before the worker when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class DueWithinAnHourTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theOrderDueWithinTheHourIsShownAtTheStartAndBooked() throws Exception {
        app.server.setOrderField("T0002", "dateacceptDate",
                LocalDateTime.now().plusMinutes(40).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        app.openedBefore().launch();
        app.logIn(app.next(LoginActivity.class), "13800000001", "123456");

        TaskLessOneHourActivity due = app.next(TaskLessOneHourActivity.class);
        RecyclerView rows = due.findViewById(R.id.recyclerView);
        OrderScreens.waitForRows(rows);
        String texts = OrderScreens.texts(rows);
        assertTrue(texts, texts.contains("刘先生") && texts.contains("预约"));
        assertFalse("orders due later are not asked for", texts.contains("陈女士"));

        tap(OrderScreens.row(rows, "刘先生").findViewById(R.id.btn_appo));
        app.next(AppoActivity.class);
        assertEquals(1, app.server.calls("odm/appo_condition"));
    }
}
